/*
 * A bottom sheet that creates a BI dashboard from a template in two stages. An effect keyed on
 * visible and reload fetches the template list into state, showing a spinner while loading and a
 * retry row on failure. Picking a template either creates the dashboard at once or, for
 * MyDashboard when it carries subjects, fills members so the sheet switches to a member list.
 * Every creation goes through make, which sets busy and error and finally hands the new id to
 * onCreated.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiCreateFromTemplateRequest
import com.cyterio.inspectionkit.bi.domain.BiTemplateKey
import com.cyterio.inspectionkit.bi.domain.BiTemplateSubjectOption
import com.cyterio.inspectionkit.bi.domain.BiTemplateSummary
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.components.BiMenuRow
import com.cyterio.inspectionkit.bi.ui.components.BiMenuSheet
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

// region 组件

/**
 * 从模板新建看板。
 * 两段式：先拉模板清单；只有「我的看板」模板带 subjects 时才展示第二段成员选择。
 */
@Composable
fun BiTemplateSheet(
    visible: Boolean,
    api: BiDashboardApi,
    onClose: () -> Unit,
    onCreated: (String) -> Unit,
) {
    val rpx = rememberBiRpx()
    // This scope belongs to the composition, not to the effect, so a creation started here keeps
    // running after the sheet is hidden.
    val scope = rememberCoroutineScope()

    // Only Ready renders rows; Loading and Failed share the centered box that shows either a
    // spinner or a retry row.
    var state by remember { mutableStateOf<BiTemplatesState>(BiTemplatesState.Loading) }
    // This counter is only a restart trigger: BiRetry bumps it, for example from 0 to 1, which
    // changes the effect key and runs the fetch again.
    var reload by remember { mutableIntStateOf(0) }
    // 创建进行中，防重复点击
    var busy by remember { mutableStateOf(false) }
    // This message is cleared at the start of every fetch and every create, and it appears above
    // whichever stage is showing.
    var error by remember { mutableStateOf<String?>(null) }
    // 员工看板第二段：成员选择。非 null 时主区切到成员列表，标题换为"为员工创建我的看板"
    var members by remember { mutableStateOf<List<BiTemplateSubjectOption>?>(null) }
    // This lets the coroutine in make read the current visibility after its suspended call
    // returns, not the value captured at launch.
    val currentVisible by rememberUpdatedState(visible)

    // 打开时（及重试后）拉一次模板清单；关闭会取消请求并清掉第二段状态，重开回到第一段
    LaunchedEffect(visible, reload) {
        // Changing visible cancels the previous run of the effect, and with it any fetch in
        // flight. Hiding the sheet also drops the member stage, so reopening starts at the
        // template list.
        if (!visible) {
            members = null
            return@LaunchedEffect
        }
        state = BiTemplatesState.Loading
        error = null
        state = try {
            // Unavailable templates are dropped. If none are available the state is Ready with an
            // empty list, and no rows are shown.
            BiTemplatesState.Ready(api.templates().filter { t -> t.available })
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that closing the sheet or retrying during a fetch does
            // not end in Failed.
            throw e
        } catch (e: Throwable) {
            // A failure while logging is swallowed, so the state still becomes Failed.
            runCatching { Log.e("BiDashboard", "BI templates failed", e) }
            BiTemplatesState.Failed
        }
    }

    // Close requests are ignored while a creation is running, so the sheet stays open until busy
    // clears.
    BiMenuSheet(
        visible = visible,
        title = if (members != null) "为员工创建我的看板" else "从模板新建",
        onClose = { if (!busy) onClose() },
    ) { run ->
        fun make(templateKey: BiTemplateKey, subjectMemberId: Long? = null) {
            scope.launch {
                // busy disables every template and member row and keeps the sheet from closing
                // until this request settles.
                busy = true
                error = null
                val id = try {
                    api.createFromTemplate(
                        BiCreateFromTemplateRequest(templateKey = templateKey, subjectMemberId = subjectMemberId),
                    ).id
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    runCatching { Log.e("BiDashboard", "BI template create failed", e) }
                    // The message comes from the error, with the given fallback text passed to
                    // biErrorMessage.
                    error = e.biErrorMessage("没有创建成功，请稍后重试。")
                    null
                } finally {
                    // Reset here so busy clears on success, on failure and on cancellation alike.
                    busy = false
                }
                // After a failure the sheet stays on the same stage with the error shown, and the
                // user can tap again to retry.
                if (id == null) return@launch
                // 抽屉仍可见时经 run 包装后回调，已关闭则直接回调
                if (currentVisible) {
                    // run receives the callback, and the function it returns is invoked right
                    // away.
                    run.invoke { onCreated(id) }.invoke()
                } else {
                    // Once the sheet has been hidden, onCreated is called without going through
                    // run.
                    onCreated(id)
                }
            }
        }

        // 第一段选中模板：有 subjects 才进第二段成员选择，否则直接从模板创建
        fun pick(summary: BiTemplateSummary) {
            val subjects = summary.subjects
            // Only a non-null subjects list opens the member stage. An empty but non-null list
            // opens it too, showing only the back row.
            if (summary.key == BiTemplateKey.MyDashboard && subjects != null) {
                members = subjects
            } else {
                make(summary.key)
            }
        }

        error?.let { message ->
            Text(text = message, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12))
        }
        // The member stage is drawn only while the templates are Ready, so a reload back to
        // Loading hides it.
        when (val st = state) {
            is BiTemplatesState.Ready -> {
                val options = members
                if (options != null) {
                    // 返回上一段
                    BiMenuRow(
                        icon = PrilevioAiIcons.ChevronLeft,
                        title = "返回模板",
                    ) {
                        // Going back clears only the member list; the templates already fetched
                        // are reused.
                        members = null
                    }
                    // 成员列表限高后内滚
                    Column(
                        modifier = Modifier
                            .heightIn(max = rpx.dp(360))
                            .verticalScroll(rememberScrollState()),
                    ) {
                        // 每个成员一行
                        options.forEach { option ->
                            key(option.memberId) {
                                // Each member row sends MyDashboard with that member's id as
                                // subjectMemberId.
                                BiMenuRow(
                                    icon = PrilevioAiIcons.UserRound,
                                    title = option.name,
                                    disabled = busy,
                                ) {
                                    make(BiTemplateKey.MyDashboard, option.memberId)
                                }
                            }
                        }
                    }
                } else {
                    // Rows are keyed by template key so each keeps its identity while the list
                    // recomposes.
                    st.templates.forEach { summary ->
                        key(summary.key) {
                            // 我的看板带多人图标，其余带模板图标，下方附说明
                            val selectsSubject =
                                summary.key == BiTemplateKey.MyDashboard && summary.subjects != null
                            // While busy the row is dimmed to 40% opacity and its click is
                            // disabled.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .alpha(if (busy) 0.4f else 1f)
                                    .clickable(enabled = !busy) { pick(summary) }
                                    .semantics(mergeDescendants = false) {
                                        // The spoken label joins the name, a recommended marker
                                        // and the description. A recommended template with a
                                        // description reads as name，推荐，description.
                                        contentDescription = buildString {
                                            append(summary.name)
                                            if (summary.recommended) append("，推荐")
                                            // This repeats the selectsSubject test. A
                                            // member-selecting template speaks no description,
                                            // even though it shows a fixed hint on screen.
                                            if (!(summary.key == BiTemplateKey.MyDashboard && summary.subjects != null) &&
                                                summary.description.isNotEmpty()
                                            ) {
                                                append("，").append(summary.description)
                                            }
                                        }
                                    }
                                    .padding(horizontal = rpx.dp(4), vertical = rpx.dp(10)),
                                horizontalArrangement = Arrangement.spacedBy(rpx.dp(10)),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // The icon has no description of its own because the row's
                                // semantics already carry the label.
                                Icon(
                                    imageVector = if (selectsSubject) PrilevioAiIcons.Users else PrilevioAiIcons.LayoutTemplate,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = PrilevioAiColors.foreground,
                                )
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(rpx.dp(2)),
                                ) {
                                    Row(
                                        verticalAlignment = Alignment.CenterVertically,
                                        horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                                    ) {
                                        Text(
                                            text = summary.name,
                                            color = PrilevioAiColors.foreground,
                                            fontSize = rpx.sp(14),
                                        )
                                        if (summary.recommended) {
                                            Text(
                                                text = "推荐",
                                                color = PrilevioAiColors.primary,
                                                fontSize = rpx.sp(11),
                                            )
                                        }
                                    }
                                    // Other templates show their description as given, even when
                                    // it is empty.
                                    Text(
                                        // 我的看板显示固定的成员选择说明
                                        text = if (selectsSubject) {
                                            "为员工创建：选择一位服务顾问或技师"
                                        } else {
                                            summary.description
                                        },
                                        color = PrilevioAiColors.mutedForeground,
                                        fontSize = rpx.sp(12),
                                    )
                                }
                            }
                        }
                    }
                }
            }
            else -> Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = rpx.dp(16)),
                contentAlignment = Alignment.Center,
            ) {
                // Loading falls through to the spinner; only Failed offers a retry.
                if (st is BiTemplatesState.Failed) {
                    BiRetry { reload++ }
                } else {
                    BiSpinner()
                }
            }
        }
        // A second spinner appears below the rows while a creation is in progress.
        if (busy) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = rpx.dp(8)),
                contentAlignment = Alignment.Center,
            ) { BiSpinner() }
        }
    }
}

// endregion
