/*
 * Holds string identifiers for order subtypes as compile-time constants.
 */
package com.cyterio.inspectionkit.enums

object OrderSubType {

    /**
     * 故障单, 预约单
     */
    const val SUBJECT = "subject"

    /**
     * 检测单
     */
    const val Inspection = "inspection"

    /**
     * 施工单
     */
    const val Construction = "construction"

    /**
     *  维修单
     */
    const val Fault = "fault"
}
