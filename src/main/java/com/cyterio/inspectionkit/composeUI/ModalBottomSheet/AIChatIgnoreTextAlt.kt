/*
 * A second text callback that also discards every string it receives.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

internal object AIChatIgnoreTextAlt : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
