/*
 * Fault-item callback that inverts selected, so false becomes true and back.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIFaultItem

private val ToggleJobFaultSelectedAction: (UIFaultItem) -> Unit = { item ->
    item.selected.value = !item.selected.value
}
