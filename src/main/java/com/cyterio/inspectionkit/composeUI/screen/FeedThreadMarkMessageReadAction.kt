/*
 * Adapts FeedThreadDetailViewModel.markMessageRead into a function value that takes a message id
 * and forwards it unchanged on every call.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

private class FeedThreadMarkMessageReadAction(
    private val viewModel: FeedThreadDetailViewModel,
) : Function1<String, Unit> {
    override fun invoke(messageId: String) {
        viewModel.markMessageRead(messageId)
    }
}
