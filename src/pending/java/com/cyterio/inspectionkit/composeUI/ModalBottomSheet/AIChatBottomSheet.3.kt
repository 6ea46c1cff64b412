package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.entitlements.showsAiCreditBalance
import com.cyterio.inspectionkit.network.ai.formatAiCredits
import com.cyterio.inspectionkit.view_model.AiChatUiState

/**
 * Header row for the AI chat sheet. When isWide, it draws a gradient with white content; otherwise
 * it draws no background and uses dark or blue content colors.
 */
@Composable
private fun AIChatHeader(
    uiState: AiChatUiState,
    isWide: Boolean,
    onDismissRequest: () -> Unit,
    onClearClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (isWide) 50.dp else 44.dp)
            .then(
                if (isWide) {
                    Modifier.background(
                        Brush.horizontalGradient(
                            listOf(
                                Color(0xFF6366F1),
                                Color(0xFF3B82F6),
                                Color(0xFF06B6D4),
                            )
                        )
                    )
                } else {
                    // A bare Modifier leaves the chain unchanged, so the narrow header has no
                    // background of its own.
                    Modifier
                }
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative because the title text beside it already labels the header.
        Icon(
            painter = painterResource(R.drawable.ic_ai_sparkles),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isWide) Color.White else Colors.colorBlue
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "AI 助手",
            color = if (isWide) Color.White else Color(0xFF1E293B),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
        )
        // The streaming badge sits right after the title, before the weighted spacer.
        if (uiState.isStreaming) {
            Row(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isWide) Color.White.copy(alpha = 0.2f) else Color(0xFFEFF6FF))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(10.dp),
                    strokeWidth = 1.dp,
                    color = if (isWide) Color.White else Colors.colorBlue
                )
                Text(
                    "回复中",
                    fontSize = 10.sp,
                    color = if (isWide) Color.White else Colors.colorBlue
                )
            }
        }

        // The weighted spacer takes all leftover width, pushing the balance, clear and close
        // controls to the trailing edge.
        Spacer(modifier = Modifier.weight(1f))

        // The balance is only shown when the store feature allows it
        val creditBalance = uiState.creditBalance?.takeIf { showsAiCreditBalance() }
        // This is null when the state has no balance or when showsAiCreditBalance() is false;
        // either way the label and its trailing spacer are dropped together.
        if (creditBalance != null) {
            Text(
                "AI 积分 ${formatAiCredits(creditBalance.balance)}",
                color = if (isWide) Color.White.copy(alpha = 0.7f) else Colors.color999,
                fontSize = 12.sp,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.width(12.dp))
        }

        // The clear button exists only when there are messages; with none, only the fixed spacer
        // sits before the close button.
        if (uiState.messages.isNotEmpty()) {
            // Clearing is disabled while a reply streams, history loads or a clear is in progress,
            // so a clear cannot overlap those operations.
            IconButton(
                onClick = onClearClick,
                modifier = Modifier.size(24.dp),
                enabled = !uiState.isStreaming && !uiState.isLoadingHistory && !uiState.isClearing,
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_ai_restart),
                    contentDescription = "清空会话",
                    modifier = Modifier.size(16.dp),
                    tint = if (isWide) Color.White.copy(alpha = 0.7f) else Colors.color999
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        IconButton(
            onClick = onDismissRequest,
            modifier = Modifier.size(26.dp),

        ) {
            Icon(
                painter = painterResource(R.drawable.icon_chat_close),
                contentDescription = "关闭 AI 助手",
                modifier = Modifier.size(18.dp),
                tint = if (isWide) Color.White else Colors.color666
            )
        }
    }
}
