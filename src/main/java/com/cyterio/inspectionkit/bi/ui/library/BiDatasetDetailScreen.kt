/*
 * Renders the detail page for one BI dataset, which is either a read-only built-in catalog or an
 * uploaded dataset, from a view model keyed by the dataset reference. The screen collects the view
 * model's detail, preview, saving and deleting flows. From the Ready detail it works out whether
 * the dataset is uploaded and whether the user holds Manage access, and that access gates the
 * edit, share and delete actions and their panels. Before a detail exists it shows a spinner or a
 * retry. Once ready it stacks facts, dashboard usage, the field schema and a row preview in one
 * scrolling column, and draws the chat, edit and sharing panels and the delete dialog after that
 * column.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.chat.biCountText
import com.cyterio.inspectionkit.bi.chat.kBiFieldTypeLabels
import com.cyterio.inspectionkit.bi.domain.BiCatalogField
import com.cyterio.inspectionkit.bi.domain.BiDatasetAccess
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetDetail
import com.cyterio.inspectionkit.bi.domain.BiDatasetUsage
import com.cyterio.inspectionkit.bi.domain.BiFieldRole
import com.cyterio.inspectionkit.bi.domain.BiFieldType
import com.cyterio.inspectionkit.bi.domain.BiNamedKey
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.catalog
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.biTimeLabel
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiDialog
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.dashboard.BiPageChatPanel
import com.cyterio.inspectionkit.composeUI.charts.bi.BiSurfaceCard
import com.cyterio.inspectionkit.composeUI.charts.bi.BiTableView
import com.cyterio.inspectionkit.composeUI.charts.bi.CardLoading
import com.cyterio.inspectionkit.composeUI.charts.bi.CardNotice
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import kotlinx.coroutines.launch

/** Field kind (measure, time or category) followed by the field type label. */
fun biFieldKindText(field: BiCatalogField): String {
    // Role is checked before type, so a measure field with a date type is still labeled numeric.
    // Non-measure date and datetime fields are labeled time, and every other field falls into the
    // category kind.
    val kind = when {
        field.role == BiFieldRole.Measure -> "数值"
        field.type == BiFieldType.Date || field.type == BiFieldType.Datetime -> "时间"
        else -> "分类"
    }
    // Map.getValue throws when the key is absent, so every BiFieldType that can reach this
    // function needs an entry in kBiFieldTypeLabels.
    return "$kind · ${kBiFieldTypeLabels.getValue(field.type)}"
}

@Composable
fun BiDatasetDetailScreen(
    datasetRef: String,
    onBack: () -> Unit,
    onOpenDashboard: (String) -> Unit,
    onDeleted: () -> Unit,
) {
    // The key includes datasetRef, so each dataset gets its own view model in the store. The
    // factory only runs when no instance exists yet for that key.
    val detailViewModel: BiDatasetDetailViewModel = viewModel(
        key = "bi-dataset-$datasetRef",
        factory = BiViewModelFactory { BiDatasetDetailViewModel(datasetRef, chatRepository = AiAssistantRepository()) },
    )
    val state by detailViewModel.state.collectAsStateWithLifecycle()
    val preview by detailViewModel.preview.collectAsStateWithLifecycle()
    val saving by detailViewModel.saving.collectAsStateWithLifecycle()
    val saveError by detailViewModel.saveError.collectAsStateWithLifecycle()
    val deleting by detailViewModel.deleting.collectAsStateWithLifecycle()
    val deleteError by detailViewModel.deleteError.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    val scope = rememberCoroutineScope()
    // Only the Ready state carries a detail. In every other state this is null, and the header and
    // body fall back to their placeholder forms.
    val detail = (state as? BiDatasetDetailState.Ready)?.detail
    val uploaded = detail as? BiDatasetDetail.Uploaded
    val permission = uploaded?.dataset?.permission
    // Built-in datasets have no permission here, so canManage is false for them and all management
    // actions stay hidden.
    val canManage = permission == BiDatasetAccess.Manage
    // Holds which side panel is open, with null meaning none. It lives in composition rather than
    // in the view model.
    val panel = remember { mutableStateOf<DatasetPanel?>(null) }
    val confirmingDelete = remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        // The title falls back to a generic label until the detail has loaded. The tag and the
        // actions are null in that state, so the header shows only the title and back button.
        BiPageHeader(
            detail?.catalog?.label?.biText() ?: "数据", onBack,
            tag = if (uploaded != null) {
                { BiDatasetVisibilityTag(uploaded.dataset.visibility) }
            } else if (detail != null) {
                {
                    // This is the fixed tag for built-in datasets, sized with its own rpx inside
                    // the tag lambda.
                    val tagRpx = rememberBiRpx()
                    Text(
                        "门店系统",
                        modifier = Modifier
                            .clip(RoundedCornerShape(tagRpx.dp(99)))
                            .background(PrilevioAiColors.muted)
                            .padding(horizontal = tagRpx.dp(8), vertical = tagRpx.dp(3)),
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = tagRpx.sp(10),
                    )
                }
            } else null,
            actions = if (detail != null) {
                {
                    DatasetActions(
                        canManage,
                        deleting,
                        { detailViewModel.analyze() },
                        {
                            // Clears any error left from an earlier save, so the edit panel does
                            // not open already showing it.
                            detailViewModel.clearSaveError()
                            panel.value = DatasetPanel.Edit
                        },
                        { panel.value = DatasetPanel.Share },
                        { confirmingDelete.value = true },
                    )
                }
            } else null,
        )
        if (detail == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // Missing offers a retry that navigates back, and Failed offers one that
                // refreshes. Any other state without a detail shows the spinner.
                when (state) {
                    is BiDatasetDetailState.Missing -> BiRetry("数据不存在，或你没有使用权限", onBack)
                    is BiDatasetDetailState.Failed -> BiRetry(onRetry = { detailViewModel.refresh() })
                    else -> BiSpinner()
                }
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
                    .padding(rpx.dp(16)).navigationBarsPadding().padding(bottom = rpx.dp(16)),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(16)),
            ) {
                // A failed delete is reported at the top of the body, above the facts, in a card
                // with a destructive-colored border.
                deleteError?.let {
                    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(rpx.dp(12))).background(PrilevioAiColors.card).border(1.dp, PrilevioAiColors.destructive, RoundedCornerShape(rpx.dp(12))).padding(rpx.dp(12))) {
                        CardNotice(it, danger = true)
                    }
                }
                DatasetFacts(detail)
                // Usage only exists for uploaded datasets, so built-in datasets skip this section.
                uploaded?.let { UsageSection(it.usageDetail, onOpenDashboard) }
                SchemaSection(detail.catalog)
                if (uploaded != null) {
                    // Only uploaded datasets have a row preview. The total row count is passed in
                    // separately from the preview rows for the section title.
                    PreviewSection(preview, uploaded.dataset.rowCount) { detailViewModel.retryPreview() }
                }
            }
        }
    }
    // The chat panel is composed only when the view model exposes a chat. It sits outside the
    // Column, so it is drawn after the page content.
    detailViewModel.chat?.let { BiPageChatPanel(it, kBiDatasetChatTool) }

    val dataset = uploaded?.dataset
    // Both panels stay in composition for managers of uploaded datasets and receive an open flag,
    // rather than being added and removed.
    if (dataset != null && canManage) {
        // update suspends and returns success. The panel closes only on true, so after a failure
        // it stays open and shows saveError.
        BiDatasetEditPanel(panel.value == DatasetPanel.Edit, dataset, saving, saveError, { request ->
            scope.launch { if (detailViewModel.update(request)) panel.value = null }
        }) { panel.value = null }
        // After a sharing change, the panel asks the view model to refresh so the visibility tag
        // and the facts reload.
        BiDatasetSharingPanel(panel.value == DatasetPanel.Share, dataset, detailViewModel.api, { detailViewModel.refresh() }) { panel.value = null }
    }
    // The dialog is only shown while a dataset is known, because its message embeds the dataset
    // name.
    if (confirmingDelete.value && dataset != null) {
        BiDialog(
            "删除数据", "删除「${dataset.name}」后，它就不能再用来提问或做图表。正在看板上使用的数据不能删除。",
            "删除", true,
            {
                // The dialog closes before remove is launched, so the confirm button cannot fire a
                // second delete. onDeleted runs only when remove returns true; otherwise
                // deleteError appears in the body.
                confirmingDelete.value = false
                scope.launch { if (detailViewModel.remove()) onDeleted() }
            },
            { confirmingDelete.value = false },
        )
    }
}

@Composable
private fun DatasetActions(canManage: Boolean, deleting: Boolean, onAnalyze: () -> Unit, onEdit: () -> Unit, onShare: () -> Unit, onDelete: () -> Unit) {
    // Analysis is offered to every viewer, including users of built-in datasets and those without
    // Manage access.
    BiButton("用 AI 分析", PrilevioAiIcons.Sparkles, tone = BiButtonTone.Primary, onClick = onAnalyze)
    if (canManage) {
        BiButton(icon = PrilevioAiIcons.Pencil, contentDescription = "编辑名称和说明", onClick = onEdit)
        BiButton(icon = BiDashIcons.Share2, contentDescription = "共享", onClick = onShare)
        // loading reflects the deleting flow, so the button shows progress while remove is
        // running.
        BiButton(icon = PrilevioAiIcons.Trash2, loading = deleting, contentDescription = "删除", onClick = onDelete)
    }
}

/**
 * Shared titled card used by every section on this page. The content lambda runs inside a padded,
 * spaced Column.
 */
@Composable
fun DetailSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    val rpx = rememberBiRpx()
    BiSurfaceCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(rpx.dp(16)), verticalArrangement = Arrangement.spacedBy(rpx.dp(12))) {
            Text(title, color = PrilevioAiColors.foreground, fontSize = rpx.sp(14), fontWeight = FontWeight.Medium)
            content()
        }
    }
}

@Composable
private fun FactRow(label: String, value: String) {
    val rpx = rememberBiRpx()
    Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(12))) {
        // The fixed label width keeps every value in a section starting at the same horizontal
        // offset.
        Text(label, modifier = Modifier.width(rpx.dp(72)), color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
        Text(value, modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = rpx.sp(13))
    }
}

@Composable
private fun DatasetFacts(detail: BiDatasetDetail) {
    val rpx = rememberBiRpx()
    val description = detail.catalog.description.biText()
    // Any other detail subtype renders nothing here.
    when (detail) {
        is BiDatasetDetail.Builtin -> DetailSection("说明") {
            CardNotice(if (description.isEmpty()) "门店系统里的业务数据。" else description)
            FactRow("类型", "内置数据，只读")
            FactRow("字段", "你的角色可以用 ${detail.catalog.fields.size} 个字段")
        }
        is BiDatasetDetail.Uploaded -> {
            val dataset = detail.dataset
            // Empty strings are dropped before joining. For example, file "a.xlsx" with sheet "S1"
            // yields "a.xlsx · " followed by the quoted sheet label, and with neither present the
            // source row is hidden.
            val source = listOfNotNull(
                dataset.sourceFileName?.takeIf { it.isNotEmpty() },
                dataset.sourceSheet?.takeIf { it.isNotEmpty() }?.let { "工作表「$it」" },
            ).joinToString(" · ")
            DetailSection("说明") {
                CardNotice(dataset.description?.takeIf { it.isNotEmpty() } ?: "还没有说明。")
                Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(8))) {
                    if (source.isNotEmpty()) FactRow("来源文件", source)
                    FactRow("规模", "${biCountText(dataset.rowCount)} 行 · ${dataset.columnCount} 列")
                    FactRow("版本", "第 ${dataset.versionNo} 版")
                    // When the owner name is null or empty, only the creation time label remains.
                    FactRow("上传", listOfNotNull(dataset.ownerName?.takeIf { it.isNotEmpty() }, biTimeLabel(dataset.createdAt)).joinToString(" · "))
                    // A null lastUsedAt shows a never-used message instead of a time label.
                    FactRow("上次使用", dataset.lastUsedAt?.let { biTimeLabel(it) } ?: "还没有用过")
                    FactRow("我的权限", if (dataset.permission == BiDatasetAccess.Manage) "可管理：改名、说明、共享和删除" else "可使用：查看、预览和用它做图表")
                }
            }
        }
        else -> Unit
    }
}

@Composable
private fun UsageSection(usage: BiDatasetUsage, onOpenDashboard: (String) -> Unit) {
    val rpx = rememberBiRpx()
    DetailSection("用在哪些看板") {
        // The empty message appears only when there are no visible dashboards and none hidden.
        // With only hidden ones, the notice at the end of the section is shown instead.
        if (usage.dashboards.isEmpty() && usage.hiddenDashboardCount == 0) CardNotice("还没有看板用到这份数据。")
        // Each row opens its dashboard by id, and the row's semantics description is the dashboard
        // name.
        usage.dashboards.forEach { dashboard ->
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(rpx.dp(8))).clickable { onOpenDashboard(dashboard.dashboardId) }.semantics { contentDescription = dashboard.name },
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(10)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(Modifier.size(rpx.dp(28)).clip(RoundedCornerShape(rpx.dp(8))).background(PrilevioAiColors.amber.tint(0.14f)), contentAlignment = Alignment.Center) {
                    Icon(PrilevioAiIcons.LayoutDashboard, null, modifier = Modifier.size(15.dp), tint = PrilevioAiColors.amber)
                }
                Text(dashboard.name, modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), overflow = TextOverflow.Ellipsis, maxLines = 1)
                Text("${dashboard.cardCount} 张图表", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
                Icon(PrilevioAiIcons.ChevronRight, null, modifier = Modifier.size(15.dp), tint = PrilevioAiColors.mutedForeground)
            }
        }
        // Dashboards the user cannot see are reported only as a count, never listed.
        if (usage.hiddenDashboardCount > 0) CardNotice("另有 ${usage.hiddenDashboardCount} 个你看不到的看板也在用。")
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SchemaSection(catalog: BiDatasetCatalog) {
    val rpx = rememberBiRpx()
    DetailSection("字段（${catalog.fields.size}）") {
        Column {
            // A divider is drawn before every field except the first, so separators only appear
            // between fields.
            catalog.fields.forEachIndexed { index, field ->
                if (index > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(PrilevioAiColors.border))
                FlowRow(Modifier.fillMaxWidth().padding(vertical = rpx.dp(8)), horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)), verticalArrangement = Arrangement.spacedBy(rpx.dp(4))) {
                    Text(field.label.biText(), color = PrilevioAiColors.foreground, fontSize = rpx.sp(13))
                    Text(biFieldKindText(field), color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
                }
            }
        }
    }
}

@Composable
private fun PreviewSection(preview: BiDatasetPreviewState, rowCount: Int, onRetry: () -> Unit) {
    val ready = preview as? BiDatasetPreviewState.Ready
    // The table spec is rebuilt only when the Ready instance changes, with one column key for each
    // preview column.
    val viz = remember(ready) {
        ready?.let { BiVizSpec.Table(it.preview.columns.map { column -> BiNamedKey(column.key) }) }
    }
    // For example, 20 preview rows of a 1500-row dataset gives a title with 20 shown rows and 1500
    // total, formatted by biCountText. Non-Ready states use the plain title.
    DetailSection(if (ready != null) "数据预览（前 ${ready.preview.rows.size} 行，共 ${biCountText(rowCount)} 行）" else "数据预览") {
        when (preview) {
            is BiDatasetPreviewState.Loading -> CardLoading("正在读取数据…")
            is BiDatasetPreviewState.Failed -> {
                CardNotice("预览没有加载出来。", danger = true)
                BiRetry(onRetry = onRetry)
            }
            else -> if (ready != null && ready.preview.rows.isNotEmpty() && viz != null) {
                BiTableView(viz, ready.preview)
            } else {
                CardNotice("这份数据没有行。")
            }
        }
    }
}
