/*
 * Sets up dimming and, on Android 12 and later, background blur for a dialog window as a Compose
 * disposable effect. It returns a DialogWindowDisposable that clears the blur flag again. A null
 * window turns every step into a no-op.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import android.os.Build
import android.view.Window
import android.view.WindowManager

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

private class DialogWindowEffect(
    private val dialogWindow: Window?,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialogWindow?.setDimAmount(0.58f)
        // Background blur is only available from Android 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            dialogWindow?.addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
            // The attributes are written back through the setter so the window picks up the new
            // blur radius.
            dialogWindow?.attributes = dialogWindow?.attributes?.apply {
                blurBehindRadius = 48
            }
        }
        // Only the blur flag is undone on dispose; the dim settings remain on the window.
        return DialogWindowDisposable(dialogWindow)
    }
}
