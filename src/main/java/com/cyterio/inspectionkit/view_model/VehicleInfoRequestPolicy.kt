/*
 * Prepares vehicle info for a report request by filling blank name fields on a copy, so the
 * caller's object stays unchanged.
 */
package com.cyterio.inspectionkit.view_model

import com.google.gson.Gson
import com.cyterio.inspectionkit.model.VinCarInfo

/**
 * 报告提交前整理车辆信息：复制一份 [info],把空白的车辆名称 / 规范名称 / 品牌依次回落到已有字段或传入的兜底值。
 *
 * - [info] 为 null → 返回 null
 * - 兜底值也为空白时对应字段置为 null
 */
fun normalizeVehicleInfoForRequest(
    info: VinCarInfo?,
    fallbackVehicleName: String,
    fallbackVehicleBrandName: String
): VinCarInfo? {
    if (info == null) return null
    // 通过 Gson 序列化做深拷贝，避免修改原对象
    val copy = Gson().fromJson(Gson().toJson(info), VinCarInfo::class.java)
    // Example: a blank name with canonicalName "X5" gives "X5", and both blank with fallback "Car"
    // gives "Car".
    val name = copy.name?.takeIf { it.isNotBlank() }
        ?: copy.canonicalName?.takeIf { it.isNotBlank() }
        ?: fallbackVehicleName.takeIf { it.isNotBlank() }
    copy.name = name
    // Falls back to the resolved name, so canonicalName ends up null only when all three sources
    // were blank.
    copy.canonicalName = copy.canonicalName?.takeIf { it.isNotBlank() } ?: name
    copy.brand = copy.brand?.takeIf { it.isNotBlank() }
        ?: fallbackVehicleBrandName.takeIf { it.isNotBlank() }
    return copy
}
