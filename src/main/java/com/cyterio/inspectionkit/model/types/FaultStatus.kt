/*
 * Fault states built from three sources: stored codes, CommType strings and JobStatus numbers.
 * Each source falls back to Unsolved.
 */
package com.cyterio.inspectionkit.model.types

import android.util.Log
import com.cyterio.inspectionkit.model.JobStatus

enum class FaultStatus(val code: String) {
    Pending("pending"),
    Inprogress("in-progress"),
    Unsolved("unsolved"),
    Solved("solved");

    companion object {
        /**
         * Null or unknown codes give Unsolved; note Inprogress expects "in-progress", not
         * "inprogress".
         */
        fun from(code: String?): FaultStatus {
            return FaultStatus.entries.firstOrNull { it.code == code } ?: Unsolved
        }
        /**
         * Logs at error level on every call; "cancelled" and any other string give Unsolved.
         */
        fun byCommType(status: String): FaultStatus {
            Log.e("status", status)
            return when (status) {
                "pending" ->  Pending
                "inprogress" -> Inprogress
                "finished" -> Solved
                else ->  Unsolved
            }
        }
        /**
         * Also logs each call; any status besides the three listed gives Unsolved.
         */
        fun byJobStatus(status: Int): FaultStatus {
            Log.e("status", status.toString())
            return when (status) {
                JobStatus.PENDING ->  Pending
                JobStatus.PROCESS -> Inprogress
                JobStatus.FINISHED -> Solved
                else ->  Unsolved
            }
        }
    }
}
