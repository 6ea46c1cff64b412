/*
 * Callback that passes its stored ref to onOpen; it does nothing when onOpen is null.
 */
package com.cyterio.inspectionkit.bi.ui.library

class BiDatasetLibraryOpenAction(
    private val onOpen: ((String) -> Unit)?,
    private val ref: String,
) : () -> Unit {
    override fun invoke() { onOpen?.invoke(ref) }
}
