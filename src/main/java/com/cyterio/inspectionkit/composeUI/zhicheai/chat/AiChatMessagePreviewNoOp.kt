/*
 * A function object that takes no arguments and does nothing when invoked.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private object AiChatMessagePreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
