package com.cyterio.inspectionkit.apdm.ui.campaign

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager

/**
 * Tracks which [DialogData] this owner has shown through [GlobalDialogManager], so that
 * only those are dismissed and dialogs opened elsewhere are left alone.
 */
internal class ApdmDialogOwner {
    private val shown = mutableListOf<DialogData>()

    fun show(data: DialogData) {
        shown.add(data)
        GlobalDialogManager.show(data)
    }

    /** Dismisses the currently shown dialog only when it's one we opened. */
    fun dismissOwned() {
        // Matched by identity, so an equal but separate dialog shown elsewhere is left open.
        GlobalDialogManager.dialogData?.let { current ->
            if (shown.any { it === current }) GlobalDialogManager.dismiss()
        }
        // Cleared even when nothing was dismissed, so old entries never match later dialogs.
        shown.clear()
    }
}
