/*
 * Builds the confirm dialogs for campaign row actions and for stopping a campaign, and turns
 * confirms and alerts into DialogData for the shared dialog component. It also ties dialog
 * ownership to this page's lifetime and scope key, and picks the icon and colour for each campaign
 * control. Each confirm is wrapped so its callback runs at most once per built dialog.
 */
package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember

import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignAction
import com.cyterio.inspectionkit.apdm.domain.ApdmRowAction
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import java.util.concurrent.atomic.AtomicBoolean

/** 行操作对应的确认弹窗内容；不需要确认的操作返回 null */
internal fun apdmRowConfirm(action: ApdmRowAction, onConfirm: () -> Unit): ApdmConfirm? =
    when (action) {
        // Book yields null, so no dialog is built and onConfirm is never called from here.
        ApdmRowAction.Book -> null  // 无确认门
        ApdmRowAction.Arrived -> ApdmConfirm("标记已到店？", "这位客户会算作这次活动转化的客户。", onConfirm = onConfirm)
        ApdmRowAction.Retry -> ApdmConfirm("重新发送？", "会在下一个发送时段再给这位客户发一次。", onConfirm = onConfirm)
        // The when has no else branch, so a new ApdmRowAction will not compile until it gets its
        // own branch here.
        ApdmRowAction.Contact -> ApdmConfirm(
            "恢复联系？", "客户说过不想再收到消息，确认已经征得同意再恢复。",
            onConfirm = onConfirm,
        )
    }

/**
 * Stop is the only confirm here marked destructive, which toDialogData turns into a red confirm
 * button.
 */
internal fun apdmStopConfirm(onConfirm: () -> Unit): ApdmConfirm = ApdmConfirm(
    title = "停止活动？",
    message = "停止后活动结束，不再发送，也不能再继续。已发出的消息和线索都会保留。",
    confirmText = "确认停止",
    destructive = true,
    onConfirm = onConfirm,
)

/**
 * 同一张弹窗的确认只触发一次 [ApdmConfirm.onConfirm]，重复点击被忽略。
 */
internal fun ApdmConfirm.toDialogData(): DialogData {
    // A new flag is made on each toDialogData call, so each built dialog gets its own guard.
    // compareAndSet lets only the first tap through, even if two taps race.
    val fired = AtomicBoolean(false)
    return DialogData(
        title = title,
        content = message,
        confirmText = confirmText,
        confirmColor = if (destructive) Colors.red else Colors.colorBlue,
        onConfirm = { _ -> if (fired.compareAndSet(false, true)) onConfirm() },
    )
}

/**
 * There is no cancel button, and both the confirm path and onCancel call onDismiss, so every way
 * of closing reports back the same way.
 */
internal fun ApdmAlert.toDialogData(onDismiss: () -> Unit): DialogData = DialogData(
    title = title,
    content = message,
    confirmColor = Colors.colorBlue,
    cancelText = null,  // 只有一个出口
    onCancel = onDismiss,
    onConfirm = { _ -> onDismiss() },
)

/** 弹窗跟着本页活着：只关自己开的，不误关 App 其它地方弹的 */
@Composable
internal fun rememberApdmDialogOwner(): ApdmDialogOwner {
    // remember keeps the same owner across recompositions, so the effect below stays keyed to one
    // instance.
    val owner = remember { ApdmDialogOwner() }
    val scopeKey = ApdmScopeStore.scope.collectAsState().value?.key
    // When the scope key changes, for example from A to B, or the page leaves composition,
    // onDispose runs and dismissOwned is called before any new effect starts.
    DisposableEffect(owner, scopeKey) { onDispose { owner.dismissOwned() } }
    return owner
}

internal fun apdmControlLook(control: ApdmCampaignAction): ApdmControlLook = when (control) {
    ApdmCampaignAction.Pause -> ApdmControlLook(PrilevioAiIcons.circlePause, PrilevioAiColors.amber)
    ApdmCampaignAction.Resume -> ApdmControlLook(PrilevioAiIcons.circlePlay, PrilevioAiColors.green)
    // Only Stop sets danger to true.
    ApdmCampaignAction.Stop -> ApdmControlLook(PrilevioAiIcons.circleStop, PrilevioAiColors.destructive, danger = true)
}
