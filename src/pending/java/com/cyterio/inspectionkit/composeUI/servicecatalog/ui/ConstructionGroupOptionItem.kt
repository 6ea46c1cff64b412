/*
 * Renders one lazy-list row per construction option by index. A row is marked selected when its
 * key equals selectedKey, and a click passes that option to onSelect.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ConstructionGroupOptionItem(
    private val items: List<ConstructionGroupOption>,
    private val selectedKey: String,
    private val onSelect: (ConstructionGroupOption) -> Unit,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // index must lie within items, or this lookup throws.
        val option = items[index]
        ConstructionGroupOptionRow(
            option = option,
            selected = option.key == selectedKey,
            onClick = OptionSelectAction(onSelect = onSelect, option = option),
        )
    }
}
