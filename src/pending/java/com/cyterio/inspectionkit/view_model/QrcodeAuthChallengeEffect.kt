/*
 * Screen effects for QR-code authorization: show a message, or confirm a scanned code with its
 * challenge.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.QrcodeAuthChallengeScanResult

sealed interface QrcodeAuthChallengeEffect {
    data class ShowMessage(val message: String) : QrcodeAuthChallengeEffect
    data class ShowConfirmation(
        val code: String,
        val challenge: QrcodeAuthChallengeScanResult,
    ) : QrcodeAuthChallengeEffect
}
