/*
 * Lowercase snake_case keys for three predefined service kinds, plus a catch-all other.
 */
package com.prilevio.car.model.types

object PredefinedType {

    const val FullInspection = "full_inspection" // 整车检查

    const val AirConditionerInspection = "air_conditioner_inspection" // 空调检查

    const val CarWashBeauty = "car_wash_beauty" // 洗车美容

    const val Other = "other" // 其它
}
