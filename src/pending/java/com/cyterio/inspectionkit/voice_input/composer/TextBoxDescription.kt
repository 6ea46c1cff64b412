package com.cyterio.inspectionkit.voice_input.composer

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Semantics lambda that gives the text box its fixed accessibility label.
 */
internal object TextBoxDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "输入消息"
    }

}
