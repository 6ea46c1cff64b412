/*
 * Emits one rounded, bordered text chip for each entry of Adjustments into the caller's flow row.
 * Tapping a chip sends that entry's request string through the chat with a SendRequest callback.
 * Chips are not pressable while chat.busy is true.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

internal class PlanAdjustmentChips(private val chat: AiChatActions) {
    @Composable
    operator fun invoke(flowRow: FlowRowScope) {
        for (adj in Adjustments) {
            // Each entry splits into the visible label and the request string to send. The label
            // is also passed to apdmPressable.
            val (label, request) = adj
            val shape = RoundedCornerShape(16.dp)
            // Modifier order matters here. Clip and border come before background, so the fill
            // stays inside the rounded shape. Padding comes last, so the pressable area also
            // covers the padding.
            Text(
                text = label,
                color = PrilevioAiColors.foreground,
                fontSize = 12.sp,
                modifier = Modifier
                    .clip(shape)
                    .border(1.dp, PrilevioAiColors.border, shape)
                    .background(PrilevioAiColors.card)
                    .apdmPressable(SendRequest(chat, request), 0.7f, label, !chat.busy)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            )
        }
    }
}
