/*
 * Shows a bottom panel that loads a dashboard's sharing settings and lets the user edit its
 * visibility and a per-member grant list as a local draft. After a confirmation step, it saves the
 * visibility and the grants together. BiSharingPanel owns all the state: it loads a SharingState
 * whenever the panel opens or retry is pressed, copies the saved grants into the draft, and
 * switches between the loading, retry, editor and confirmation views. VisibilityOption, GrantRow
 * and MemberPicker change the draft through callbacks. AudienceConfirm lists the resulting
 * audience and starts the save, which passes both the saved and the drafted settings to the
 * source.
 */
package com.cyterio.inspectionkit.bi.ui.sharing

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantPermission
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 共享看板面板：底部弹起，编辑可见范围与授权名单，确认后一次保存。
 */

private val kPermissions = listOf(BiDashboardGrantPermission.View, BiDashboardGrantPermission.Edit)

/**
 * visibility is the dashboard's currently saved visibility. It is the draft's starting value, the
 * baseline for change detection, and the visibility half of the save's before pair.
 */
@Composable
fun BiSharingPanel(
    visible: Boolean,
    ownerMemberId: Long,
    visibility: BiDashboardVisibility,
    source: BiSharingSource,
    onClose: () -> Unit,
    onSaved: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // The save launched from confirm runs in this composition-bound scope, so it is cancelled if
    // the panel leaves composition.
    val scope = rememberCoroutineScope()

    // 打开时重新读一次共享设置。
    val state = remember { mutableStateOf<SharingState>(SharingState.Loading) }
    // Retry counter. It is a key of the loading effect, so bumping it restarts the load even
    // though visible has not changed.
    val reload = remember { mutableStateOf(0) }
    // 读取失败落成 Failed，可重试；取消照常抛出。
    LaunchedEffect(visible, reload.value) {
        // While hidden, the effect does nothing and the last state stays in place. Reopening flips
        // visible and restarts the load, which shows Loading first.
        if (!visible) return@LaunchedEffect
        state.value = SharingState.Loading
        state.value = try {
            coroutineScope { loadSharingState(source) }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that closing the panel or restarting the effect stops
            // the load instead of recording it as Failed. Any other error becomes Failed, which
            // shows the retry view.
            throw e
        } catch (e: Throwable) {
            SharingState.Failed
        }
    }

    // 界面上编辑的草稿：可见范围与授权名单一起保存。
    var draftVisibility by remember { mutableStateOf(visibility) }
    // The draft grant list stays empty until the saved list arrives. The rows and the picker edit
    // it, and the save sends it as the new list.
    var grants by remember { mutableStateOf<List<BiDashboardGrantInput>>(emptyList()) }
    // Switches the editor to the audience confirmation step instead of saving straight away.
    var confirming by remember { mutableStateOf(false) }
    // Marks a save in flight; it drives the confirm button's loading state.
    var busy by remember { mutableStateOf(false) }
    // Holds the last save failure message shown on the confirmation step.
    var error by remember { mutableStateOf<String?>(null) }

    // 打开或读回已保存的名单时，用已保存的设置重置草稿。
    val ready = state.value as? SharingState.Ready
    // Null until loading succeeds. It is the baseline for change detection and the before list in
    // the save.
    val savedGrants = ready?.grants
    // Keyed on the saved list rather than on state. The draft is therefore reset when a load
    // yields new saved grants or the saved visibility changes, and otherwise keeps its edits
    // across recompositions. A reset also leaves the confirmation step and clears any save error.
    LaunchedEffect(visible, savedGrants, visibility) {
        if (visible && savedGrants != null) {
            draftVisibility = visibility
            grants = savedGrants
            confirming = false
            error = null
        }
    }

    val members = ready?.members ?: emptyList()
    // Resolves a member id to a display name through biMemberName against the loaded roster. Both
    // the grant rows and the confirmation lines use it.
    val nameOf: (Long) -> String = { id -> biMemberName(members, id) }
    // Recomputed only when the roster, the draft list or the owner id changes, so the picker's
    // candidates follow additions and removals immediately.
    val grantable = remember(members, grants, ownerMemberId) { biGrantable(members, grants, ownerMemberId) }
    // False until the settings load, which keeps Save disabled meanwhile. Example: saved Store
    // with draft Private gives true whatever the grants are. Switching back to Store with an
    // unchanged list gives false again.
    val changed = savedGrants != null &&
        (draftVisibility != visibility || !biSameGrants(savedGrants, grants))

    fun confirm() {
        // Without loaded settings there is no before pair, so confirming does nothing.
        val before = savedGrants ?: return
        busy = true
        error = null
        scope.launch {
            try {
                // Passes the saved visibility and grants first and the draft second, so the source
                // receives the old and new settings in a single call.
                source.save(
                    visibility to before,
                    draftVisibility to grants,
                )
                // The panel closes only after a successful save. On failure it stays on the
                // confirmation step and shows the error.
                onClose()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // The fixed sentence is the fallback handed to biErrorMessage for this exception.
                error = e.biErrorMessage("没有保存成功，请稍后重试。")
            } finally {
                // busy is cleared after both success and failure, so the confirm button always
                // leaves its loading state.
                busy = false
                onSaved()
            }
        }
    }

    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.Tall,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            Text("共享看板", color = PrilevioAiColors.foreground, fontSize = rpx.sp(15), fontWeight = FontWeight.Medium)
            // Every state other than Loading and Failed falls through to the editor branch.
            when (state.value) {
                is SharingState.Loading -> {
                    CardLoading(label = "正在读取共享设置…")
                }
                is SharingState.Failed -> {
                    // Incrementing the counter restarts the loading effect above.
                    BiRetry(onRetry = { reload.value++ })
                }
                else -> {
                    // Pressing Save does not write anything. It switches here to a review of who
                    // will see the dashboard, and only the confirm button on that review calls
                    // confirm.
                    if (confirming) {
                        AudienceConfirm(
                            lines = biAudienceLines(draftVisibility, grants, nameOf, members.size),
                            error = error,
                            busy = busy,
                            onBack = { confirming = false },
                            onConfirm = { confirm() },
                        )
                    } else {
                        // weight lets the scrolling list take the height left above the action
                        // row, so the buttons stay visible however long the grant list grows.
                        Column(
                            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                        ) {
                            // —— 可见范围 ——
                            VisibilityOption(
                                icon = BiDashIcons.Lock,
                                title = "私有",
                                detail = "只有你和下面添加的成员能看到",
                                selected = draftVisibility == BiDashboardVisibility.Private,
                                onClick = { draftVisibility = BiDashboardVisibility.Private },
                            )
                            VisibilityOption(
                                icon = PrilevioAiIcons.Users,
                                title = "门店可见",
                                detail = "本店所有成员都能查看；要让同事编辑，在下面添加",
                                selected = draftVisibility == BiDashboardVisibility.Store,
                                onClick = { draftVisibility = BiDashboardVisibility.Store },
                            )
                            // —— 授权名单 ——
                            Text("指定成员", color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), fontWeight = FontWeight.Medium)
                            // Each row is keyed by member id, so removing or changing one row
                            // keeps the other rows' composition attached to the right member. A
                            // permission change replaces only the matching entry and keeps the
                            // list order; removal filters the entry out.
                            grants.forEach { g ->
                                key(g.memberId) {
                                    GrantRow(
                                        name = nameOf(g.memberId),
                                        permission = g.permission,
                                        onChange = {
                                            grants = grants.map { gr ->
                                                if (gr.memberId == g.memberId) BiDashboardGrantInput(g.memberId, it) else gr
                                            }
                                        },
                                        onRemove = {
                                            grants = grants.filterNot { it.memberId == g.memberId }
                                        },
                                    )
                                }
                            }
                            // The picker is hidden once the draft holds 200 entries. At 199 it
                            // still shows, and one more pick brings the list to 200 and hides it.
                            // New picks always start with View permission.
                            if (grants.size < 200) {
                                MemberPicker(members = grantable, onPick = { m ->
                                    grants = grants + BiDashboardGrantInput(memberId = m.id, permission = BiDashboardGrantPermission.View)
                                })
                            }
                        }
                        // —— 底部动作栏 ——
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End),
                        ) {
                            BiButton(label = "取消", onClick = onClose)
                            // Disabled until the draft differs from the saved settings. Pressing
                            // it opens the confirmation step rather than saving.
                            BiButton(
                                label = "保存",
                                tone = BiButtonTone.Primary,
                                disabled = !changed,
                                onClick = { confirming = true },
                            )
                        }
                    }
                }
            }
        }
    }
}

/** 可见范围单选卡。 */
@Composable
fun VisibilityOption(
    icon: ImageVector, title: String, detail: String, selected: Boolean, onClick: () -> Unit,
) {
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(12))
    // Selection shows in three ways: a primary-tinted background, a primary border and a trailing
    // check icon. Role.RadioButton presents the card to accessibility services as a radio option.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(if (selected) PrilevioAiColors.primary.tint(0.05f) else PrilevioAiColors.card)
            .border(1.dp, if (selected) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
            .clickable(role = Role.RadioButton, onClick = onClick)
            .padding(rpx.dp(12)),
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icons have no content description; the title and detail texts carry the meaning.
        Icon(icon, null, modifier = Modifier.size(18.dp), tint = if (selected) PrilevioAiColors.primary else PrilevioAiColors.mutedForeground)
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(rpx.dp(2))) {
            Text(title, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), fontWeight = FontWeight.Medium)
            Text(detail, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
        }
        if (selected) {
            Icon(PrilevioAiIcons.Check, null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primary)
        }
    }
}

/** 一条已授权成员行：姓名 + 两档权限分段 + 移除。 */
@Composable
private fun GrantRow(
    name: String, permission: BiDashboardGrantPermission,
    onChange: (BiDashboardGrantPermission) -> Unit, onRemove: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Read during composition so the draw lambda below works with a plain color value.
    val border = PrilevioAiColors.border
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Draws a one-dp divider along the row's bottom edge, half a pixel above the
                // bottom, behind the row content.
                drawLine(
                    color = border,
                    start = Offset(0f, size.height - 0.5f),
                    end = Offset(size.width, size.height - 0.5f),
                    strokeWidth = 1.dp.toPx(),
                )
            }
            .padding(vertical = rpx.dp(8)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
    ) {
        // weight(1f) gives the name whatever width the chips and the remove button leave, and long
        // names end in an ellipsis.
        Text(
            name, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13),
            maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f),
        )
        // Draws one chip per entry of kPermissions, View then Edit, and selects the one matching
        // the current permission. getValue throws if kBiGrantLabels has no label for an option.
        kPermissions.forEach { option ->
            val on = permission == option
            BiChip(
                label = kBiGrantLabels.getValue(option),
                selected = on,
                onClick = { onChange(option) },
            )
        }
        // This icon-only button's description includes the member name, so screen readers can tell
        // the rows apart.
        BiButton(
            icon = PrilevioAiIcons.X,
            tone = BiButtonTone.Quiet,
            contentDescription = "移除 $name",
            onClick = onRemove,
        )
    }
}

/**
 * 添加成员：在传入的成员名单里本地搜索。
 */
@Composable
fun MemberPicker(members: List<BiStoreMember>, onPick: (BiStoreMember) -> Unit) {
    val rpx = rememberBiRpx()
    // The query lives in the picker itself and starts empty for each new picker instance. Matches
    // are recomputed from the passed roster whenever the roster or the query changes.
    var query by remember { mutableStateOf("") }
    val matches = remember(members, query) { biMemberMatches(members, query) }
    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(6))) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(rpx.dp(36))
                .background(PrilevioAiColors.input, RoundedCornerShape(rpx.dp(10)))
                .padding(horizontal = rpx.dp(10)),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        ) {
            Icon(PrilevioAiIcons.Search, null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.mutedForeground)
            Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                // The placeholder sits under the field in the same Box and shows only while the
                // query is empty.
                if (query.isEmpty()) {
                    Text("搜索本店成员", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(13))
                }
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = rpx.sp(13)),
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().semantics { contentDescription = "搜索本店成员" },
                    cursorBrush = SolidColor(PrilevioAiColors.primary),
                )
            }
        }
        // Each match is keyed by member id. Tapping a row hands that member to onPick; the caller
        // decides what adding means.
        matches.forEach { m ->
            key(m.id) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(rpx.dp(8)))
                        .clickable(role = Role.Button) { onPick(m) }
                        .semantics { contentDescription = "添加 ${m.name}" }
                        .padding(horizontal = rpx.dp(4), vertical = rpx.dp(6)),
                    horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(PrilevioAiIcons.UserPlus, null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.primary)
                    Text(m.name, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13))
                    // The job title is shown only when the member has one.
                    m.jobTitle?.let { Text(it, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(11)) }
                }
            }
        }
        // Shown whenever the filtered list is empty, both for a query with no hits and for an
        // empty candidate list.
        if (matches.isEmpty()) {
            Text("没有可添加的成员", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
        }
    }
}

/** 确认步：逐条列出谁能看到、能做什么。 */
@Composable
private fun AudienceConfirm(
    lines: List<BiAudienceLine>, error: String?, busy: Boolean,
    onBack: () -> Unit, onConfirm: () -> Unit,
) {
    val rpx = rememberBiRpx()
    Column(verticalArrangement = Arrangement.spacedBy(rpx.dp(12))) {
        Text("确认后，这些人可以看到这个看板：", color = PrilevioAiColors.foreground, fontSize = rpx.sp(14), fontWeight = FontWeight.Medium)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(rpx.dp(12)))
                .background(PrilevioAiColors.muted)
                .padding(rpx.dp(12)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
        ) {
            // Each line pairs who can see the dashboard with what they can do, placed at opposite
            // ends of the row.
            lines.forEach { line ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(line.who, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13))
                    Text(line.can, color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
                }
            }
        }
        Text("每个人看到的是自己权限范围内的数据；角色不能查看的图表只显示标题。", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12))
        // The panel's save error appears here above the buttons. It is cleared when a new save
        // starts.
        error?.let { Text(it, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12)) }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End),
        ) {
            BiButton(label = "返回修改", onClick = onBack)
            // busy puts the confirm button in its loading state while the save runs. Going back
            // keeps the draft for further edits.
            BiButton(label = "确认共享", tone = BiButtonTone.Primary, loading = busy, onClick = onConfirm)
        }
    }
}
