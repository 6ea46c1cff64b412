/*
 * Asks before unlinking a reservation: a global dialog warns that, once unlinked, creating the
 * order will not update that reservation. Its red confirm button then runs
 * UnlinkReservationConfirm.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.ui.graphics.Color

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class UnlinkReservationDialog(
    private val vm: OrderViewModel,
) : () -> Unit {
    override fun invoke() {
        GlobalDialogManager.show(
            DialogData(
                content = "取消关联后，建单成功将不会更新该预约，是否继续？",
                confirmColor = Color.Red,
                confirmText = "取消关联",
                onConfirm = UnlinkReservationConfirm(vm),
            )
        )
    }
}
