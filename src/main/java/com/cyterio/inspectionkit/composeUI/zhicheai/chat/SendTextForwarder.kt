/*
 * Adapts the send callback to a Unit-returning function by discarding its Boolean result.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

private class SendTextForwarder(private val sendText: (String) -> Boolean) : (String) -> Unit {
    override fun invoke(text: String) {
        sendText(text)
    }
}
