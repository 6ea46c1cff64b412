/*
 * Undims the dialog window hosting the view, makes it ignore touches and passes it to
 * edgeToEdgeDialogWindow.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import android.view.View
import android.view.WindowManager
import androidx.compose.ui.window.DialogWindowProvider

internal class VoiceHoldDialogSetup(
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        (view.parent as? DialogWindowProvider)?.window?.run {
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0f)
            // Touches then go to the window behind instead of this overlay.
            addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            edgeToEdgeDialogWindow(this)
        }
    }
}
