/*
 * Adds a procedure name only when it is new, and a duplicate opens a global dialog saying the
 * procedure already exists.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager

private class ProcedureAddAction(
    private val exitProcedure: List<String>,
    private val onAddClick: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // List contains uses equals, so only an exact match counts, and "A" and "a" differ.
        if (exitProcedure.contains(text)) {
            GlobalDialogManager.show(
                DialogData(
                    content = "工序已存在",
                    cancelText = ""
                )
            )
        } else {
            onAddClick(text)
        }
    }
}
