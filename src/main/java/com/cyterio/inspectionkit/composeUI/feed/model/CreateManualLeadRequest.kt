package com.cyterio.inspectionkit.composeUI.feed.model

/**
 * 《手动创建潜客任务》请求体。
 *
 * 字段说明：
 * - `licensePlateNo`     必填
 * - `customerName/Phone` 可选
 * - 车辆信息              可选
 * - `assigneeId/Name`    必填，任务负责人
 * - `targetServiceDate`  必填，预计维修进厂日期
 * - `origin`             必填，任务来源
 * - `type`               可选
 * - `visibility`         可选
 */
data class CreateManualLeadRequest(
    // ─── 车辆关联 ───────────────────────────
    val licensePlateNo: String,
    val vin: String? = null,
    /** 公里数 */
    val currentMileage: Int? = null,
    val vehicleName: String? = null,
    val vehicleBrandName: String? = null,
    val vehicleManufacturer: String? = null,
    val vehicleModel: String? = null,
    val vehicleModelYear: Int? = null,
    val vehicleDisplacement: String? = null,
    val vehicleTrimLevel: String? = null,
    val vehicleFuelType: String? = null,
    // ─── 客户关联 ───────────────────────────
    val customerName: String? = null,
    val customerPhone: String? = null,
    val customerId: Int? = null,
    // ─── 任务来源 ───────────────────────────
    val assigneeId: Int,
    val assigneeName: String,
    val targetServiceDate: String,
    val origin: String,
    val type: String? = null,
    val visibility: String? = null,
    /** 回访开始日期 */
    val outreachWindowStart: String? = null,
    /** 过期日期 */
    val expiryDate: String? = null,
    val remarks: String? = null
)
