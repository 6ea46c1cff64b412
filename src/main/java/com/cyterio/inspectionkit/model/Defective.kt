/*
 * String codes for three defect levels: notice, warning and urgent.
 */
package com.cyterio.inspectionkit.model

object Defective {

    /** 通知 **/
    const val Notice = "notice"

    /** 警告 **/
    const val Warning = "warning"

    /** 紧急 **/
    const val Urgent = "urgent"
}
