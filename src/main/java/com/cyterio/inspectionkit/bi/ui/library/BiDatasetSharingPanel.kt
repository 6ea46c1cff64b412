/*
 * Shows a bottom panel for editing a dataset's visibility and member grants, with the edit held as
 * a local draft against a base loaded from the backend. Opening the panel or tapping retry
 * restarts the load effect, and a successful load replaces the whole draft. Save sends the draft
 * unconfirmed. If the result asks for confirmation, the audience is stored and the panel switches
 * to AudienceConfirm, whose confirm button sends the same draft again with confirmed set. GrantRow
 * and AudienceConfirm are stateless and report every change through callbacks to the panel's
 * draft.
 */
package com.cyterio.inspectionkit.bi.ui.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.domain.BiDatasetAudience
import com.cyterio.inspectionkit.bi.domain.BiDatasetGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDatasetPermission
import com.cyterio.inspectionkit.bi.domain.BiDatasetVisibility
import com.cyterio.inspectionkit.bi.domain.BiStoreMember
import com.cyterio.inspectionkit.bi.domain.BiUploadedDatasetView
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.components.BiButton
import com.cyterio.inspectionkit.bi.ui.components.BiButtonTone
import com.cyterio.inspectionkit.bi.ui.components.BiDashIcons
import com.cyterio.inspectionkit.bi.ui.components.BiRetry
import com.cyterio.inspectionkit.bi.ui.sharing.MemberPicker
import com.cyterio.inspectionkit.bi.ui.sharing.VisibilityOption
import com.cyterio.inspectionkit.bi.ui.sharing.biGrantableMembers
import com.cyterio.inspectionkit.composeUI.charts.bi.BiChip
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * 共享数据面板：设置数据集的可见范围和成员权限。
 * 保存结果需要确认时先展示受众清单，用户确认后再提交。
 */
@Composable
fun BiDatasetSharingPanel(
    visible: Boolean,
    dataset: BiUploadedDatasetView,
    api: BiDashboardApi,
    onSaved: () -> Unit,
    onClose: () -> Unit,
) {
    val rpx = rememberBiRpx()
    val scope = rememberCoroutineScope()
    // The load result drives which branch the panel shows: Loading and Failed take priority over
    // both the confirmation view and the editor.
    var state by remember { mutableStateOf<SharingState>(SharingState.Loading) }
    // Incremented only by the retry button; as a key of the load effect, each increment starts a
    // fresh load even while the panel stays visible.
    var reload by remember { mutableIntStateOf(0) }
    var visibility by remember { mutableStateOf(dataset.visibility ?: BiDatasetVisibility.Private) }
    var grants by remember { mutableStateOf<List<BiDatasetGrantInput>>(emptyList()) }
    // Non-null only after a save returned Confirm; while set, the confirmation view replaces the
    // editor.
    var audience by remember { mutableStateOf<BiDatasetAudience?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    // Lets the load effect read the dataset's current visibility without being keyed on it, so a
    // new dataset value does not restart the load by itself.
    val openedVisibility by rememberUpdatedState(dataset.visibility ?: BiDatasetVisibility.Private)

    LaunchedEffect(visible, reload) {
        // Hiding the panel cancels any running load; reopening flips visible back to true and
        // reloads.
        if (!visible) return@LaunchedEffect
        state = SharingState.Loading
        // Any non-cancellation failure, including one thrown inside loadSharingState's scope,
        // becomes Failed and shows the retry view; cancellation is rethrown so a closed panel
        // stops quietly.
        state = try {
            coroutineScope {
                loadSharingState(api, dataset, openedVisibility)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            biLibraryLog("BI dataset sharing failed ${dataset.id}", error)
            SharingState.Failed
        }
        // 每次重载都把草稿重置回后端基数。
        (state as? SharingState.Ready)?.let {
            visibility = it.base.visibility
            grants = it.base.grants
            audience = null
            error = null
        }
    }

    val ready = state as? SharingState.Ready
    // Passed to the member picker so members who already have a grant can be filtered out of the
    // choices.
    val grantedIds = grants.map { it.memberId }
    val members = ready?.members.orEmpty()
    // 草稿只有真的偏离后端基数才允许保存。
    val changed = ready != null &&
        (visibility != ready.base.visibility || !biSameDatasetGrants(ready.base.grants, grants))

    // Falls back to a label built from the id when the member is missing from the loaded list,
    // e.g. id 42 gives "成员 42".
    fun nameOf(memberId: Long): String =
        members.firstOrNull { it.id == memberId }?.name ?: "成员 $memberId"

    // Used twice: Save calls it with confirmed false, and the confirmation view calls it with
    // confirmed true after the user has reviewed the audience.
    fun submit(confirmed: Boolean) {
        // The base is captured at call time, and the draft is wrapped into BiDatasetSharing when
        // the coroutine starts, so edits made while the request runs are not part of it.
        val current = ready ?: return
        busy = true; error = null
        scope.launch {
            try {
                val outcome = biSaveDatasetSharing(api, dataset.id, current.base,
                    BiDatasetSharing(visibility, grants), confirmed)
                when (outcome) {
                    // 需要用户确认可见对象；partly 时仍通知外层已保存。
                    is BiDatasetSharingOutcome.Confirm -> {
                        // Setting the audience switches the UI to AudienceConfirm; the draft is
                        // kept, so going back returns to the same edits.
                        audience = outcome.audience
                        if (outcome.partly) onSaved()
                    }
                    BiDatasetSharingOutcome.Applied -> {
                        // onSaved runs before onClose so the caller can refresh before the panel
                        // is dismissed.
                        onSaved()
                        onClose()
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                biLibraryLog("BI dataset sharing save failed ${dataset.id}", e)
                // The message shows in whichever view is active. After a failed confirmed submit,
                // audience is still set, so it appears in the confirmation view.
                error = biErrorMessage(e, "没有保存成功，请稍后重试。")
                // 保存失败也通知外层刷新。
                onSaved()
            } finally {
                // Runs on success, failure and cancellation alike, so the Save and confirm buttons
                // never stay in loading state.
                busy = false
            }
        }
    }

    ApdmBottomPanel(visible = visible, onClose = onClose, height = ApdmPanelHeight.Tall) {
        Column(
            modifier = Modifier.fillMaxSize().padding(rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
            horizontalAlignment = Alignment.Start,
        ) {
            Text("共享数据", color = PrilevioAiColors.foreground, fontSize = rpx.sp(15), fontWeight = FontWeight.Medium)

            when {
                state is SharingState.Loading ->
                    CardLoading("正在读取共享设置…")
                state is SharingState.Failed ->
                    BiRetry(onRetry = { reload += 1 })
                // Only the second element of each audience line pair is displayed.
                audience != null -> AudienceConfirm(
                    lines = biDatasetAudienceLines(audience!!).map { it.second },
                    error = error,
                    busy = busy,
                    onBack = { audience = null },
                    onConfirm = { submit(confirmed = true) },
                )
                else -> {
                    // Weight 1 lets this list take the remaining height and scroll, keeping the
                    // error text and buttons pinned below it.
                    Column(
                        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
                    ) {
                        // 可见范围：单选卡片
                        VisibilityOption(
                            icon = BiDashIcons.lock,
                            title = "私有",
                            detail = "只有你和下面添加的成员能使用",
                            selected = visibility == BiDatasetVisibility.Private,
                            onClick = { visibility = BiDatasetVisibility.Private },
                        )
                        VisibilityOption(
                            icon = PrilevioAiIcons.users,
                            title = "门店可用",
                            detail = "本店所有成员都能预览和使用；要让同事管理，在下面添加",
                            selected = visibility == BiDatasetVisibility.Store,
                            onClick = { visibility = BiDatasetVisibility.Store },
                        )

                        // 成员权限：每人一行，可改权限或移除
                        Text("指定成员", color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), fontWeight = FontWeight.Medium)
                        grants.forEach { grant ->
                            key(grant.memberId) {
                                val name = nameOf(grant.memberId)
                                GrantRow(
                                    name = name,
                                    permission = grant.permission,
                                    onChange = { p -> grants = grants.map { if (it === grant) it.copy(permission = p) else it } },
                                    onRemove = { grants = grants.filter { it !== grant } },
                                )
                            }
                        }
                        // 授权人数少于 200 时才显示选人器。
                        if (grants.size < 200) {
                            MemberPicker(
                                members = biGrantableMembers(members, grantedIds, dataset.ownerMemberId),
                                onPick = { m ->
                                    grants = grants + BiDatasetGrantInput(memberId = m.id, permission = BiDatasetPermission.Use)
                                },
                            )
                        }
                    }

                    error?.let {
                        Text(it, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12))
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Closes without resetting the draft; the next load after reopening
                        // replaces it with the backend base.
                        BiButton(text = "取消", onClick = onClose)
                        // Disabled until the draft differs from the base, so reverting every edit
                        // by hand disables Save again.
                        BiButton(text = "保存", tone = BiButtonTone.Primary, loading = busy, disabled = !changed, onClick = { submit(confirmed = false) })
                    }
                }
            }
        }
    }
}

/** 已授权成员一行：名字 ｜ 权限切换 ｜ 移除。 */
@Composable
private fun GrantRow(
    name: String,
    permission: BiDatasetPermission,
    onChange: (BiDatasetPermission) -> Unit,
    onRemove: () -> Unit,
) {
    val rpx = rememberBiRpx()
    val border = PrilevioAiColors.border
    Row(
        modifier = Modifier.fillMaxWidth().drawBehind {
            // The divider is drawn half a pixel above the bottom edge. Because drawBehind comes
            // before padding in the chain, its size includes the vertical padding, so the line
            // spans the full padded row.
            drawLine(color = border, start = Offset(0f, size.height - 0.5f), end = Offset(size.width, size.height - 0.5f), strokeWidth = 1.dp.toPx())
        }.padding(vertical = rpx.dp(8)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(8)),
    ) {
        // Weight 1 gives the name all width left after the chips and button, and long names are
        // cut to one ellipsized line.
        Text(name, modifier = Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = rpx.sp(13), overflow = TextOverflow.Ellipsis, maxLines = 1)
        // One chip per permission value in declaration order; getValue throws if the label map
        // lacks an entry for any value.
        BiDatasetPermission.values().forEach { value ->
            BiChip(
                label = kBiDatasetGrantLabels.getValue(value),
                selected = permission == value,
                onClick = { onChange(value) },
            )
        }
        // The content description includes the member's name, so each remove button is told apart
        // by screen readers.
        BiButton(icon = PrilevioAiIcons.x, tone = BiButtonTone.Quiet, contentDescription = "移除 $name", onClick = onRemove)
    }
}

/**
 * 保存前的受众确认：列出可以使用这份数据的人，确认后再提交，也可返回修改。
 */
@Composable
private fun AudienceConfirm(
    lines: List<String>,
    error: String?,
    busy: Boolean,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Not scrollable, unlike the editor list, so a very long audience list may exceed the panel
    // height.
    Column(
        verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        horizontalAlignment = Alignment.Start,
    ) {
        Text("确认后，这些人可以使用这份数据：", color = PrilevioAiColors.foreground, fontSize = rpx.sp(14), fontWeight = FontWeight.Medium)
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(rpx.dp(12))).background(PrilevioAiColors.muted).padding(rpx.dp(12)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
            horizontalAlignment = Alignment.Start,
        ) {
            lines.forEach { line ->
                Text(line, color = PrilevioAiColors.foreground, fontSize = rpx.sp(13))
            }
        }
        // The warning is shown on every confirmation and does not depend on the dataset's content.
        Text("他们能预览这份数据的每一行，用它提问和做图表。数据里如果有客户电话、车牌等信息，请确认可以给他们看。", color = PrilevioAiColors.mutedForeground, fontSize = rpx.sp(12), lineHeight = rpx.sp(18))
        error?.let {
            Text(it, color = PrilevioAiColors.destructive, fontSize = rpx.sp(12))
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(rpx.dp(8), Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            BiButton(text = "返回修改", onClick = onBack)
            // Shows loading while the confirmed save runs; only onBack and onConfirm are called
            // from here, and busy and error come from the panel.
            BiButton(text = "确认共享", tone = BiButtonTone.Primary, loading = busy, onClick = onConfirm)
        }
    }
}
