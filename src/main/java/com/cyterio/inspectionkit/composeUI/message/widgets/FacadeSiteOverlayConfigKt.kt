@file:JvmName("FacadeSiteOverlayConfigKt")

package com.cyterio.inspectionkit.composeUI.message.widgets

import com.cyterio.inspectionkit.R

// Overlay drawable and placement for each facade region, keyed by region name.
val facadeSiteOverlayConfigByName: Map<String, FacadeSiteOverlayConfig> = listOf(
    FacadeSiteOverlayConfig("前保险杠", R.drawable.facade_qbxg, 356.0f, 53.0f, 377.0f, 91.0f),
    FacadeSiteOverlayConfig("前挡玻璃", R.drawable.facade_qdbl, 380.36f, 305.16f, 335.07f, 171.98f),
    FacadeSiteOverlayConfig("右侧后视镜", R.drawable.facade_ychsj, 701.44f, 378.56f, 75.11f, 54.96f),
    FacadeSiteOverlayConfig("右侧大灯", R.drawable.facade_ycdd, 905.84f, 80.31f, 36.79f, 67.91f),
    FacadeSiteOverlayConfig("右侧尾灯", R.drawable.facade_ycwd, 883.0f, 988.0f, 43.0f, 47.0f),
    FacadeSiteOverlayConfig("右侧门槛", R.drawable.facade_ycmk, 1014.98f, 325.07f, 20.59f, 424.85f),
    FacadeSiteOverlayConfig("右前翼子板", R.drawable.facade_yqyzb, 883.07f, 127.44f, 134.4f, 228.12f),
    FacadeSiteOverlayConfig("右后翼子板", R.drawable.facade_yhyzb, 878.19f, 705.82f, 142.04f, 293.19f),
    FacadeSiteOverlayConfig("右前车门", R.drawable.facade_yqcm, 875.07f, 352.89f, 142.39f, 228.6f),
    FacadeSiteOverlayConfig("右后车门", R.drawable.facade_yhcm, 876.47f, 569.03f, 143.11f, 230.07f),
    FacadeSiteOverlayConfig("右前车轮", R.drawable.facade_yqcl, 930.01f, 173.44f, 141.86f, 141.86f),
    FacadeSiteOverlayConfig("右后车轮", R.drawable.facade_yhcl, 943.89f, 761.54f, 141.6f, 141.6f),
    FacadeSiteOverlayConfig("后保险杠", R.drawable.facade_hbaoxg, 363.0f, 989.0f, 364.0f, 71.0f),
    FacadeSiteOverlayConfig("后备箱盖", R.drawable.facade_hbxg, 392.22f, 913.02f, 308.38f, 121.57f),
    FacadeSiteOverlayConfig("后挡玻璃", R.drawable.facade_hdbl, 401.12f, 779.59f, 287.63f, 157.16f),
    FacadeSiteOverlayConfig("左侧后视镜", R.drawable.facade_zchsj, 316.35f, 377.7f, 76.3f, 55.83f),
    FacadeSiteOverlayConfig("左侧大灯", R.drawable.facade_zcdd, 159.22f, 79.8f, 38.28f, 70.67f),
    FacadeSiteOverlayConfig("左侧尾灯", R.drawable.facade_zcwd, 176.87f, 986.93f, 39.75f, 43.2f),
    FacadeSiteOverlayConfig("左侧门槛", R.drawable.facade_zcmk, 67.47f, 323.48f, 20.1f, 425.68f),
    FacadeSiteOverlayConfig("左前翼子板", R.drawable.facade_zqyzb, 87.43f, 127.94f, 133.07f, 227.62f),
    FacadeSiteOverlayConfig("左后翼子板", R.drawable.facade_zhyzb, 84.58f, 710.75f, 137.16f, 283.11f),
    FacadeSiteOverlayConfig("左前车门", R.drawable.facade_zqcm, 87.43f, 354.09f, 134.34f, 229.8f),
    FacadeSiteOverlayConfig("左后车门", R.drawable.facade_zhcm, 87.43f, 573.38f, 137.33f, 223.2f),
    FacadeSiteOverlayConfig("左前车轮", R.drawable.facade_zqcl, 32.24f, 174.14f, 141.42f, 141.42f),
    FacadeSiteOverlayConfig("左后车轮", R.drawable.facade_zhcl, 14.51f, 758.73f, 143.68f, 143.68f),
    FacadeSiteOverlayConfig("引擎盖", R.drawable.facade_yqg, 362.57f, 76.84f, 367.69f, 269.83f),
    FacadeSiteOverlayConfig("车顶", R.drawable.facade_cd, 415.95f, 468.24f, 257.97f, 326.17f),
).associateBy { it.name }
