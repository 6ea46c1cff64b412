/*
 * A click handler that starts a save and closes the editor only if the save succeeds.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SaveAndCloseAction(
    private val scope: CoroutineScope,
    private val editor: BiCardEditor,
    private val onClose: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // invoke returns at once, and a false result from save leaves the editor open.
        scope.launch { if (editor.save()) onClose() }
    }
}
