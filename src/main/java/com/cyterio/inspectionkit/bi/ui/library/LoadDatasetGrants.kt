package com.cyterio.inspectionkit.bi.ui.library

import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi

/** 拉某数据集已有的分享授权。 */
internal suspend fun loadDatasetGrants(api: BiDashboardApi, dataset: BiUploadedDatasetView): List<BiDatasetGrantView> = api.datasetGrants(dataset.id)
