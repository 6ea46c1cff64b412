/*
 * Holds per-order vehicle details, local image paths and update timestamps as one serializable
 * record. Every property has a default, so an instance can be constructed with any subset of
 * fields.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.VinCarInfo
import kotlinx.serialization.Serializable

/**
 * Most properties are var and can change after creation, but shouldFinishPreInspection is val, so
 * it is fixed when the instance is built and defaults to true.
 */
@Serializable
data class OrderConfig(
    var priority: Int = 0,
    var vehicleModel: String? = null,  //车型标准名
    var plateImgUrl: String? = null,    //车牌原始图片本地地址
    var vinImgUrl: String? = null,  //vin 原始图片本地地址
    var vehicleModelYear: String? = null,    //车型年款
    var vehicleManufacturer: String? = null, //车辆制造商
    var vehicleFuelType: String? = null, //燃料类型
    var insuranceExpiryDate: String? = null,  //交强险日期 格式 YYYY-MM-DD
    var vehicleDisplacement: String? = null, //车辆排量
    val shouldFinishPreInspection: Boolean = true,//默认需要完成问诊环节
    var licensePlateNoTimestamp: String? = null, //车牌更新时间戳
    var vinTimestamp: String? = null,  //VIN更新时间戳
    var vehicleBrandName: String? = null, //品牌名
    var vehicleInfo: VinCarInfo? = null,
    var vehicleTrimLevel: String?=null

)
