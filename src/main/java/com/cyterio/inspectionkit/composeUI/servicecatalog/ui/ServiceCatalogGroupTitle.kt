/*
 * Composable heading for a catalog group showing its name followed by the item count in
 * parentheses, in semibold 16sp select-blue.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi

internal class ServiceCatalogGroupTitle(private val group: ServiceCatalogGroupUi) {
    @Composable
    operator fun invoke() {
        Text(
            text = "${group.name} (${group.items.size})",
            modifier = Modifier.padding(start = 10.dp, end = 0.dp, top = 6.dp, bottom = 18.dp),
            color = ServiceCatalogColors.selectBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
