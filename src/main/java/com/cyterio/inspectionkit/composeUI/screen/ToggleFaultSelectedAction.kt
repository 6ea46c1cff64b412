/*
 * Fault-item callback that flips the item's selected state, so true becomes false.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.ui.UIFaultItem

private val ToggleFaultSelectedAction: (UIFaultItem) -> Unit = { item -> item.selected.value = !item.selected.value }
