/*
 * Callback that forwards each plate string it receives to setSubscriptionQrPlate, together with
 * the shared plate state.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class SetSubscriptionQrPlate(
    private val subscriptionQrPlateState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        setSubscriptionQrPlate(subscriptionQrPlateState, it)
    }
}
