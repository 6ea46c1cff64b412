/*
 * Lowercase report type keys; multi-word keys are joined without separators, as in deliverycheck
 * and preinspection.
 */
package com.prilevio.car.model.types

object ReportDataType {

    const val NORMAL_INSPECT = "inspection"
    const val QUOTATION = "quotation"
    const val CONSTRUCT_JOB = "construction"
    const val DIAGNOSTIC_JOB = "diagnostic"
    const val DELIVERY_CHECK = "deliverycheck"
    const val PRE_INSPECT = "preinspection"
}
