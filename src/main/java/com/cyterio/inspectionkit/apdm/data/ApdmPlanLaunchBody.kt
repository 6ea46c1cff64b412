/*
 * Launch request body pairing a message id with a first-send value and an optional daily window.
 */
package com.cyterio.inspectionkit.apdm.data

data class ApdmPlanLaunchBody(
    val messageId: String,
    val firstSend: String,
    val dailyWindow: ApdmDailyWindowDto? = null,
)
