/*
 * Routes QR code auth challenge effects: confirmations go to the activity to display, and messages
 * appear as a global tip dialog.
 */
package com.cyterio.inspectionkit.activity

import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.view_model.QrcodeAuthChallengeEffect
import kotlinx.coroutines.flow.FlowCollector

class QrcodeAuthChallengeEffectCollector(private val activity: MainActivity) : FlowCollector<QrcodeAuthChallengeEffect> {

    override suspend fun emit(value: QrcodeAuthChallengeEffect) {
        // Each effect is handled as it arrives.
        when (value) {
            is QrcodeAuthChallengeEffect.ShowConfirmation -> {
                // The whole effect is passed on, not just part of it.
                activity.showQrcodeAuthChallengeConfirmation(value)
            }

            is QrcodeAuthChallengeEffect.ShowMessage -> {
                // Messages need no activity, so they go straight to GlobalDialogManager.
                GlobalDialogManager.showTips(value.message)
            }
        }
    }
}
