/*
 * Adapts the view model's history paging request into a no-argument callback object.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

/*
历史加载更多行为。
输入：无。
输出：Unit。
副作用：触发历史分页加载。
*/
internal class LoadMoreHistoryAction(private val viewModel: AiChatViewModel) : () -> Unit {
    override fun invoke() {
        // Each invocation forwards exactly one call.
        viewModel.loadMoreHistory()
    }
}
