/*
 * Click action that always passes true to onShow.
 */
package com.cyterio.inspectionkit.bi.ui.editor

internal class ShowHideShowAction(
    private val onShow: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onShow(true)
    }
}
