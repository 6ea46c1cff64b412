/*
 * Lets outside code move focus into the chat composer, going to a bound voice composer when there
 * is one and otherwise to a local FocusRequester.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.ui.focus.FocusRequester
import com.cyterio.inspectionkit.voice_input.composer.VoiceComposerHandle

class AiChatComposerHandle {
    private var voiceFocus: (() -> Unit)? = null
    internal val focus = FocusRequester()

    internal fun bindVoice(handle: VoiceComposerHandle) {
        voiceFocus = handle::focus
    }

    fun focus() {
        // Once a voice composer is bound, invoke() returns Unit, which is non-null, so the
        // fallback never runs; runCatching keeps requestFocus from throwing when the requester is
        // not attached.
        voiceFocus?.invoke() ?: runCatching { focus.requestFocus() }
    }
}
