package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.utils.TimeUtil

private val faultFontSize = 10.sp

// A clickable row: a leading point, either plain or annotated text, and an optional trailing icon.
@Composable
fun FaultCommText(
    text: String? = null,
    annoText: AnnotatedString? = null,
    color: Color? = null,
    icon: ImageVector? = null,
    showPoint: Boolean = true,
    onClick: () -> Unit = {}
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // When showPoint is false the point is still laid out but drawn transparent, so the row
        // keeps the same indent as rows that show it.
        Text(
            "·",
            color = if (showPoint) color ?: Color.Black else Color.Transparent,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        // Plain text takes precedence; annoText is drawn only when text is null, and with neither
        // only the point and icon appear.
        if (text != null) {
            Text(
                text,
                color = color ?: Colors.color666,
                fontSize = faultFontSize,
            )
        } else if (annoText != null) {
            Text(
                annoText,
                color = color ?: Colors.color666,
                fontSize = faultFontSize,
            )
        }
        icon?.let {
            Icon(icon, contentDescription = "", modifier = Modifier.size(10.dp), tint = color ?: Colors.colorBlue)
        }
    }
}

@Composable
fun FaultItemInspection(fault: UIFaultItem, onReportViewClick: () -> Unit) {
    // Nothing is shown, not even the details link, unless the fault has at least one related
    // inspection.
    fault.relatedInspections.takeIf { it.isNotEmpty() }?.let { relatedInspections ->
        FaultCommText(
            annoText = buildAnnotatedString {
                append("已对")

                // Repeated site names are listed once; blank names are skipped.
                relatedInspections.map { it.siteName }.distinct().forEachIndexed { index, t ->
                    if (t.isNotBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Color.Black)) {
                            append(t)
                        }

                    }
                }
                append("进行检测，检测出")
                withStyle(style = SpanStyle(color = Colors.exception)) {
                    // This counts every related inspection, so it can exceed the number of
                    // distinct sites listed.
                    append(relatedInspections.size.toString())
                }
                append("处异常")
            }
        )
        // The technician and time line is left out when uiType is 1.
        if (fault.uiType != 1) {
            FaultCommText(
                annoText = buildAnnotatedString {
                    append("检测技师：")

                    // Repeated technicians are listed once; null or blank authors are skipped.
                    relatedInspections.map { it.author }.distinct().forEachIndexed { index, t ->
                        if (!t.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(t)
                            }

                        }
                    }

                    // The time shown is the latest of the parsed timestamps.
                    val lastTime = relatedInspections.maxOfOrNull { TimeUtil.parseTime(it.timestamp) } ?: 0L

                    append("，最后检测时间：${TimeUtil.formatTime2(lastTime)}")
                },
                showPoint = false,
            )
        }

        FaultCommText(
            text = "查看检测详情",
            color = Colors.colorBlue,
            icon = Icons.Filled.ArrowForward,
            showPoint = false,
            onClick = onReportViewClick
        )

    }
}
