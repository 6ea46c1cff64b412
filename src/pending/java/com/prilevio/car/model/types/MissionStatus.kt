/*
 * Task status codes rising 0, 1, 2 in order from pending to finished.
 */
package com.prilevio.car.model.types

object MissionStatus {

    /**
    * 待进行
    */
    const val PENDING = 0

    /**
     * 进行中
     */
    const val PROCESS = 1

    /**
     * 已完成
     */
    const val FINISHED = 2
}
