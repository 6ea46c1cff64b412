/*
 * Renders the dashboard list screen from a view model's list state and recommended-set state, both
 * collected with lifecycle awareness. The top-level composable owns four pieces of remembered UI
 * state: the open name prompt, a busy flag, an error message and the dashboard pending deletion.
 * It passes plain callbacks down to the section, tile and empty-state composables, which only
 * raise events and hold no state of their own. Create and rename share one name panel whose mode
 * follows the current NamePrompt. Submitting a name, using the recommended set and deleting are
 * each launched as an action object on a composition-scoped coroutine. A not-enabled check returns
 * before anything else is drawn, and the list body then picks between loading, failed, empty and
 * populated layouts.
 */
package com.cyterio.inspectionkit.bi.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.domain.BiDashboardPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardSummary
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.kBiPermissionLabels
import com.cyterio.inspectionkit.bi.ui.kBiVisibilityTags
import com.cyterio.inspectionkit.bi.ui.biDashboardSections
import com.cyterio.inspectionkit.bi.ui.biDashboardTileFacts
import com.cyterio.inspectionkit.bi.ui.biDeleteDashboardMessage
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiDialog
import com.cyterio.inspectionkit.bi.ui.components.BiNamePanel
import com.cyterio.inspectionkit.bi.ui.components.BiPageHeader
import com.cyterio.inspectionkit.bi.ui.components.BiPageTag
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiSpinner
import com.cyterio.inspectionkit.bi.ui.dashboard.BiNotEnabled
import com.cyterio.inspectionkit.bi.ui.dashboard.BiOnReturn
import com.cyterio.inspectionkit.composeUI.charts.bi.BiSurfaceCard
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import kotlinx.coroutines.launch

/** "数据看板" list: 我的看板, 员工看板 (only when there are any) and the read-only 共享给我.
 *  Create / rename run through a [NamePrompt] shown in [BiNamePanel]; delete asks for
 *  confirmation in a dialog. [BiOnReturn] refreshes the list on return.
 */
@Composable
fun BiDashboardListScreen(
    onBack: () -> Unit,
    onOpen: (id: String) -> Unit,
    onAskAi: () -> Unit,
    onOpenLibrary: () -> Unit = {},
    onOpenExports: () -> Unit = {},
) {
    // The explicit key plus factory makes the same view model instance be reused for this key in
    // the owning ViewModelStore; the factory lambda only runs when none exists yet.
    val viewModel: BiDashboardListViewModel =
        viewModel(key = "bi-dashboards", factory = BiViewModelFactory { BiDashboardListViewModel() })
    // Every branch below reads from this one snapshot: notEnabled, items (nullable) and failed.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Only the empty-state card reads this, to decide whether a recommended set is offered or has
    // failed.
    val defaultSet by viewModel.defaultSet.collectAsStateWithLifecycle()
    val rpx = rememberBiRpx()
    // Coroutines launched here are cancelled when this composable leaves composition, so work
    // started from the panel or dialog does not outlive the screen.
    val scope = rememberCoroutineScope()

    // create / rename panel + async state + the delete confirm target
    val prompt = remember { mutableStateOf<NamePrompt?>(null) }
    // busy and error are passed to the name panel; being remembered locally rather than held in
    // the view model, they are reset whenever this screen is recomposed from scratch.
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Non-null means the delete confirmation dialog is shown for that summary; dismissing sets it
    // back to null.
    val deleting = remember { mutableStateOf<BiDashboardSummary?>(null) }

    // Refresh the list whenever the user comes back to this screen.
    BiOnReturn(viewModel.visits) { viewModel.refresh() }

    // BiOnReturn is registered above this early return, so the refresh-on-return hook is installed
    // whether or not the feature is enabled.
    if (state.notEnabled) {
        BiNotEnabled(title = "数据看板", onBack = onBack)
        return
    }

    // Clearing error first stops a message from an earlier failed attempt appearing in a freshly
    // opened prompt; both create and rename enter through here.
    val openPrompt = { p: NamePrompt -> error.value = null; prompt.value = p }
    // Reads prompt at the moment of submission, so a submit that arrives after the panel was
    // closed (prompt null) launches nothing; the trailing Unit fixes the lambda's return type.
    val submitName = { name: String ->
        val p = prompt.value
        if (p != null) {
            // The action gets the mutable state holders themselves, not their current values,
            // along with the prompt captured at submit time, and is invoked as soon as it is
            // built.
            scope.launch { SubmitNameAction(p, viewModel, name, onOpen, busy, error, prompt)() }
        }
        Unit
    }

    // Children of this Box stack in order, so the name panel and delete dialog, drawn after the
    // list column, sit above it.
    Box(modifier = Modifier.fillMaxSize().background(PrilevioAiColors.background)) {
        Column(modifier = Modifier.fillMaxSize()) {
            BiPageHeader(
                title = "数据看板", onBack = onBack,
                actions = {
                    // Icon-only shortcuts, then the primary 新建看板 button.
                    BiButton(icon = PrilevioAiIcons.database, a11yLabel = "我的数据", onClick = onOpenLibrary)
                    BiButton(icon = BiDashIcons.fileDown, a11yLabel = "导出记录", onClick = onOpenExports)
                    BiButton(icon = PrilevioAiIcons.sparkles, a11yLabel = "问 AI", onClick = onAskAi)
                    BiButton("新建看板", PrilevioAiIcons.circlePlus, BiButtonTone.Primary) { openPrompt(NamePrompt.Create) }
                },
            )

            // Copied to a local so the null check smart-casts for the rest of the block; state is
            // a delegated property and cannot be smart-cast directly.
            val items = state.items
            if (items == null) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // With no items, failed chooses retry, which calls refresh again; otherwise
                    // the spinner shows. Example: a first load that errors shows retry rather than
                    // an empty list.
                    if (state.failed) BiRetry(onRetry = viewModel::refresh) else BiSpinner()
                }
            } else {
                // Splits the items into mine, staff and shared lists; it is recomputed on each
                // recomposition of this branch.
                val sections = biDashboardSections(items)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(start = rpx.dp(16), top = rpx.dp(16), end = rpx.dp(16))
                        .navigationBarsPadding()
                        .padding(bottom = rpx.dp(32)),
                    verticalArrangement = Arrangement.spacedBy(rpx.dp(24)),
                ) {
                    // Checked on the whole list, not on the sections, so an empty result replaces
                    // all three sections, including 共享给我, with the empty-state card.
                    if (items.isEmpty()) {
                        // The recommended-set action receives onOpen, the same callback the tiles
                        // use to open a dashboard.
                        DashboardListEmpty(
                            recommended = defaultSet,
                            onUseRecommended = {
                                scope.launch { OpenDefaultSetAction(viewModel, onOpen)() }
                                Unit
                            },
                            onAskAi = onAskAi,
                            onCreate = { openPrompt(NamePrompt.Create) },
                        )
                    } else {
                        // Whenever there are items this section is always shown; a user who only
                        // has shared dashboards sees it with its empty hint.
                        DashboardListSection(
                            title = "我的看板",
                            empty = "还没有看板。新建一个，或在 AI 对话里把图表加到看板。",
                            items = sections.mine,
                            onOpen = { onOpen(it.id) },
                            onRename = { openPrompt(NamePrompt.Rename(it)) },
                            onDelete = { deleting.value = it },
                        )
                        // Omitted entirely when there are no staff dashboards, which is why its
                        // empty text can be blank.
                        if (sections.staff.isNotEmpty()) {
                            DashboardListSection(
                                title = "员工看板",
                                empty = "",
                                items = sections.staff,
                                onOpen = { onOpen(it.id) },
                                onRename = { openPrompt(NamePrompt.Rename(it)) },
                                onDelete = { deleting.value = it },
                            )
                        }
                        // Tiles only draw rename and delete buttons for Manage permission, so
                        // these no-op callbacks back up the read-only section.
                        DashboardListSection(
                            title = "共享给我",
                            empty = "还没有同事共享看板给你。",
                            items = sections.shared,
                            onOpen = { onOpen(it.id) },
                            onRename = {}, onDelete = {}, // read-only — view detail only
                        )
                    }
                }
            }
        }

        // Visibility and mode both come from prompt: null hides the panel, Rename prefills the
        // current name with 保存, and Create starts blank with 创建.
        val current = prompt.value
        val rename = current as? NamePrompt.Rename
        // The final argument closes the panel by clearing prompt only; busy and error keep their
        // values until openPrompt clears error on the next open.
        BiNamePanel(
            current != null,
            if (rename != null) "重命名看板" else "新建看板",
            rename?.item?.name ?: "",
            if (rename != null) "保存" else "创建",
            error.value,
            busy.value,
            submitName,
            { prompt.value = null },
        )

        // Read into a local so it smart-casts to non-null and the confirm lambda deletes the
        // summary that was pending when the dialog was composed.
        val deleteTarget = deleting.value
        if (deleteTarget != null) {
            // Confirm launches DeleteDashboardAction with the captured target; onDismiss clears
            // deleting, which drops the dialog from composition.
            BiDialog(
                title = "删除看板",
                message = biDeleteDashboardMessage(deleteTarget),
                confirmText = "删除", destructive = true,
                onConfirm = { scope.launch { DeleteDashboardAction(viewModel, deleteTarget)() }; Unit },
                onDismiss = { deleting.value = null },
            )
        }
    }
}

/** Empty-state card: tinted dashboard glyph + 还没有数据看板 + guidance, the actions row
 *  (recommended set when offered, 问 AI, 新建看板) and the failure message when the
 *  recommended set could not be prepared. */
@Composable
private fun DashboardListEmpty(
    recommended: BiDefaultSetState,
    onUseRecommended: () -> Unit,
    onAskAi: () -> Unit,
    onCreate: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // True for every state except None, Failed included, so the recommended button and its hint
    // stay visible next to the failure message and the user can try again.
    val offered = recommended != BiDefaultSetState.None
    BiSurfaceCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(rpx.dp(32)),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(rpx.dp(10)),
        ) {
            // A purely decorative glyph, so contentDescription is null and screen readers skip it.
            Icon(PrilevioAiIcons.layoutDashboard, contentDescription = null,
                modifier = Modifier.size(32.dp), tint = PrilevioAiColors.amber)
            Text("还没有数据看板", color = PrilevioAiColors.foreground, fontSize = rpx.sp(16),
                fontWeight = FontWeight.Medium)
            Text(
                if (offered) "从为你的岗位准备的推荐看板开始，之后可以随时增删图表；也可以问 AI 或新建空看板。"
                else "问 AI 一个经营问题，把回答里的图表加到看板；或者先新建一个空看板。",
                color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(13),
                textAlign = TextAlign.Center,
            )
            // FlowRow wraps the buttons onto extra lines on narrow widths, keeping each line
            // centred.
            FlowRow(
                modifier = Modifier.padding(top = rpx.dp(6)),
                horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
            ) {
                // Placed first so the primary recommended action leads the row when it is offered.
                if (offered) {
                    BiButton("使用推荐看板", PrilevioAiIcons.layoutDashboard, BiButtonTone.Primary,
                        onClick = onUseRecommended)
                }
                BiButton("问 AI", PrilevioAiIcons.sparkles, onClick = onAskAi)
                BiButton("新建看板", PrilevioAiIcons.circlePlus, onClick = onCreate)
            }
            // The smart cast on the parameter exposes message; every other state shows no error
            // text.
            if (recommended is BiDefaultSetState.Failed) {
                Text(recommended.message, color = PrilevioAiColors.red, fontSize = rpx.sp(12))
            }
        }
    }
}

/** A labelled block of dashboard tiles — heading with the count when there are items,
 *  then the tiles spaced by rpx(12), or the [empty] line when there are none. */
@Composable
private fun DashboardListSection(
    title: String,
    empty: String,
    items: List<BiDashboardSummary>,
    onOpen: (BiDashboardSummary) -> Unit,
    onRename: (BiDashboardSummary) -> Unit,
    onDelete: (BiDashboardSummary) -> Unit,
) {
    val rpx = rememberBiRpx()
    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(10))) {
        Text(
            buildAnnotatedString {
                append(title)
                // The count is appended only for non-empty lists, in a smaller muted span; e.g.
                // three items render the title, two spaces, then 3.
                if (items.isNotEmpty()) {
                    withStyle(SpanStyle(color = PrilevioAiColors.mutedForeground,
                        fontSize = rpx.sp(12), fontWeight = FontWeight.Normal)) {
                        append("  ${items.size}")
                    }
                }
            },
            color = PrilevioAiColors.foreground, fontSize = rpx.sp(14),
            fontWeight = FontWeight.Medium,
        )
        // With no items the empty text is drawn as given; a blank string still occupies a row
        // within the column spacing.
        if (items.isNotEmpty()) {
            Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(12))) {
                items.forEach { d ->
                    // Keyed by id so each tile keeps its state across reorders.
                    key(d.id) {
                        DashboardTile(
                            item = d,
                            onOpen = { onOpen(d) },
                            onRename = { onRename(d) },
                            onDelete = { onDelete(d) },
                        )
                    }
                }
            }
        } else {
            Text(empty, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(13))
        }
    }
}

/** One dashboard tile: an amber-tinted square with the dashboard glyph, the name with its
 *  默认 / visibility / permission tags, a muted facts line, and rename / delete buttons for
 *  dashboards the user manages. Tapping the tile opens the dashboard. */
@Composable
private fun DashboardTile(
    item: BiDashboardSummary,
    onOpen: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Only Manage counts as owner; it gates the rename and delete buttons and suppresses the
    // permission tag.
    val owner = item.permission == BiDashboardPermission.Manage
    // Store visibility is drawn green with a users icon; any other non-null visibility gets the
    // muted colour and a lock icon.
    val shared = item.visibility == BiDashboardVisibility.Store
    BiSurfaceCard(
        modifier = Modifier.fillMaxWidth().semantics(mergeDescendants = false) {
            contentDescription = "打开看板 ${item.name}"
        },
        onClick = onOpen,
    ) {
        Row(
            modifier = Modifier.padding(rpx.dp(14)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            // A fixed 40-unit rounded square with a 14% amber tint, so every tile's glyph sits in
            // a badge of the same size.
            Box(
                modifier = Modifier
                    .size(rpx.dp(40))
                    .clip(RoundedCornerShape(rpx.dp(10)))
                    .background(tint(PrilevioAiColors.amber, 0.14f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(PrilevioAiIcons.layoutDashboard, contentDescription = null,
                    modifier = Modifier.size(20.dp), tint = PrilevioAiColors.amber)
            }
            // weight(1f) gives this column whatever width the icon square and manage buttons
            // leave, so long names shrink it instead of pushing the buttons off the tile.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(rpx.dp(4))) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name takes the width left after the tags and ellipsizes to one line, so
                    // the tags stay visible.
                    Text(
                        item.name,
                        modifier = Modifier.weight(1f),
                        color = PrilevioAiColors.foreground, fontSize = rpx.sp(14),
                        fontWeight = FontWeight.Medium,
                        maxLines = 1, overflow = TextOverflow.Ellipsis,
                    )
                    if (item.isDefault) BiPageTag("默认", PrilevioAiColors.primary)
                    // A tag is only shown when visibility is set. getValue throws if
                    // kBiVisibilityTags has no entry for a visibility value, so the map must cover
                    // every one.
                    item.visibility?.let { v ->
                        BiPageTag(
                            text = kBiVisibilityTags.getValue(v),
                            color = if (shared) PrilevioAiColors.green else PrilevioAiColors.mutedForeground,
                            icon = if (shared) PrilevioAiIcons.users else BiDashIcons.lock,
                        )
                    }
                    // Dashboards the user doesn't manage show their permission.
                    if (!owner) {
                        // A missing map entry and an empty label both yield no tag, unlike the
                        // visibility tag, where a missing entry throws.
                        kBiPermissionLabels[item.permission]?.takeIf { it.isNotEmpty() }
                            ?.let { BiPageTag(it, PrilevioAiColors.violet) }
                    }
                }
                // Kept to one ellipsized line so every tile keeps the same height whatever
                // biDashboardTileFacts returns.
                Text(
                    biDashboardTileFacts(item),
                    color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12),
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
            }
            // Shown only to owners, so the rename and delete callbacks can only fire from
            // dashboards with Manage permission.
            if (owner) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(4)),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Icon-only quiet manage actions.
                    BiButton(icon = PrilevioAiIcons.pencil, tone = BiButtonTone.Quiet,
                        a11yLabel = "重命名 ${item.name}", onClick = onRename)
                    // Quiet tone keeps the destructive icon low-key; the actual removal still
                    // waits for the confirmation dialog at screen level.
                    BiButton(icon = PrilevioAiIcons.trash2, tone = BiButtonTone.Quiet,
                        a11yLabel = "删除 ${item.name}", onClick = onDelete)
                }
            }
        }
    }
}
