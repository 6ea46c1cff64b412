/*
 * Calls AiContextManager.suppressButton for the hosting Activity while enabled, and closes the
 * returned handle when the composable leaves or its keys change.
 */
package com.cyterio.inspectionkit.composeUI

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import com.cyterio.inspectionkit.network.ai.AiContextManager

@Composable
fun SuppressAiAssistantButton(enabled: Boolean) {
    val context = LocalContext.current
    // Keyed on context and enabled, so toggling enabled closes the old handle before any new one.
    DisposableEffect(context, enabled) {
        // Unwrap ContextWrappers until the hosting Activity is found
        val activity = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
            .firstOrNull { it is Activity } as? Activity
        // Disabled, or no Activity in the wrapper chain, leaves nothing to close.
        val closeable = if (enabled && activity != null) {
            AiContextManager.suppressButton(activity)
        } else {
            null
        }
        onDispose {
            closeable?.close()
        }
    }
}
