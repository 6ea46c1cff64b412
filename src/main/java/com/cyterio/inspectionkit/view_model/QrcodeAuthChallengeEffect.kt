package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.model.QrcodeAuthChallengeScanResult

/** What the QR-code authorization asks the screen to do. */
sealed interface QrcodeAuthChallengeEffect {
    /** Ask the user to confirm the scanned [code]; [challenge] names the device and store. */
    data class ShowConfirmation(val code: String, val challenge: QrcodeAuthChallengeScanResult) : QrcodeAuthChallengeEffect

    data class ShowMessage(val message: String) : QrcodeAuthChallengeEffect
}
