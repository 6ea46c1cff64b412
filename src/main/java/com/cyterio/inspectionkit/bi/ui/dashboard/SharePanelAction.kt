/*
 * A callback that sets the shared share-panel flag true; nothing here sets it false.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.MutableState

/** 打开分享面板。 */
internal class SharePanelAction(private val sharingPanel: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        sharingPanel.value = true
    }
}
