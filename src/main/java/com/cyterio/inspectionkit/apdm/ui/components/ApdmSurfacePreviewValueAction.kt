/*
 * Provides a file-private string callback that ignores its argument and does nothing.
 */
package com.cyterio.inspectionkit.apdm.ui.components

private object ApdmSurfacePreviewValueAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
