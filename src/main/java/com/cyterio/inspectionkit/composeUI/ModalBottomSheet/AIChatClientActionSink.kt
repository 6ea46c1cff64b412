/*
 * Client action callback that accepts each ClientAction and does nothing with it.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction

internal object AIChatClientActionSink : (ClientAction) -> Unit {
    override fun invoke(it: ClientAction) = Unit
}
