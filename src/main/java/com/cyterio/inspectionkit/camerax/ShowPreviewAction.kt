/*
 * Shows the preview by setting the shared Compose showPreview state to true.
 */
package com.cyterio.inspectionkit.camerax

import androidx.compose.runtime.MutableState

internal class ShowPreviewAction(private val showPreview: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showPreview.value = true
    }
}
