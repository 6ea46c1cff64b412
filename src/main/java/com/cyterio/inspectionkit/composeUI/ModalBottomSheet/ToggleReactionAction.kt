/*
 * Adapts the view model's reaction toggle into a (String, String) -> Unit callback object.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

/*
消息反应行为。
输入：(messageId: String, reaction: String)。
输出：Unit。
副作用：提交消息反应。
*/
internal class ToggleReactionAction(private val viewModel: AiChatViewModel) : (String, String) -> Unit {
    override fun invoke(messageId: String, reaction: String) {
        // Argument order matters: message id first, then reaction.
        viewModel.toggleReaction(messageId, reaction)
    }
}
