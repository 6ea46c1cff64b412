/*
 * Supplies a new Compose state holder for the custom issue page, starting on EDIT.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object CurrentPageState : Function0<MutableState<CustomIssuePage>> {
    /**
     * Each call makes a separate state, so holders never share page changes.
     */
    override fun invoke(): MutableState<CustomIssuePage> {
        return mutableStateOf(CustomIssuePage.EDIT)
    }
}
