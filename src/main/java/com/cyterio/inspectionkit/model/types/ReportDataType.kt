/*
 * Lowercase report type strings with no separators; INSPECT has the same value as
 * ProductSavedType.Inspection.
 */
package com.cyterio.inspectionkit.model.types

object ReportDataType {
    const val PRE_INSPECT = "preinspection"       //预检
    const val INSPECT = "inspection"       //检测
    const val CONSTRUCTION = "construction"
    const val DELIVERY_CHECK = "deliverycheck"
    const val QUOTATION = "quotation"
}
