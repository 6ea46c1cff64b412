/*
 * Adapts the view model's client-action consumption into a plain (String) -> Boolean callback
 * object.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

/*
客户端动作消费行为。
输入：(action: String)。
输出：Boolean。
副作用：触发动作消费结果返回。
*/
internal class ConsumeClientActionFunction(private val viewModel: AiChatViewModel) : (String) -> Boolean {
    override fun invoke(action: String): Boolean {
        // Returns the view model's result unchanged.
        return viewModel.consumeClientAction(action)
    }
}
