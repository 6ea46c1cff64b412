/*
 * No-op click handler. Clicking any chat member has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

internal object ChatMemberClick : (ChatDetailMember) -> Unit {
    override fun invoke(it: ChatDetailMember) {
    }
}
