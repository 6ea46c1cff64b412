/*
 * Draws loading placeholders for AI message widgets while their content is still arriving.
 * WidgetLoadingPlaceholder looks up a short label by a string tag in a private map and shows it
 * centred, or shows nothing. WorkshopStreamingPlaceholder draws a bordered card of fixed height
 * with a spinner, a title and a fixed hint line. It takes both its title and its height from two
 * private lookups keyed by AiComponentType. The composables share no state, and the preview stacks
 * one of each.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.message.markdown.AiComponentType

/**
 * Widget 加载占位
 *
 *   - 按 tag 显示轻量占位文案，未登记的 tag 显示默认文案
 *   - 标签为空（如 suggested_questions）时不显示任何内容
 */

private val WidgetLoadingLabels: Map<String, String> = mapOf(
    "chart" to "生成图表中",
    "bi_visualization" to "生成图表中",
    "suggested_questions" to "",
)

@Composable
fun WidgetLoadingPlaceholder(tag: String?) {
    // A null tag is looked up under an empty key, which has no entry, so it falls to the default
    // label just like any unregistered tag; "chart" instead yields its mapped label.
    val label = WidgetLoadingLabels[tag ?: ""] ?: "加载中"
    // Returning before the Box means no padding is laid out either, so a blank label takes up no
    // vertical space at all.
    if (label == "") return

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The ellipsis is appended here, so map labels are stored without trailing dots.
        Text(
            text = "$label...",
            color = Color(0xFF94A3B8),
            fontSize = 12.sp,
        )
    }
}

// ─── 工坊 Tab 流式中间占位 ───

/**
 * 流式阶段显示的轻量占位，高度和标题随组件类型变化。
 */
@Composable
fun WorkshopStreamingPlaceholder(type: AiComponentType) {
    // One shape feeds both clip and border, so the fill and the outline round at the same corners.
    val shape = RoundedCornerShape(10.dp)
    // Order matters: clip comes before background so the fill is rounded, and padding comes last
    // so it insets the content but not the border; the height is fixed per type, so taller content
    // is cut off.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(streamingPlaceholderHeight(type))
            .clip(shape)
            .background(Color(0xFFFAFBFD))
            .border(1.dp, Color(0xFFE1E8F0), shape)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Colors.colorBlue,
            strokeWidth = 2.dp,
        )
        Column {
            Text(
                text = streamingTitle(type),
                color = Color(0xFF334155),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 19.sp,
            )
            Text(
                text = "内容生成完成后会自动展示。",
                color = Color(0xFF718096),
                fontSize = 12.sp,
                lineHeight = 17.sp,
            )
        }
    }
}

/**
 * The when has no else branch, so it must cover every AiComponentType case; adding a type needs an
 * entry here and in streamingPlaceholderHeight.
 */
private fun streamingTitle(type: AiComponentType): String = when (type) {
    AiComponentType.Chart -> "正在生成图表..."
    AiComponentType.Gauge -> "正在生成综合评分..."
    AiComponentType.Facade -> "正在生成车辆外观状态..."
    AiComponentType.ReportLink -> "正在生成报告入口..."
    AiComponentType.Milestone -> "正在生成检测结果..."
    AiComponentType.OrderCard -> "正在整理工单信息..."
    AiComponentType.VehicleCard -> "正在整理车辆信息..."
    AiComponentType.WorkflowProgress -> "正在生成工作流进度..."
    AiComponentType.TechnicianWorkload -> "正在统计技师工作量..."
    AiComponentType.SuggestedQuestions -> "正在生成建议问题..."
    AiComponentType.ClientAction -> "正在准备操作..."
    AiComponentType.Unknown -> "正在生成内容..."
}

/**
 * The heights run from 36.dp for Milestone to 360.dp for Facade; Unknown gets 72.dp.
 */
private fun streamingPlaceholderHeight(type: AiComponentType): Dp = when (type) {
    AiComponentType.Chart -> 300.dp
    AiComponentType.Gauge -> 300.dp
    AiComponentType.Facade -> 360.dp
    AiComponentType.ReportLink -> 44.dp
    AiComponentType.Milestone -> 36.dp
    AiComponentType.OrderCard -> 104.dp
    AiComponentType.VehicleCard -> 116.dp
    AiComponentType.WorkflowProgress -> 112.dp
    AiComponentType.TechnicianWorkload -> 220.dp
    AiComponentType.SuggestedQuestions -> 56.dp
    AiComponentType.ClientAction -> 64.dp
    AiComponentType.Unknown -> 72.dp
}

// ─── Preview ───

@Preview(name = "LoadingPlaceholder")
@Composable
private fun LoadingPlaceholderPreview() {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // This tag has no map entry, so the preview shows the default label.
        WidgetLoadingPlaceholder("apdm_plan_step")
        WorkshopStreamingPlaceholder(AiComponentType.OrderCard)
    }
}
