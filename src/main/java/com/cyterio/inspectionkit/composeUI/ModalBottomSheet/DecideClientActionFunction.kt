/*
 * Adapts the view model's client-action decision into a (String, Boolean) -> Boolean callback.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

/*
客户端动作决策行为。
输入：(action: String, decision: Boolean)。
输出：Boolean。
副作用：触发动作决策结果返回。
*/
internal class DecideClientActionFunction(private val viewModel: AiChatViewModel) : (String, Boolean) -> Boolean {
    override fun invoke(action: String, decision: Boolean): Boolean {
        // Arguments pass through in order and the result comes back unchanged.
        return viewModel.decideClientAction(action, decision)
    }
}
