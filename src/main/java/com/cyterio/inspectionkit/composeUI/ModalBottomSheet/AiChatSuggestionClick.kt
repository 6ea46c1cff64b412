/*
 * Binds one question to a string handler, giving a no-argument callback that passes that question.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

/** 快捷建议点击处理器 */
internal class AiChatSuggestionClick(
    private val onSuggestionClick: (String) -> Unit,
    private val question: String
) : () -> Unit {
    override fun invoke() {
        onSuggestionClick(question)
    }
}
