/*
 * Holds one shared composable lambda for the campaign detail list. It draws a centred, muted 12sp
 * hint saying that only customers assigned to me are shown, with 16dp of space above it.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * Because the lambda is stored in an object val, every use shares one instance rather than
 * building a new lambda each time.
 */
internal object ComposableSingletonsApdmCampaignDetailScreen {
    /** 列表里的说明项：仅显示分配给我的客户 */
    internal val assignedOnlyHint: @Composable LazyItemScope.() -> Unit = {
            Text("仅显示分配给我的客户", modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                color = PrilevioAiColors.mutedForeground,
                textAlign = TextAlign.Center,
                fontSize = 12.sp
            )
    }
}
