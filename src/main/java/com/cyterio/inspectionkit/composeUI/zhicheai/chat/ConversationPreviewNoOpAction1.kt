/*
 * A preview action that does nothing when it is invoked.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

internal object ConversationPreviewNoOpAction1 : () -> Unit {
    override fun invoke() {
    }
}
