package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.network.ai.aiCreditNotice

// Shows the AI credit notice text for the given alert state, or nothing when there is no notice.
@Composable
private fun AiCreditNotice(alertState: String) {
    // A null notice returns before emitting anything, so no empty row takes up space.
    val notice = aiCreditNotice(alertState) ?: return
    // Only the exact string "exhausted" gets the red text and background; any other state that
    // still yields a notice falls back to the amber palette.
    val isExhausted = alertState == "exhausted"
    Text(
        text = notice,
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isExhausted) Color(0xFFFEF2F2) else Color(0xFFFFFBEB))
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = if (isExhausted) Color(0xFFB91C1C) else Color(0xFF92400E),
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}
