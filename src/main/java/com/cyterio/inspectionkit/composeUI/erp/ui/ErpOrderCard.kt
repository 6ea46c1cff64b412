/*
 * Renders one order as a card with a header, a vehicle and customer block, a sync-information
 * section and an optional collapsible section of extra rows. ErpOrderCard reads its content from
 * ErpOrderCardData, while the three sync flags and onSync come from the caller, which owns the
 * sync state; the card only calls onSync and redraws when new flags arrive. When synced is true,
 * the synced label and color replace the data's own state text and color everywhere on the card.
 * Each label/value pair goes through ErpOrderInfoRow, and the last row of each group gets zero
 * bottom padding.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Replaces data.stateColor whenever the synced flag is set.
 */
private val ErpCardSuccess = Color(0xFF12B76A)
/**
 * Used as both the ambient and the spot shadow color of the card.
 */
private val ErpShadow = Color(0x0A101828)

/**
 * The flags are not checked against each other: failed only shows inside the button branch, and
 * syncing swaps the button label for a spinner and disables it; with synced true, neither has any
 * visible effect.
 */
@Composable
internal fun ErpOrderCard(
    data: ErpOrderCardData,
    synced: Boolean,
    failed: Boolean,
    syncing: Boolean,
    onSync: () -> Unit
) {
    // Keyed on data.id, so a call site that starts showing a different order resets to collapsed
    // instead of inheriting the previous order's expanded flag; plain remember does not keep the
    // flag once the card leaves composition.
    var expanded by remember(data.id) { mutableStateOf(false) }
    // Computed once and reused in both the header and the status row, so the two always agree.
    val stateText = when {
        synced -> "已同步"
        else -> data.stateText
    }
    val stateColor = when {
        synced -> ErpCardSuccess
        else -> data.stateColor
    }

    // Bottom padding comes before shadow and background, so the gap between cards lies outside the
    // drawn card; the last padding insets the content inside the white rounded fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp)
            .shadow(1.dp, RoundedCornerShape(12.dp), ambientColor = ErpShadow, spotColor = ErpShadow)
            .background(Color.White, RoundedCornerShape(12.dp))
            .border(1.dp, Color(0xFFEAECF0), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the title column only the width left after the right-hand column,
            // so a long plate wraps instead of pushing the button off the card.
            Column(modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)) {
                Text(
                    text = data.plate,
                    color = Color(0xFF101828),
                    fontSize = 17.sp,
                    lineHeight = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                // Hidden when blank or equal to the plate; for example, plate "A1" with orderNo
                // "A1" shows a single line.
                if (data.orderNo.isNotBlank() && data.orderNo != data.plate) {
                    Text(
                        text = "订单号: ${data.orderNo}",
                        modifier = Modifier.padding(top = 2.dp),
                        color = Color(0xFF98A2B3),
                        fontSize = 11.sp,
                        lineHeight = 16.sp
                    )
                }
            }

            // The button needs both !synced and actionEnabled. Otherwise the state column shows
            // instead; for example, synced=false with actionEnabled=false shows data.stateText and
            // data.stateColor.
            if (!synced && data.actionEnabled) {
                Column(horizontalAlignment = Alignment.End) {
                    // The failure label sits above the button, so a failed order can be retried
                    // with the same button.
                    if (failed) {
                        Text(
                            text = "同步失败",
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = Color(0xFFD92D20)
                        ,lineHeight = 16.sp,fontSize = 12.sp,fontWeight = FontWeight.Bold)
                    }
                    // enabled = !syncing blocks repeated onSync calls while a sync is running.
                    Surface(
                        onClick = onSync,
                        modifier = Modifier
                            .widthIn(min = 88.dp)
                            .heightIn(min = 32.dp),
                        enabled = !syncing,
                        shape = RoundedCornerShape(16.dp),
                        color = if (syncing) Color(0xFFF0F7FF) else Color(0xFFEEF6FF),
                        border = BorderStroke(1.dp, Color(0xFF98C8F5))
                    ) {
                        Box(
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The spinner replaces the text, and the minimum width and height keep
                            // the button from shrinking while it spins.
                            if (syncing) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(16.dp),
                                    strokeWidth = 2.dp,
                                    color = Color(0xFF2E90FA)
                                )
                            } else {
                                Text(
                                    text = data.actionText,
                                    color = Color(0xFF2E90FA)
                                , fontWeight = FontWeight.Bold, lineHeight = 17.sp, fontSize = 12.5.sp)
                            }
                        }
                    }
                }
            } else {
                // The minimum width keeps the right-hand column from collapsing when the state
                // text is short.
                Column(modifier = Modifier.widthIn(min = 72.dp), horizontalAlignment = Alignment.End) {
                    Text("当前状态", color = Color(0xFF98A2B3), fontSize = 10.5.sp,lineHeight = 14.sp)
                    Text(
                        text = stateText,
                        color = stateColor,
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        lineHeight = 18.sp
                    )
                }
            }
        }

        // Vehicle and customer rows always appear; blank values show as a dash.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFFF8FAFC), RoundedCornerShape(10.dp))
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            ErpOrderInfoRow(ErpOrderCardRow(label = "车型", value = data.vehicle))
            ErpOrderInfoRow(ErpOrderCardRow(label = "客户", value = data.customer), bottom = 0.dp)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .border(0.dp, Color.Transparent)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFFF2F4F7))
            )
            Text(
                text = "同步信息",
                modifier = Modifier.padding(top = 10.dp, bottom = 8.dp),
                color = Color(0xFF667085),
                fontSize = 11.5.sp,
                lineHeight = 17.sp,
                fontWeight = FontWeight.Bold
            )

            // A derived, emphasized row that always leads this section. If data.syncRows is empty,
            // it keeps its default 8dp bottom padding.
            ErpOrderInfoRow(ErpOrderCardRow(label = "状态说明", value = stateText, valueColor = stateColor, emphasized = true))
            // Only the row at lastIndex gets 0dp, so the section ends flush. With three rows,
            // indexes 0 and 1 get 8dp and index 2 gets 0dp.
            data.syncRows.forEachIndexed { index, row ->
                ErpOrderInfoRow(row, bottom = if (index == data.syncRows.lastIndex) 0.dp else 8.dp)
            }
        }

        // The whole section, including its toggle, is left out when there are no extra rows, so
        // expanded then has no effect.
        if (data.extraRows.isNotEmpty()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0xFFF2F4F7))
                )
                // clickable comes before padding, so the padded area also responds to taps and
                // toggles expanded.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { expanded = !expanded }
                        .padding(top = 10.dp, bottom = 2.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("更多信息", color = Color(0xFF667085), fontSize = 11.5.sp, lineHeight = 17.sp, fontWeight = FontWeight.Bold)
                    // The collapsed text carries the row count; for example, 4 extra rows gives
                    // "展开 4 项".
                    Text(
                        text = if (expanded) "收起" else "展开 ${data.extraRows.size} 项",
                        color = Color(0xFF2E90FA),
                        fontSize = 11.5.sp,
                        lineHeight = 17.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
                // Extra rows are composed only while expanded.
                if (expanded) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 8.dp)
                            .background(Color(0xFFFCFCFD), RoundedCornerShape(10.dp))
                            .padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 4.dp)
                    ) {
                        // Rows here are spaced 6dp, with 0dp after the last; the container's own
                        // 4dp bottom padding closes the block.
                        data.extraRows.forEachIndexed { index, row ->
                            ErpOrderInfoRow(row, bottom = if (index == data.extraRows.lastIndex) 0.dp else 6.dp)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a fixed 88dp label column, so values line up across rows, and gives the value the
 * remaining width through weight(1f). The bottom parameter lets callers drop the spacing after a
 * group's last row.
 */
@Composable
private fun ErpOrderInfoRow(
    row: ErpOrderCardRow,
    bottom: Dp = 8.dp
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = bottom),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            row.label,
            modifier = Modifier.width(88.dp),
            color = Color(0xFF98A2B3),
            fontSize = 11.5.sp,
            lineHeight = 17.sp
        )
        // ifBlank covers both empty and whitespace-only values. Emphasized rows get a slightly
        // larger size and a heavier weight.
        Text(
            text = row.value.ifBlank { "-" },
            modifier = Modifier.weight(1f),
            color = row.valueColor,
            fontSize = if (row.emphasized) 12.5.sp else 12.sp,
            lineHeight = 17.sp,
            fontWeight = if (row.emphasized) FontWeight.SemiBold else FontWeight.Normal
        )
    }
}
