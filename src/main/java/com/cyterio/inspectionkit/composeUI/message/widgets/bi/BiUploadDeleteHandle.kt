/*
 * Holds the state for confirming deletion of an upload. ask stores the view, Dialog shows a
 * destructive confirm box only while a view is stored, the primary button passes that view to
 * confirm, and the secondary button clears it.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.cyterio.inspectionkit.bi.chat.biUploadDeleteText
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.ui.components.BiDialog

/**
 * 删除上传的确认句柄：
 * - ask 设置 asking，弹出确认框
 * - 确认后调用 confirm，取消则清空 asking
 */
class BiUploadDeleteHandle {
    var deleting by mutableStateOf(false)
        internal set

    var error by mutableStateOf<String?>(null)
        internal set

    internal var asking by mutableStateOf<BiUploadView?>(null)

    /**
     * Defaults to a no-op. Confirming does not clear asking, so the dialog stays until something
     * resets it.
     */
    internal var confirm: (BiUploadView) -> Unit = {}

    fun ask(view: BiUploadView) { asking = view }

    @Composable
    fun Dialog() {
        val view = asking ?: return
        BiDialog(
            title = "删除上传",
            body = biUploadDeleteText(view),
            primary = "删除",
            primaryDestructive = true,
            onPrimary = { confirm(view) },
            onSecondary = { asking = null },
        )
    }
}
