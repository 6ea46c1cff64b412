/*
 * Shared callback that takes a ChatDetailMember and does nothing with it.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object IgnoreChatDetailMember : Function1<ChatDetailMember, Unit> {
    override fun invoke(it: ChatDetailMember) {
    }
}
