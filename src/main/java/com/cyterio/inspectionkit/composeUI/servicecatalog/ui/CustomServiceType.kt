/*
 * Each type pairs a display label with the catalog type string stored on created items.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

internal enum class CustomServiceType(val label: String, val catalogType: String) {
    Construction("施工项目", "construction"),
    Fault("检修项目", "fault"),
    Other("其他项目", "other"),
}
