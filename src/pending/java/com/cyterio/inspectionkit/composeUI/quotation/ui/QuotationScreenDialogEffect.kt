/*
 * Turns the screen state into one request to GlobalDialogManager, with the branches checked from
 * top to bottom. Some conditions are read from QuotationUiState: the restore candidate and the
 * confirm, amend and leave flags. Others come from local MutableState holders for a pending delete
 * target and an open subject-name editor. Each dialog's buttons either send a QuotationAction
 * through onAction or pass the state holders to small callable objects. When no condition holds,
 * nothing is shown.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.DialogOption
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationUiState

// Shows at most one dialog, picked by priority from the current screen state.
internal suspend fun quotationScreenDialogEffect(
    state: QuotationUiState,
    onAction: (QuotationAction) -> Unit,
    deleteTargetState: MutableState<DeleteTarget?>,
    editorState: MutableState<Editor?>
) {
    // Order sets priority. For example, if showConfirmDialog and showAmendDialog are both true,
    // only the confirm dialog is shown, and a restore candidate outranks every branch below it.
    when {
        state.restoreCandidate != null -> {
            GlobalDialogManager.show(
                DialogData(
                    title = "恢复报价草稿",
                    message = "检测到与当前报价单版本一致的本地编辑内容，是否恢复？",
                    titleBgColor = Colors.colorBlue,
                    confirmText = "恢复",
                    cancelText = "不恢复",
                    onConfirm = RestoreDraftConfirmAction(onAction),
                    onCancel = RestoreDraftCancelAction(onAction)
                )
            )
        }
        // A pending delete target outranks the confirm, amend and leave flags. The cancel action
        // and the confirm action are both handed deleteTargetState.
        deleteTargetState.value != null -> {
            // MutableState.value cannot be smart-cast, so the value is copied into a local. The
            // elvis return applies only if the value became null between the check and this read.
            val target = deleteTargetState.value ?: return
            GlobalDialogManager.show(
                DialogData(
                    title = "确认删除",
                    message = "删除后该项目的本地编辑内容将被移除。",
                    titleBgColor = Color.Red,
                    confirmText = "删除",
                    onCancel = DeleteTargetCancelAction(deleteTargetState),
                    onConfirm = DeleteTargetConfirmAction(
                        target = target,
                        onAction = onAction,
                        deleteTargetState = deleteTargetState
                    )
                )
            )
        }
        // Confirm and amend map their buttons straight to paired actions: here cancel sends
        // DismissConfirm and confirm sends Confirm.
        state.showConfirmDialog -> {
            GlobalDialogManager.show(
                DialogData(
                    title = "确认报价",
                    message = "确认报价后系统将生成维修结算单，是否继续？",
                    titleBgColor = Colors.colorBlue,
                    confirmText = "确认报价",
                    onCancel = { onAction(QuotationAction.DismissConfirm) },
                    onConfirm = { onAction(QuotationAction.Confirm) }
                )
            )
        }
        state.showAmendDialog -> {
            GlobalDialogManager.show(
                DialogData(
                    title = "修改报价单",
                    message = "是否确认修改当前维修报价单？",
                    titleBgColor = Colors.colorBlue,
                    confirmText = "确认修改",
                    onCancel = { onAction(QuotationAction.DismissAmend) },
                    onConfirm = { onAction(QuotationAction.ConfirmAmend) }
                )
            )
        }
        // The four bottom buttons carry null callbacks. Their handling goes through
        // LeaveOptionAction, passed as onConfirm, while cancelling sends DismissLeave.
        state.showLeaveDialog -> {
            GlobalDialogManager.show(
                DialogData(
                    title = "当前报价单已修改",
                    message = "编辑内容已保存在本地草稿中。",
                    bottomBtns = listOf(
                        DialogOption("保存并返回", Colors.colorBlue, null),
                        DialogOption("直接返回", Colors.colorBlue, null),
                        DialogOption("直接返回并不再提示", Colors.colorBlue, null),
                        DialogOption("放弃修改", Color.Red, null)
                    ),
                    onCancel = { onAction(QuotationAction.DismissLeave) },
                    onConfirm = LeaveOptionAction(onAction)
                )
            )
        }
        editorState.value is Editor.SubjectName -> {
            // The cast is repeated because an is-check on a state property does not smart-cast.
            // The edit text is prefilled with the subject's current name.
            val subject = (editorState.value as Editor.SubjectName).subject
            GlobalDialogManager.show(
                DialogData(
                    title = "修改报价项目名称",
                    message = "",
                    titleBgColor = Colors.colorBlue,
                    showEditText = true,
                    editTextValue = subject.name,
                    editTextHint = "请输入报价项目名称",
                    editTextMaxLines = 50,
                    onCancel = EditorCancelAction(editorState),
                    onConfirm = EditorSubmitAction(onAction, subject, editorState)
                )
            )
        }
        else -> Unit
    }
}
