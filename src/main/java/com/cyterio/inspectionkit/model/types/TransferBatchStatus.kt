/*
 * Holds the string codes for a transfer batch's status as compile-time constants, covering waiting
 * for payment, processing, closed, accepted and finished.
 */
package com.cyterio.inspectionkit.model.types

object TransferBatchStatus {
    /**
     * 待支付
     */
    const val Pending = "WAIT_PAY"

    /**
     * 处理中
     */
    const val Processing = "PROCESSING"

    /**
     * 已关闭
     */
    const val Closed = "CLOSED"

    /**
     * 已接受
     */
    const val Accepted = "ACCEPTED"

    /**
     * 已完成
     */
    const val Finished = "FINISHED"
}
