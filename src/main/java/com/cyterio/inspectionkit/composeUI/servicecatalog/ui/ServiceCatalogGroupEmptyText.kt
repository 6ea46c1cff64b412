/*
 * Composable text line for a group that uses the group's emptyText when set and a fixed fallback
 * string when it is null, in muted tab color at 14sp.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogGroupUi

internal class ServiceCatalogGroupEmptyText(private val group: ServiceCatalogGroupUi) {
    @Composable
    operator fun invoke() {
        Text(
            text = group.emptyText ?: "暂无项目",
            modifier = Modifier.padding(start = 10.dp, end = 0.dp, top = 0.dp, bottom = 22.dp),
            color = ServiceCatalogColors.tabMuted,
            fontSize = 14.sp,
        )
    }
}
