package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the signature must match markMessageRead(String). Invoke forwards the string
 * argument unchanged.
 */
private class FeedThreadMarkMessageReadAction(
    viewModel: FeedThreadDetailViewModel,
) : FunctionReferenceImpl(1, viewModel, FeedThreadDetailViewModel::class.java, "markMessageRead", "markMessageRead(Ljava/lang/String;)V", 0), Function1<String, Unit> {
    override fun invoke(p0: String) {
        (this.receiver as FeedThreadDetailViewModel).markMessageRead(p0)
    }
}
