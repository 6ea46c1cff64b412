/*
 * Snake_case predefined service types; FullInspection has the same value as SceneType.Full.
 */
package com.cyterio.inspectionkit.model.types

object PredefinedType {
    const val CarWashBeauty = "car_wash_beauty"
    const val Other = "other"
    const val AirConditionerInspection = "air_conditioner_inspection"
    const val FullInspection = "full_inspection"
}
