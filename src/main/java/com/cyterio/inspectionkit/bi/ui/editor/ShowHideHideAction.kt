/*
 * Click action that always passes false to onShow.
 */
package com.cyterio.inspectionkit.bi.ui.editor

internal class ShowHideHideAction(
    private val onShow: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onShow(false)
    }
}
