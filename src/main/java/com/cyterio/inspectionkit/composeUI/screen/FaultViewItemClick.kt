/*
 * No-op click handler. Clicking any fault item has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIFaultItem

internal object FaultViewItemClick : (UIFaultItem) -> Unit {
    override fun invoke(it: UIFaultItem) {
    }
}
