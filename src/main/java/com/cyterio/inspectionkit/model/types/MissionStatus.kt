/*
 * Defines integer mission states and turns them into Chinese labels and background colors. It also
 * converts string statuses and job statuses into these states. Color lookups read resources
 * through BaseApp.mContext, which must be set before they are called. Unknown input gives an empty
 * label, the default background color, or 999.
 */
package com.cyterio.inspectionkit.model.types

import android.util.Log
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.JobStatus

object MissionStatus {
    const val PENDING = 0
    const val PROCESS = 1
    const val FINISHED = 2
    const val UNOBSERVED = 4
    const val OBSERVED = 3
    const val UN_ACCEPT = 7
    const val REPORT_VIEWED = 5
    const val REPORT_SHARED = 6

    //订单状态
    fun getStatusTxt(status: Int): String {
        // Only four states have labels here, so OBSERVED, UNOBSERVED and the report states return
        // an empty string.
        return when (status) {
            PENDING -> "未开始"
            PROCESS -> "进行中"
            FINISHED -> "已完成"
            UN_ACCEPT -> "不合格"
            else -> ""
        }
    }

    //报告状态
    fun getReportTxt(status: Int): String {
        // Only PROCESS and FINISHED have report wording; every other state returns an empty
        // string.
        return when (status) {
            PROCESS -> "待完成并推送报告"
            FINISHED -> "已推送报告"
            else -> ""
        }
    }

    fun getBgColor(status: Int): Int {
        return when (status) {
            // The context is force-unwrapped, so calling this before BaseApp.mContext is set
            // throws.
            PENDING -> BaseApp.mContext!!.resources.getColor(R.color.color_E1)
            PROCESS -> BaseApp.mContext!!.resources.getColor(R.color.colorBlue)
            FINISHED -> BaseApp.mContext!!.resources.getColor(R.color.circle_green)
            else -> {
                BaseApp.mContext!!.resources.getColor(R.color.main_bg)
            }
        }
    }

    /**
     * Only exact lowercase strings match: "inprogress" gives PROCESS (1), and anything else gives
     * 999, which equals none of the constants.
     */
    fun byCommType(status: String): Int {
        Log.e("status", status)
        return when (status) {
            "pending" -> PENDING
            "inprogress" -> PROCESS
            "finished" -> FINISHED
            else -> 999
        }
    }

    /**
     * Translates the three JobStatus codes to the matching mission state; any other code gives
     * 999.
     */
    fun byJobStatus(status: Int): Int {
        Log.e("status", status.toString())
        return when (status) {
            JobStatus.PENDING -> PENDING
            JobStatus.PROCESS -> PROCESS
            JobStatus.FINISHED -> FINISHED
            else -> 999
        }
    }
}
