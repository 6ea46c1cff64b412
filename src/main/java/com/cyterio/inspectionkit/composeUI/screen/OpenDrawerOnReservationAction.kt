/*
 * A plain () -> Unit that opens the drawer by setting the shared drawerOpen state to true.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.MutableState

internal class OpenDrawerOnReservationAction(
    private val drawerOpen: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        drawerOpen.value = true
    }
}
