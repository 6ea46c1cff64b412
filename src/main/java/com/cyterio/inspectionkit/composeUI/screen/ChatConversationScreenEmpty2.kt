/*
 * Singleton no-op () -> Unit; calling it does nothing at all.
 */
package com.cyterio.inspectionkit.composeUI.screen

private object ChatConversationScreenEmpty2 : () -> Unit {
    override fun invoke() = Unit
}
