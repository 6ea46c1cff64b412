/*
 * Text callback that accepts any string and discards it, doing nothing.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

internal object AIChatIgnoreText : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
