/*
 * No-op click handler. Clicking any mission item has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIMissionItem

internal object MissionViewItemClick : (UIMissionItem) -> Unit {
    override fun invoke(it: UIMissionItem) {
    }
}
