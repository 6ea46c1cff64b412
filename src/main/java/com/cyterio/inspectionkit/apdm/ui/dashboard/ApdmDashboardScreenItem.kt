/*
 * Renders a single muted 12sp caption with 20dp bottom padding as one item of a lazy list; it is a
 * fixed text with no parameters or state.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

@Composable
internal fun LazyItemScope.ApdmDashboardScreenItem() {
    Text("仅显示分配给我的客户", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp, modifier = Modifier.padding(bottom = 20.dp))
}
