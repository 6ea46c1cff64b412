/*
 * Removes the dim behind the dialog window hosting the view, then passes that window to
 * edgeToEdgeDialogWindow.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import android.view.View
import android.view.WindowManager
import androidx.compose.ui.window.DialogWindowProvider

internal class VoiceEditorDialogSetup(
    private val view: View,
) : () -> Unit {
    /**
     * Does nothing unless the view's parent provides a dialog window.
     */
    override fun invoke() {
        (view.parent as? DialogWindowProvider)?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
            edgeToEdgeDialogWindow(this)
        }
    }
}
