/*
 * Composable wrapper that shows a section's tags through OrderTagsContent and wires two callbacks:
 * one sets pickType to "order_tags", and the other writes the tag list, minus the removed tag,
 * back to the view model.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.view_model.OrderViewModel

internal class ChildOrderTagsItem(
    private val section: ServiceSection,
    private val pickType: MutableState<String>,
    private val vm: OrderViewModel
) {
    @Composable
    fun ColumnScope.Content() {
        OrderTagsContent(
            section.tags,
            remember { { pickType.value = "order_tags" } },
            {
                // filter drops every element equal to the removed tag, so [a, b, a] without a
                // gives [b].
                vm.updateBaseField("order_tags", section.tags.filter { item -> it != item })
            }
        )
    }

}
