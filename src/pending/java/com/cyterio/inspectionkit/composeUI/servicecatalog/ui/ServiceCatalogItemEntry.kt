/*
 * Composable for one group item that draws its row, marks it selected when its key is in the
 * selected set, and wires the click through a wrapper.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi

internal class ServiceCatalogItemEntry(
    private val item: ServiceCatalogItemUi,
    private val selectedKeys: Set<String>,
    private val index: Int,
    private val group: ServiceCatalogGroupUi,
    private val onItemClick: (ServiceCatalogItemUi) -> Unit,
) {
    @Composable
    operator fun invoke() {
        ServiceCatalogItemRow(
            item = item,
            selected = item.key in selectedKeys,
            onClick = ServiceItemClick(onItemClick, item),
        )
        // A 10dp gap follows every item except the group's last, so with 3 items index 2 gets
        // none; index must match this item's position in group.items.
        if (index != group.items.lastIndex) Spacer(Modifier.height(10.dp))
    }
}
