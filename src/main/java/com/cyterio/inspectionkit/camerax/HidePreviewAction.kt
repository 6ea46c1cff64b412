/*
 * Hides the preview by setting the shared Compose showPreview state to false.
 */
package com.cyterio.inspectionkit.camerax

import androidx.compose.runtime.MutableState

internal class HidePreviewAction(private val showPreview: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPreview.value = false
    }
}
