/*
 * Three modes a service item picker can run in.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.model

enum class ServiceItemPickerMode {
    Plain,
    OrderSubject,
    ConstructionSchedule,
}
