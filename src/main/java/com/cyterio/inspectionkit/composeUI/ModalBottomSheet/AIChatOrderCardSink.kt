/*
 * Order card navigation callback that accepts each navigation value and ignores it.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation

internal object AIChatOrderCardSink : (OrderCardNavigation) -> Unit {
    override fun invoke(it: OrderCardNavigation) = Unit
}
