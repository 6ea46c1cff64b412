/*
 * A preview action with an empty invoke, so invoking it has no effect.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

internal object ConversationPreviewNoOpAction4 : () -> Unit {
    override fun invoke() {
    }
}
