/*
 * Provides a file-private click callback whose invoke does nothing and returns Unit.
 */
package com.cyterio.inspectionkit.apdm.ui.components

private object ApdmSurfacePreviewClickAction : () -> Unit {
    override fun invoke() = Unit
}
