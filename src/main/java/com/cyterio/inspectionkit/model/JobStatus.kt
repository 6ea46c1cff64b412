/*
 * Maps job status codes 1 to 3 to display text; any other code yields an empty string.
 */
package com.cyterio.inspectionkit.model

object JobStatus {
    const val PENDING = 1
    const val PROCESS = 2
    const val FINISHED = 3

    fun getStatusTxt(status: Int): String {
        return when (status) {
            PENDING -> "未开始"
            PROCESS -> "继续任务"
            FINISHED -> "已完成"
            else -> ""
        }
    }

}
