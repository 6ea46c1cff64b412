/*
 * A no-op preview action whose invoke runs no code at all.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

internal object ConversationPreviewNoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
