/*
 * Fault-item handler with an empty body, so the received item is ignored.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIFaultItem

private val FaultSelectItemHandler: (UIFaultItem) -> Unit = {

}
