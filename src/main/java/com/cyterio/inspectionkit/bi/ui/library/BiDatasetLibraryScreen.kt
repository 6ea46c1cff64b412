/*
 * Renders the user's data library as a scrollable page with three sections: their own uploads and
 * datasets, datasets shared with them, and built-in catalog data. The screen gets a view model and
 * collects its state. It asks for a reload whenever the page resumes. Loading, failure and ready
 * states each swap the body below a fixed header. Each section goes through LibrarySection, which
 * chooses between its tiles and an empty message. Every tile kind feeds LibraryTile a list of
 * optional note lines plus tags. A successful upload deletion calls back into the view model to
 * refresh the whole page.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.chat.isBiUploadDeletable
import com.cyterio.inspectionkit.bi.domain.BiDatasetAccess
import com.cyterio.inspectionkit.bi.domain.BiDatasetCatalog
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiUploadStatus
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.domain.chart.biText
import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.biTimeLabel
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.composeUI.charts.bi.BiSurfaceCard
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.rememberBiUploadDelete
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/** 我的数据页：三个独立区块。 */
@Composable
fun BiDatasetLibraryScreen(
    onBack: () -> Unit,
    onOpen: ((modelId: String) -> Unit)?,
    onAskAi: () -> Unit,
) {
    // The explicit key and factory mean one shared instance per owner scope. The factory only runs
    // when no view model is stored under that key yet.
    val viewModel: BiDatasetLibraryViewModel = viewModel(
        key = "bi-datasets",
        factory = BiViewModelFactory { BiDatasetLibraryViewModel() },
    )
    // Collection pauses while the lifecycle is below STARTED, so state changes made in the
    // background show up when the page becomes visible again.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    // This lifecycle is the DisposableEffect key below, so a new owner gets a fresh observer and
    // the old one is removed.
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // 每次回到本页重拉
    DisposableEffect(lifecycle) {
        // ON_RESUME covers both the first display and every return to this page. A newly added
        // observer is brought up to the current state, so it still sees ON_RESUME if the page is
        // already resumed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.load()
        }
        lifecycle.addObserver(observer)
        // Without this removal the observer would keep calling load after the screen leaves
        // composition.
        onDispose { lifecycle.removeObserver(observer) }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BiPageHeader(
            title = "我的数据",
            onBack = onBack,
            trailing = {
                BiButton(
                    icon = PrilevioAiIcons.sparkles,
                    tone = BiButtonTone.Primary,
                    accessibilityLabel = "上传并分析",
                    onClick = onAskAi,
                )
            },
        )

        // Any state not matched by the first three branches falls through to the else branch, so
        // only the header is drawn.
        when (val loaded = state.value) {
            BiLibraryState.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { BiSpinner() }

            BiLibraryState.Failed -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) { BiRetry(onRetry = viewModel::refresh) }

            is BiLibraryState.Ready -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(rpx.dp(16))
                    .navigationBarsPadding()
                    .padding(bottom = rpx.dp(16)),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(24)),
                horizontalAlignment = Alignment.Start,
            ) {
                // This builds a click handler for a given id. It is remembered against onOpen so
                // the outer function is rebuilt only when the navigation callback changes. When
                // onOpen is null, the callers pass null instead, and those tiles are not
                // clickable.
                val open: (String) -> () -> Unit = remember(onOpen) { { ref -> { onOpen?.invoke(ref) } } }

                // The first section's count adds uploads and owned datasets. The empty text shows
                // only when both lists are empty, for example 0 + 0. With 2 uploads and 1 dataset
                // the header shows 3.
                LibrarySection(
                    title = "我上传的",
                    hint = "新上传的数据只有你能看到，共享与否由你决定。",
                    empty = "还没有上传过表格。在 AI 对话里上传 Excel 或 CSV，就会出现在这里。",
                    count = loaded.library.uploads.size + loaded.library.mine.size,
                ) {
                    // Keying by upload id keeps each tile's remembered delete state with its own
                    // upload when a refresh removes or reorders entries.
                    loaded.library.uploads.forEach { upload ->
                        key(upload.id) { UploadTile(upload, { viewModel.refresh() }) }
                    }
                    loaded.library.mine.forEach { dataset ->
                        key(dataset.id) {
                            DatasetTile(
                                dataset = dataset,
                                onOpen = onOpen?.let { open(dataset.id) },
                            )
                        }
                    }
                }

                LibrarySection(
                    title = "共享给我",
                    hint = null,
                    empty = "还没有同事共享数据给你。",
                    count = loaded.library.shared.size,
                ) {
                    loaded.library.shared.forEach { dataset ->
                        key(dataset.id) {
                            DatasetTile(
                                dataset = dataset,
                                onOpen = onOpen?.let { open(dataset.id) },
                            )
                        }
                    }
                }

                LibrarySection(
                    title = "内置数据",
                    hint = "门店系统里的业务数据，可以直接提问。",
                    empty = "当前角色没有可用的内置数据。",
                    count = loaded.library.builtin.size,
                ) {
                    // Built-in entries are keyed and opened by their model value, not by an id.
                    loaded.library.builtin.forEach { dataset ->
                        key(dataset.model) {
                            BuiltinTile(
                                catalog = dataset.catalog,
                                onOpen = onOpen?.let { open(dataset.model) },
                            )
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}

/** 一个区块：标题 + 数量 + 说明，有数据时列出卡片，否则显示空态文案。 */
@Composable
private fun LibrarySection(
    title: String,
    hint: String?,
    empty: String,
    count: Int,
    tiles: @Composable () -> Unit,
) {
    val rpx = rememberBiRpx()
    Column(
        verticalArrangement = Arrangement.spacedBy(rpx.dp(10)),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(2))) {
            Text(
                text = buildAnnotatedString {
                    append(title)
                    // The count is added after two spaces in a smaller, muted style, and only when
                    // positive. A title with count 3 reads as the title followed by "  3".
                    if (count > 0) {
                        withStyle(
                            SpanStyle(
                                fontSize = rpx.sp(12),
                                fontWeight = FontWeight.Normal,
                                color = PrilevioAiColors.mutedForeground,
                            ),
                        ) { append("  $count") }
                    }
                },
                color = PrilevioAiColors.foreground,
                fontSize = rpx.sp(14),
                fontWeight = FontWeight.Medium,
            )
            // A null hint adds no line, so the title sits alone above the content.
            if (hint != null) {
                Text(hint, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
            }
        }
        // The caller supplies the count, and the tiles lambda is never invoked when it is zero or
        // negative.
        if (count <= 0) {
            Text(
                text = empty,
                color = PrilevioAiColors.mutedForeground,
                fontSize = rpx.sp(13),
            )
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(12))) { tiles() }
        }
    }
}

/** 一行数据：图标 + 名称 + 注记行。这页所有数据卡片共用。 */
@Composable
fun LibraryTile(
    icon: ImageVector,
    color: Color,
    name: String,
    /** 注记行；非空的才渲染，最后一行危险时标红。 */
    lines: List<String?>,
    /** 末行是警告类文案——按危险态渲染。 */
    danger: Boolean = false,
    /** 描述这条数据的完整语义；正文被省略时仍有完整可读文本。 */
    accessibilityLabel: String? = null,
    onClick: (() -> Unit)? = null,
    action: (@Composable () -> Unit)? = null,
    /** 名称旁的标签，调用方自己给语义色。 */
    tags: @Composable RowScope.() -> Unit = {},
) {
    val rpx = rememberBiRpx()
    // Null and empty entries are dropped before rendering, which is why the non-null assertion
    // cannot fail. Danger colouring then targets the last surviving line, not the last input slot.
    val shown = lines.filter { !it.isNullOrEmpty() }.map { it!! }
    // A content description is attached only when a label is given. Otherwise the base modifier is
    // used unchanged.
    BiSurfaceCard(
        modifier = Modifier.fillMaxWidth().let { base ->
            accessibilityLabel?.let { base.semantics { contentDescription = it } } ?: base
        },
        onClick = onClick,
    ) {
        Row(
            modifier = Modifier.padding(rpx.dp(14)),
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)),
            verticalAlignment = Alignment.Top,
        ) {
            // The icon sits in a 40-unit rounded square filled with a light tint of the tile
            // colour.
            Box(
                modifier = Modifier
                    .size(rpx.dp(40))
                    .clip(RoundedCornerShape(rpx.dp(10)))
                    .background(color.tint(0.14f)),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no content description of its own. Any spoken text comes from the
                // card-level label.
                Icon(icon, null, modifier = Modifier.size(20.dp), tint = color)
            }
            // Weight 1 gives the text column all width left over after the icon and the optional
            // action, keeping the action at the trailing edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(4)),
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name also takes weight 1 inside its row, so long names are cut with an
                    // ellipsis while the tags keep their space.
                    Text(
                        name,
                        color = PrilevioAiColors.foreground,
                        fontSize = rpx.sp(14),
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    tags()
                }
                // Example: lines [time, state, null, "error"] with danger set shows three lines,
                // and only "error" is red. If the last slot is null, the red moves to the state
                // line instead.
                shown.forEachIndexed { index, row ->
                    Text(
                        row,
                        color = if (danger && index == shown.lastIndex) {
                            PrilevioAiColors.destructive
                        } else {
                            PrilevioAiColors.mutedForeground
                        },
                        fontSize = rpx.sp(12),
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            if (action != null) action()
        }
    }
}

@Composable
fun BiDatasetVisibilityTag(visibility: BiDatasetVisibility?) {
    // Only Store is treated as shared, with a green colour and the people icon. A null visibility
    // is looked up as Private, and a missing map entry yields an empty label.
    val shared = visibility == BiDatasetVisibility.Store
    BiPageTag(
        kBiDatasetVisibilityTags[visibility ?: BiDatasetVisibility.Private].orEmpty(),
        if (shared) PrilevioAiColors.green else PrilevioAiColors.mutedForeground,
        if (shared) PrilevioAiIcons.users else BiDashIcons.lock,
    )
}

/**
 * Owned and shared datasets render the same way. The note lines are the description, source text
 * and usage text, and empty ones are skipped by LibraryTile.
 */
@Composable
private fun DatasetTile(dataset: BiUploadedDatasetView, onOpen: (() -> Unit)?) {
    LibraryTile(
        icon = PrilevioAiIcons.database,
        color = PrilevioAiColors.amber,
        name = dataset.name,
        lines = listOf(dataset.description, biDatasetSourceText(dataset), biDatasetUsageText(dataset)),
        accessibilityLabel = "打开数据 ${dataset.name}",
        onClick = onOpen,
        tags = {
            BiDatasetVisibilityTag(dataset.visibility)
            if (dataset.permission != BiDatasetAccess.Manage) {
                // Any permission other than Manage adds a use-only tag next to the visibility tag.
                BiPageTag("只能使用", PrilevioAiColors.violet)
            }
        },
    )
}

/**
 * Built-in entries show a localized label and description, plus a line with the catalog's field
 * count.
 */
@Composable
private fun BuiltinTile(catalog: BiDatasetCatalog, onOpen: (() -> Unit)?) {
    val label = biText(catalog.label)
    LibraryTile(
        icon = BiDashIcons.table2,
        color = PrilevioAiColors.blue,
        name = label,
        lines = listOf(biText(catalog.description), "${catalog.fields.size} 个字段"),
        accessibilityLabel = "打开数据 $label",
        onClick = onOpen,
    )
}

@Composable
private fun UploadTile(upload: BiUploadView, onDeleted: () -> Unit) {
    // The delete helper receives onDeleted, which the screen wires to a view model refresh. Its
    // deleting flag and error are read below.
    val removal = rememberBiUploadDelete(onDeleted)
    val failed = upload.status == BiUploadStatus.Failed
    val ended = upload.status == BiUploadStatus.Expired
    val error = removal.error
    LibraryTile(
        icon = if (failed) BiDashIcons.fileWarning else PrilevioAiIcons.fileSpreadsheet,
        color = if (failed) PrilevioAiColors.destructive else PrilevioAiColors.primary,
        name = upload.fileName.ifEmpty { "表格" },
        lines = listOf(
            "上传于 ${biTimeLabel(upload.createdAt)}",
            biUploadStateText(upload),
            "在上传它的 AI 对话里继续".takeIf { !failed && !ended },
            error,
        ),
        danger = failed || error != null,
        action = if (!isBiUploadDeletable(upload)) null else {
            {
                BiButton(
                    icon = PrilevioAiIcons.trash2,
                    tone = BiButtonTone.Quiet,
                    accessibilityLabel = "删除这次上传",
                    loading = removal.deleting,
                    onClick = { removal.ask(upload) },
                )
            }
        },
        tags = {
            BiPageTag(
                if (failed) "没有导入" else if (ended) "已结束" else "导入中",
                if (failed) PrilevioAiColors.destructive
                else if (ended) PrilevioAiColors.mutedForeground
                else PrilevioAiColors.primary,
            )
        },
    )
    // This is composed on every recomposition of the tile, and the delete helper decides whether
    // its dialog actually shows.
    removal.Dialog()
}
