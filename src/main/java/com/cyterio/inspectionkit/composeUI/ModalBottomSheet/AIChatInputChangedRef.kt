/*
 * Turns the view model's onInputChanged into a string callback and forwards each edited text
 * unchanged.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.view_model.AiChatViewModel

internal class AIChatInputChangedRef(private val receiver: AiChatViewModel) : (String) -> Unit {
    override fun invoke(input: String) = receiver.onInputChanged(input)
}
