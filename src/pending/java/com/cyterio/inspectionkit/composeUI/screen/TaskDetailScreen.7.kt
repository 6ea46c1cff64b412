package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIFaultItem
import com.cyterio.inspectionkit.model.ui.UIFaultJob
import com.cyterio.inspectionkit.utils.TimeUtil

// Draws the job summary of one fault item: its completed and in-progress jobs,
// the technicians and last job time, and a link that opens the job details.
@Composable
fun FaultItemJob(fault: UIFaultItem, onReportViewClick: () -> Unit) {
    val relatedJobs: List<UIFaultJob> = fault.relatedJobs
    if (relatedJobs.isNotEmpty()) {
        // Only status 2 counts as completed; every other status, including unknown values, falls
        // into the in-progress list.
        val (completedJobs, pendingJobs) = relatedJobs.partition { it.status == 2 }
        // 已完成的任务显示
        if (completedJobs.isNotEmpty()) {
            FaultCommText(annotated = buildAnnotatedString {
                append("已完成")
                // Duplicate job names are shown once, and null or blank names are skipped.
                completedJobs.map { it.jobName }.distinct().forEachIndexed { index, name ->
                    if (!name.isNullOrBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Colors.deepGreen)) {
                            append(name)
                        }
                    }
                }
                append("施工反馈")
            })
            // A uiType of 1 hides the technician and time line; the job names and the details link
            // still show.
            if (fault.uiType != 1) {
                // Technicians and the last time are taken from all related jobs, not just the
                // completed ones, so this line matches the one in the in-progress section.
                val mainTech = relatedJobs.map { it.author.toString() }.distinct()
                val lastJobTime = relatedJobs.maxOfOrNull { TimeUtil.parseTime(it.timestamp) }
                FaultCommText(annotated = buildAnnotatedString {
                    append("施工技师：")
                    mainTech.forEachIndexed { index, name ->
                        if (!name.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(name)
                            }
                        }
                    }
                    // When no time is found, 0L is passed to formatTime2.
                    append("，最后施工时间：" + TimeUtil.formatTime2(lastJobTime ?: 0L))
                }, enabled = false)
            }
            // This link follows each non-empty section, so it shows twice when there are both
            // completed and in-progress jobs, and both call onReportViewClick.
            FaultCommText(
                "查看施工详情",
                color = Colors.colorBlue,
                icon = Icons.Default.ArrowForward,
                enabled = false,
                onClick = onReportViewClick
            )
        }
        // 正在进行的任务显示
        if (pendingJobs.isNotEmpty()) {
            FaultCommText(annotated = buildAnnotatedString {
                append("正在进行")
                pendingJobs.map { it.jobName }.distinct().forEachIndexed { index, name ->
                    if (!name.isNullOrBlank()) {
                        if (index != 0) {
                            append("、")
                        }
                        withStyle(SpanStyle(color = Colors.deepGreen)) {
                            append(name)
                        }
                    }
                }
                append("施工反馈")
            })
            if (fault.uiType != 1) {
                // Same source and result as the technician line in the completed section.
                val mainTech = relatedJobs.map { it.author.toString() }.distinct()
                val lastJobTime = relatedJobs.maxOfOrNull { TimeUtil.parseTime(it.timestamp) }
                FaultCommText(annotated = buildAnnotatedString {
                    append("施工技师：")
                    mainTech.forEachIndexed { index, name ->
                        if (!name.isNullOrBlank()) {
                            if (index != 0) {
                                append("、")
                            }
                            withStyle(SpanStyle(color = Color.Black)) {
                                append(name)
                            }
                        }
                    }
                    append("，最后施工时间：" + TimeUtil.formatTime2(lastJobTime ?: 0L))
                }, enabled = false)
            }
            FaultCommText(
                "查看施工详情",
                color = Colors.colorBlue,
                icon = Icons.Default.ArrowForward,
                enabled = false,
                onClick = onReportViewClick
            )
        }
    } else {
        // 没有相关工单
        FaultCommText("尚未进行相关施工", color = Colors.liteException)
    }
}
