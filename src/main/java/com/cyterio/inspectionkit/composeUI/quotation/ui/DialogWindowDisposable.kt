/*
 * Clears the blur-behind flag on a dialog window when its Compose effect is disposed. The dim
 * flag, dim amount and blur radius stay as they were set.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import android.os.Build
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult

internal class DialogWindowDisposable(
    private val dialogWindow: Window?,
) : DisposableEffectResult {
    override fun dispose() {
        // Uses the same Android 12 gate as the setup, so the flag is only cleared where it could
        // have been added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialogWindow?.clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
        }
    }
}
