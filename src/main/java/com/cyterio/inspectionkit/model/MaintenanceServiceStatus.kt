/*
 * Integer codes 1 through 4 for maintenance service states, as compile-time constants.
 */
package com.cyterio.inspectionkit.model

object MaintenanceServiceStatus {

    /**
     * 待确认
     */
    const val Pending = 1

    /**
     * 已确认
     */
    const val Confirmed = 2

    /**
     * 放弃
     */
    const val Dropped = 3

    /**
     * 已完成
     */
    const val Done = 4


}
