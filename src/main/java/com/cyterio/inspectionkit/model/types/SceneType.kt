/*
 * Snake_case scene identifiers; Construction equals MaintenancePlanType.ConstructionJob's value,
 * and Full equals PredefinedType.FullInspection.
 */
package com.cyterio.inspectionkit.model.types

object SceneType {
    const val Basic = "basic"
    const val Delivery = "delivery_check"
    const val Construction = "construction_job"
    const val Full = "full_inspection"
    const val Custom = "custom"
    const val Sampling = "sampling_check"
    //以下为虚拟场景
    const val Dashboard = "dashboard"
    const val Facade = "facade"
}
