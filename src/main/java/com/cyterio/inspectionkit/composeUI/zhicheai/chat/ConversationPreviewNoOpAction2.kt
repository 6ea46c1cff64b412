/*
 * A preview callback whose invoke ignores the call and returns immediately.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

internal object ConversationPreviewNoOpAction2 : () -> Unit {
    override fun invoke() {
    }
}
