/*
 * A page for stores without BI: the shared header with only the back action, and a muted notice
 * under it.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** The page shown when the store has no BI: the header with its back action and a notice. */
@Composable
fun BiNotEnabled(title: String, onBack: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(PrilevioAiColors.background),
    ) {
        // No tag or actions are passed, so the header shows only the back button and the title.
        BiPageHeader(title = title, onBack = onBack)
        // The notice is fixed and offers no retry.
        Text(
            text = "当前门店尚未开通经营分析。",
            color = PrilevioAiColors.mutedForeground,
            fontSize = 14.sp,
            modifier = Modifier.padding(24.dp),
        )
    }
}
