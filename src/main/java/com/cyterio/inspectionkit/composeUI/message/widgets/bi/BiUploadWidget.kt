/*
 * Renders a `bi_upload` answer card by parsing its payload and loading the upload it names. The
 * card is keyed by the upload id, so all remembered state starts fresh for a different upload. The
 * body asks biUploadPhase which stage the upload is in and shows the matching controls. Each
 * choice goes through one tap handle as a BiAnswer. Controls are disabled while the chat is
 * detached, the tap is busy or an answer is pending. Deletion runs through a separate handle with
 * its own confirmation dialog, busy flag and error. When that deletion succeeds, the body is
 * replaced by a notice.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets.bi

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.bi.chat.BiSheetPhase
import com.cyterio.inspectionkit.bi.chat.BiUploadPhase
import com.cyterio.inspectionkit.bi.chat.BiUploadState
import com.cyterio.inspectionkit.bi.chat.biRowsColumns
import com.cyterio.inspectionkit.bi.chat.biSheetBlockText
import com.cyterio.inspectionkit.bi.chat.biSheetPhase
import com.cyterio.inspectionkit.bi.chat.biSheetStepText
import com.cyterio.inspectionkit.bi.chat.biSheetTitle
import com.cyterio.inspectionkit.bi.chat.biUploadExpiredText
import com.cyterio.inspectionkit.bi.chat.biUploadFailureText
import com.cyterio.inspectionkit.bi.chat.biUploadPhase
import com.cyterio.inspectionkit.bi.chat.biUploadSubtitle
import com.cyterio.inspectionkit.bi.chat.isBiUploadDeletable
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.bi.domain.BiUploadView
import com.cyterio.inspectionkit.bi.domain.parseBiUploadWidgetPayload
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.aiChatAttached
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.google.gson.JsonElement

/**
 * The answer card of an uploaded file (`bi_upload`): the upload as the assistant works through it,
 * from reading the file, choosing its sheets and an earlier import, to each sheet's columns and the
 * charts proposed for it; an upload that can be deleted offers 删除这次上传.
 */
@Composable
fun BiUploadWidget(element: JsonElement?) {
    // A payload that can't be parsed shows a notice asking for a re-upload, and nothing is loaded.
    val payload = parseBiUploadWidgetPayload(element)
    if (payload == null) {
        CardNotice("这次上传的引用无效，请重新上传。")
        return
    }
    // key() discards the card's state when uploadId changes instead of carrying it over to the new
    // upload.
    key(payload.uploadId) { UploadCard(payload.uploadId) }
}

@Composable
private fun UploadCard(uploadId: String) {
    // Only the latest answer follows the upload while the assistant works on it.
    val state = rememberBiUpload(uploadId, follow = LocalAiChatMessage.current.latest)
    // The file name and subtitle appear only once the upload is Ready. A missing or empty file
    // name falls back to 表格.
    val view = (state as? BiUploadState.Ready)?.view
    ChatCard(
        icon = PrilevioAiIcons.fileSpreadsheet,
        title = view?.fileName?.ifEmpty { null } ?: "表格",
        color = PrilevioAiColors.amber,
        subtitle = view?.let { biUploadSubtitle(it) },
    ) {
        when (state) {
            BiUploadState.Loading -> CardLoading("正在读取上传…")
            BiUploadState.Missing -> CardNotice("这次上传已不存在。")
            BiUploadState.Failed -> CardNotice("上传没有加载出来，请稍后重试。", danger = true)
            is BiUploadState.Ready -> UploadBody(state.view)
        }
    }
}

@Composable
private fun UploadBody(view: BiUploadView) {
    // Every control below is disabled while the chat is not attached, while the tap handle is
    // busy, or while an answer is still pending.
    val attached = aiChatAttached()
    val tap = rememberBiTap()
    // The flag is saved per view id and passed to biUploadPhase on every pass. 重新导入 only sets it
    // to true, and nothing here sets it back.
    var importAsNew by rememberSaveable(view.id) { mutableStateOf(false) }
    // This is set only by the delete handle's success callback. The early return below also skips
    // composing the delete dialog.
    val deleted = remember { mutableStateOf(false) }
    val removal = rememberBiUploadDelete { deleted.value = true }
    val disabled = !attached || tap.busy || tap.pending != null
    if (deleted.value) {
        CardNotice("这次上传已删除。")
        return
    }
    when (val phase = biUploadPhase(view, importAsNew)) {
        BiUploadPhase.Reading -> CardLoading("正在读取表格…")
        // Sheet selection sends a null label, while the other answers send a dataset or sheet
        // name.
        BiUploadPhase.Sheets -> SheetChoice(view, disabled) { sheets ->
            tap.tap(BiAnswer.SelectSheets(view.id, sheets), null)
        }
        BiUploadPhase.Duplicate -> {
            CardNotice("这个文件之前导入过，可以直接用之前的数据。")
            // Each earlier import becomes its own row, and tapping one answers with that dataset's
            // id.
            view.duplicates.forEach { duplicate ->
                BiChoiceRow(
                    icon = PrilevioAiIcons.database,
                    name = duplicate.name,
                    facts = duplicate.sheet,
                    disabled = disabled,
                    onClick = { tap.tap(BiAnswer.UseExistingDataset(view.id, duplicate.datasetId), duplicate.name) },
                )
            }
            SecondaryButton(title = "重新导入", onClick = { importAsNew = true }, modifier = Modifier.fillMaxWidth(), disabled = disabled)
        }
        // A sheet that has no upload of its own is skipped entirely, including its title.
        BiUploadPhase.Sections -> view.sheets.forEach { sheet ->
            val upload = sheet.upload ?: return@forEach
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text(biSheetTitle(sheet.name, view.fileName), color = PrilevioAiColors.foreground, fontSize = 13.sp)
                Text(biSheetStepText(upload), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
                when (val step = biSheetPhase(upload)) {
                    is BiSheetPhase.Working -> CardLoading(step.label)
                    // A sheet with no schema gets an empty column list. The confirmation carries
                    // the upload's generation along with the overrides.
                    BiSheetPhase.Confirm -> BiColumnConfirm(upload.schema?.columns.orEmpty(), disabled) { overrides ->
                        tap.tap(BiAnswer.ConfirmUpload(upload.id, upload.generation, overrides), sheet.name)
                    }
                    is BiSheetPhase.Proposals -> if (step.draftIds.isNotEmpty()) {
                        val selection = rememberBiProposalSelection()
                        BiProposalTiles(step.draftIds, selection)
                        BiProposalAddButton(step.draftIds, selection)
                    }
                    // A deleted sheet keeps its title and step text but shows no body.
                    BiSheetPhase.Deleted -> Unit
                    is BiSheetPhase.Failed -> CardNotice(step.message, danger = true)
                }
            }
        }
        BiUploadPhase.Expired -> CardNotice(biUploadExpiredText(view))
        is BiUploadPhase.Failed -> CardNotice(biUploadFailureText(phase.failure), danger = true)
        BiUploadPhase.Deleted -> CardNotice("这次上传已删除。")
    }
    // The delete button appears only while attached and while isBiUploadDeletable allows it. It
    // shows a spinner while deletion runs, and any error from the handle is shown right below it.
    if (attached && isBiUploadDeletable(view)) {
        SecondaryButton(
            title = "删除这次上传",
            onClick = { removal.ask(view) },
            modifier = Modifier.fillMaxWidth(),
            icon = PrilevioAiIcons.trash2,
            loading = removal.deleting,
        )
        removal.error?.let { CardNotice(it, danger = true) }
    }
    // The handle's dialog is composed on every pass. Whether it shows is decided by the handle's
    // own state, not by the phase.
    removal.Dialog()
}

/** The file's sheets to tick (a blocked one says why and can't be ticked), then 导入. */
@Composable
private fun SheetChoice(view: BiUploadView, disabled: Boolean, onImport: (List<String>) -> Unit) {
    // The picked names reset when the view id changes. They are kept in tap order, so tapping B
    // and then A imports [B, A].
    val picked = remember(view.id) { mutableStateListOf<String>() }
    view.sheets.forEach { sheet ->
        val blocked = sheet.block != null
        Row(
            modifier = Modifier.fillMaxWidth().clickable(enabled = !disabled && !blocked) {
                // remove returns false when the name was not picked, so a single tap adds an
                // unticked sheet and removes a ticked one.
                if (!picked.remove(sheet.name)) picked.add(sheet.name)
            },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            BiCheckBox(selected = sheet.name in picked, size = 18, blocked = blocked)
            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(sheet.name, color = PrilevioAiColors.foreground, fontSize = 13.sp)
                // A blocked sheet shows the reason from biSheetBlockText, which receives the
                // view's row limit. An unblocked sheet shows its row and column counts.
                Text(
                    sheet.block?.let { biSheetBlockText(it, view.rowLimit) } ?: biRowsColumns(sheet.rowCount, sheet.columnCount),
                    color = PrilevioAiColors.mutedForeground, fontSize = 11.sp,
                )
            }
        }
    }
    // 导入 stays disabled until at least one sheet is ticked.
    PrimaryButton(title = "导入", onClick = { onImport(picked.toList()) }, disabled = disabled || picked.isEmpty())
}
