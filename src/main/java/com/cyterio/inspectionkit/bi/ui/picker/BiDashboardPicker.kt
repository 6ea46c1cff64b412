/*
 * Builds the "switch dashboard" menu sheet, which loads dashboard summaries from a BiDashboardApi,
 * sorts and groups them, and lets the user open one, mark one as default, or start creating a new
 * one. Loading is driven by a LaunchedEffect keyed on visibility and a reload counter. Setting a
 * default and a failed load's retry both bump that counter to fetch the list again. A text filter
 * narrows the rows and is only offered when the list is long. Creation goes through a name panel
 * or a template sheet that share the same api and onSwitch callback.
 */
package com.cyterio.inspectionkit.bi.ui.picker

import android.util.Log
import androidx.compose.foundation.background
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiSubjectRole
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.biByDefaultThenRecent
import com.cyterio.inspectionkit.bi.ui.biIsStaffDashboard
import com.cyterio.inspectionkit.bi.ui.biPickerGroups
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiMenuRow
import com.cyterio.inspectionkit.bi.ui.components.BiMenuSheet
import com.cyterio.inspectionkit.bi.ui.components.BiNamePanel
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.dashboard.BiSetDefault
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

/** 切换看板列表超过此数量才出搜索框。 */
private const val kSearchFrom = 8

/** 员工看板行的角色标签。 */
private val kRoleTags: Map<BiSubjectRole, Pair<String, Color>> = mapOf(
    BiSubjectRole.Advisor to ("服务顾问" to PrilevioAiColors.primary),
    BiSubjectRole.Technician to ("技师" to PrilevioAiColors.green),
)

/** 按看板名或员工名（忽略大小写）过滤；空串原样返回。 */
fun biPickerFilter(items: List<BiDashboardSummary>, text: String): List<BiDashboardSummary> =
    if (text.isEmpty()) items
    else items.filter {
        // A null subjectName makes the safe call yield null, and `== true` turns that into false,
        // so such items match on name only.
        it.name.contains(text, ignoreCase = true) || it.subjectName?.contains(text, ignoreCase = true) == true
    }

/** 「切换看板」菜单：搜索 + 分组列表（行点选切换，非默认行可设为默认） +
 *  底部动作：新建看板 / 从模板新建 / 管理全部看板 / 导出记录。
 */
@Composable
fun BiDashboardPicker(
    visible: Boolean,
    currentId: String,
    onClose: () -> Unit,
    onSwitch: (String) -> Unit,
    onManage: () -> Unit,
    onDefaultChanged: () -> Unit,
    /** 「导出记录」入口，默认空操作。 */
    onOpenExports: () -> Unit = {},
    api: BiDashboardApi = remember { BiRepositoryDashboardApi() },
) {
    // rpx converts design units to dp/sp; every size that must scale with the screen goes through
    // it, while fixed icon sizes use plain dp.
    val rpx = rememberBiRpx()
    val scope = rememberCoroutineScope()
    // Holds Loading, Ready with the sorted list, or Failed, and is replaced wholesale by the load
    // effect.
    var state by remember { mutableStateOf<PickerState>(PickerState.Loading) }
    // Only ever incremented; each change re-keys the load effect below, which is how retry and a
    // successful set-default refetch the list.
    var reload by remember { mutableIntStateOf(0) }
    val setDefault = remember(api) { BiSetDefault(api) }
    // Id of the dashboard whose default change is in flight; each row compares it to its own id to
    // dim and disable only that row's button.
    val settingId by setDefault.settingId.collectAsStateWithLifecycle()
    var defaultError by remember { mutableStateOf<String?>(null) }
    // naming, templating, busy and error drive the two creation panels outside the sheet; error
    // and busy belong to the name panel only, while defaultError is shown inside the sheet.
    var naming by remember { mutableStateOf(false) }
    var templating by remember { mutableStateOf(false) }
    var busy by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var query by remember { mutableStateOf("") }

    // Keyed on visible alone, so the filter resets on every open but not on reloads.
    LaunchedEffect(visible) { if (visible) query = "" }   // 每次打开清空搜索

    // Runs again when the sheet opens or reload changes, and does nothing while hidden, so a
    // closed sheet never fetches.
    LaunchedEffect(visible, reload) {
        if (!visible) return@LaunchedEffect
        // Resetting to Loading first makes a reload show the spinner instead of the stale list
        // while the request runs.
        state = PickerState.Loading
        state = try {
            PickerState.Ready(api.dashboards().sortedWith(biByDefaultThenRecent))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Logging is wrapped so that an exception from Log itself cannot escape and skip the
            // Failed state.
            runCatching { Log.e("BiDashboard", "BI dashboard picker failed", e) }
            PickerState.Failed
        }
    }

    BiMenuSheet(visible, "切换看板", onClose) { run ->
        defaultError?.let { Text(it, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12)) }
        val ready = state as? PickerState.Ready
        // The filter gets the trimmed query: "  " trims to "" and returns the whole list, while "
        // ann " matches like "ann".
        val shown = (if (ready == null) null else biPickerFilter(ready.items, query.trim())) ?: emptyList()
        // The field appears only above kSearchFrom items, so 9 dashboards show it and 8 do not.
        if (ready != null && ready.items.size > kSearchFrom) {
            Row(
                Modifier.fillMaxWidth().height(rpx.dp(36))
                    .background(PrilevioAiColors.input, RoundedCornerShape(rpx.dp(10)))
                    .padding(horizontal = rpx.dp(10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
            ) {
                Icon(PrilevioAiIcons.search, null, Modifier.size(14.dp), tint = PrilevioAiColors.mutedForeground)
                Box(
                    Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // Acts as a placeholder drawn under the text field in the same Box, visible
                    // only while the query is empty.
                    if (query.isEmpty()) Text(
                        "按看板或员工姓名筛选",
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = rpx.sp(13),
                    )
                    BasicTextField(
                        value = query,
                        onValueChange = { query = it },
                        textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = rpx.sp(13)),
                        singleLine = true,
                        cursorBrush = SolidColor(PrilevioAiColors.primary),
                        modifier = Modifier.fillMaxWidth().semantics { contentDescription = "按看板或员工姓名筛选" },
                    )
                }
            }
        }
        // Shown only for a non-empty trimmed query that filters every row out; an empty account
        // with no query shows nothing here.
        if (ready != null && query.trim().isNotEmpty() && shown.isEmpty()) {
            Text(
                "没有名称包含「${query.trim()}」的看板",
                modifier = Modifier.fillMaxWidth().padding(vertical = rpx.dp(12)),
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(13),
                textAlign = TextAlign.Center,
            )
        }
        // Only Ready gets the scrolling list, capped at 360 scaled dp; Loading and Failed share
        // the centered box below.
        when (val picker = state) {
            is PickerState.Ready -> Column(
                // 列表区有最大高度 → 长列表内部滚动；页脚动作永远固定可见、不随列表滚动。
                Modifier.heightIn(max = rpx.dp(360)).verticalScroll(rememberScrollState()),
            ) {
                // Grouping runs on the filtered rows; a null header means the rows are drawn
                // without a title.
                biPickerGroups(shown).forEach { (header, rows) ->
                    header?.let {
                        Text(
                            it, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(11),
                            modifier = Modifier.padding(start = rpx.dp(4), end = rpx.dp(4), top = rpx.dp(10)),
                        )
                    }
                    rows.forEach { d ->
                        key(d.id) {
                            // 按 id 锚定行身份，列表重排后行状态不错位
                            val isCur = d.id == currentId
                            // Tapping the current dashboard just closes the sheet, while any other
                            // row calls onSwitch through the sheet's run. The lambda is remembered
                            // per onSwitch and item so it keeps its identity across
                            // recompositions.
                            val rowOnOpen: () -> Unit =
                                if (isCur) onClose else run(remember(onSwitch, d) { { onSwitch(d.id) } })
                            PickerRow(
                                d, isCur, settingId == d.id, rowOnOpen,
                                {
                                    // Launched in the composable's scope, so the request outlives
                                    // the click and clears any previous error before starting.
                                    scope.launch {
                                        defaultError = null
                                        // A null result from setDefault exits the launch, so
                                        // neither callback runs. A success notifies the caller and
                                        // bumps reload to refetch the list, and a failure shows
                                        // its message at the top of the sheet.
                                        runCatching { setDefault.setDefault(d.id)?.getOrThrow() ?: return@launch }
                                            .onSuccess { onDefaultChanged(); reload++ }
                                            .onFailure { defaultError = it.message }
                                    }
                                },
                            )
                        }
                    }
                }
            }
            else -> Box(Modifier.fillMaxWidth().padding(vertical = rpx.dp(16)), contentAlignment = Alignment.Center) {
                // Failed shows a retry that bumps reload; Loading shows the spinner.
                if (picker == PickerState.Failed) BiRetry(onRetry = remember { { reload++ } }) else BiSpinner()
            }
        }
        // 底部动作
        Box(Modifier.fillMaxWidth().padding(vertical = rpx.dp(4)).height(1.dp).background(PrilevioAiColors.border))
        // Clears any earlier creation error before opening the name panel, so a previous failure
        // is not shown on a fresh attempt.
        BiMenuRow(
            PrilevioAiIcons.circlePlus, "新建看板",
            onClick = run(remember { { error = null; naming = true } }),
        )
        // The template sheet sits outside the menu sheet and hands the new dashboard's id straight
        // to onSwitch.
        BiMenuRow(PrilevioAiIcons.layoutTemplate, "从模板新建", onClick = run(remember { { templating = true } }))
        BiMenuRow(BiDashIcons.layoutList, "管理全部看板", onClick = run(onManage))
        BiMenuRow(BiDashIcons.fileDown, "导出记录", onClick = run(onOpenExports))
    }

    // 从模板新建
    BiTemplateSheet(
        visible = templating, api = api, onClose = { templating = false },
        onCreated = onSwitch,
    )

    BiNamePanel(
        naming, "新建看板", "", "创建", error = error, loading = busy,
        onConfirm = {
            scope.launch {
                // Passes the api, the entered name, and setters for the busy flag, the error text
                // and closing the panel, leaving the create-and-switch steps to biSwitchDashboard.
                biSwitchDashboard(api, it, onSwitch, { busy = it }, { error = it }, { naming = false })
            }
        },
        onDismiss = { naming = false },
    )
}

/** 切换列表行：`[✓当前] 名称 [角色标签] [默认标签] owner 共享`，整行点选打开；
 *  非默认看板显示「设为默认」。 */
@Composable
private fun PickerRow(
    item: BiDashboardSummary, current: Boolean, setting: Boolean,
    onOpen: () -> Unit, onSetDefault: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Any permission other than Manage counts as shared and may show the owner line.
    val shared = item.permission != BiDashboardPermission.Manage
    // A tag appears only for staff dashboards whose role is in kRoleTags; other roles or a null
    // role give no tag.
    val roleTag = if (biIsStaffDashboard(item)) item.subjectRole?.let { kRoleTags[it] } else null
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(
            Modifier.weight(1f).clickable(onClick = onOpen)
                .semantics { contentDescription = item.name }
                .padding(vertical = rpx.dp(12), horizontal = rpx.dp(4)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        ) {
            // The fixed 16dp slot keeps names aligned whether or not the check mark is drawn.
            Box(Modifier.width(16.dp), contentAlignment = Alignment.TopStart) {
                if (current) Icon(PrilevioAiIcons.check, null, Modifier.size(16.dp), tint = PrilevioAiColors.primary)
            }
            Text(
                item.name, color = if (current) PrilevioAiColors.primary else PrilevioAiColors.foreground,
                fontSize = rpx.sp(14), maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            roleTag?.let { (label, tone) -> BiPageTag(label, tone) }
            if (item.isDefault) BiPageTag("默认", PrilevioAiColors.primary)
            // The owner text needs both a shared dashboard and a non-empty ownerName; a null or
            // empty owner hides it.
            if (shared) item.ownerName?.takeIf { it.isNotEmpty() }?.let {
                Text("$it 共享", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12), maxLines = 1)
            }
        }
        // 非默认行常显「设为默认」
        if (!item.isDefault) {
            // The 44dp minimum height keeps the button tappable. While this row's request runs it
            // drops to 40% opacity and ignores clicks, and other rows stay active.
            Box(
                Modifier.heightIn(min = 44.dp).alpha(if (setting) 0.4f else 1f)
                    .clickable(enabled = !setting, onClick = onSetDefault)  // 设置进行中禁用，防重复提交
                    .semantics { contentDescription = "把「${item.name}」设为默认" }
                    .padding(horizontal = rpx.dp(8)),
                contentAlignment = Alignment.Center,
            ) { Text("设为默认", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12)) }
        }
    }
}
