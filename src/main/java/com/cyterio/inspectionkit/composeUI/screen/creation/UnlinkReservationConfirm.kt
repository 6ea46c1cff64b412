/*
 * Confirm callback that ignores its string and calls unlinkReservation on the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class UnlinkReservationConfirm(
    private val vm: OrderViewModel,
) : (String) -> Unit {
    override fun invoke(s: String) { vm.unlinkReservation() }
}
