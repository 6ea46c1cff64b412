/*
 * String status values; FaultStatus.byCommType maps PENDING, PROGRESS and FINISHED and treats the
 * rest as unsolved.
 */
package com.cyterio.inspectionkit.model.types

object CommType {
    const val COMMIT = "commit"
    const val UPDATE = "amend"
    const val PENDING = "pending"
    const val PROGRESS = "inprogress"
    const val FINISHED = "finished"
    const val CANCELED = "cancelled"
}
