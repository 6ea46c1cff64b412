package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIMission
import com.cyterio.inspectionkit.product.ui.ProductManifestListUiState
import com.cyterio.inspectionkit.timeline.TaskTimelineDocument
import com.cyterio.inspectionkit.view_model.ChatConversationUiState
import com.cyterio.inspectionkit.view_model.OrderChatUiState

@Composable
fun CostTime(
    time: String
) {
    // The 18dp height includes the 5dp top padding, leaving 13dp for content, enough for the 12dp
    // icon with the 8sp text centred beside it.
    Row(
        modifier = Modifier
            .height(18.dp)
            .padding(top = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Padding sits inside the 12dp size, so the clock glyph draws in a 10dp-wide area and the
        // 2dp end padding is the gap before the text.
        Icon(
            imageVector = ImageVector.vectorResource(R.drawable.icon_clock_green),
            contentDescription = "Cost Time",
            modifier = Modifier
                .size(12.dp)
                .padding(end = 2.dp),
            tint = Colors.deepGreen
        )

        Text(
            text = time, style = TextStyle(
                color = Colors.deepGreen,
                fontSize = 8.sp
            )
        )
    }
}

@Composable
fun StateButton(
    color: Color,
    label: String,
    onClick: () -> Unit
) {
    // The clickable modifier is on the Surface itself, so the whole pill, padding included, is the
    // tap target.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(15.dp),
        color = color
    ) {
        // This padding is inside the coloured shape, so the pill is 16dp wider and 6dp taller than
        // the label.
        Text(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            text = label,
            color = Color.White,
            fontSize = 10.sp
        )
    }
}

/**
 * Reading value inside a composable subscribes that scope, so a later change to the state
 * recomposes it.
 */
private fun State<Boolean>.taskDetailPageScaffoldFlag(): Boolean = value

private fun State<OrderChatUiState>.orderChatState(): OrderChatUiState = value

private fun State<ChatConversationUiState>.chatConversationState(): ChatConversationUiState = value

/**
 * Writing value makes every composable that read this state recompose.
 */
internal fun MutableState<OrderChatSheetMode>.setOrderChatSheetMode(mode: OrderChatSheetMode) {
    value = mode
}

private fun MutableState<List<ChatDetailMember>>.setChatDetailMembers(value: List<ChatDetailMember>) {
    this.value = value
}

private fun MutableState<String>.setStringState(value: String) {
    this.value = value
}

private fun State<UIMission>.missionState25(): UIMission = value

private fun State<UIMission>.missionState26(): UIMission = value

private fun State<UIMission>.missionState27(): UIMission = value

private fun State<List<UIFaultItem>>.faultItemsState(): List<UIFaultItem> = value

private fun State<UIMission>.missionState28(): UIMission = value

internal fun State<TaskInfo>.taskInfoState(): TaskInfo = value

private fun State<Int>.intState(): Int = value

private fun State<ProductManifestListUiState>.productManifestState(): ProductManifestListUiState = value

private fun State<List<TaskInfo>>.taskListState(): List<TaskInfo> = value

private fun State<TaskTimelineDocument>.timelineState(): TaskTimelineDocument = value
