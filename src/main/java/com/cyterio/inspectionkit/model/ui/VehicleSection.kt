package com.cyterio.inspectionkit.model.ui

import kotlinx.serialization.Serializable

/** 车辆信息区数据 */
@Serializable
data class VehicleSection(
    val licensePlateNo: String = "",
    /** 特殊号牌开关 */
    val isSpecialPlate: Boolean = false,
    val vin: String = "",
    /** 车架号/发动机号 */
    val chassisNo: String = "",
    /** VIN 非标开关 */
    val isNonStandardVin: Boolean = false,
    /** 车型 */
    val vehicleName: String = "",
)
