/*
 * Defines three integer job states, numbered 1 to 3.
 */
package com.prilevio.car.model

object JobStatus {
    const val PENDING: Int = 1
    const val PROCESS: Int = 2
    const val FINISHED: Int = 3
}
