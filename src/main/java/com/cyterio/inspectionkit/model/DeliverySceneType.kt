/*
 * String constants for delivery check scene types, compared as plain strings.
 */
package com.cyterio.inspectionkit.model

object DeliverySceneType {
    const val CompletionCheck = "completion_check"
    const val Oringinal = "oringnal"
    const val SamplingCheck = "sampling_check"
}
