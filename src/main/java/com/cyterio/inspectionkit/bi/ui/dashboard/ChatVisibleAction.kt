/*
 * A no-argument callback that makes the view model's chat layer visible.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

/** 显示 AI 对话层。 */
internal class ChatVisibleAction(private val viewModel: BiDashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.chat.setVisible(true)
    }
}
