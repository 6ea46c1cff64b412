/*
 * String constants for catalog item types, which the mappers compare type fields against.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.model

object ServiceCatalogItemType {
    const val Construction = "construction"
    const val Fault = "fault"
    const val Inspection = "inspection"
    const val Other = "other"
    const val Legacy = "legacy"
}
