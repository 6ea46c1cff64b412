/*
 * Shows the bottom sheet or dialog that the order screen's current overlay state asks for, and
 * writes each result back into OrderViewModel. OrderOverlayHost switches on OrderOverlayState.
 * Most branches store the chosen value through vm.updateBaseField or vm.updateCustomerField and
 * then call vm.dismissOverlay, so the overlay closes only after the value is written.
 * handlePickerResult applies a picked string by field key, and formatOrderPlateNo cleans plate
 * input. RemarkVoiceInputDialog, VoiceDialogActionButton and formatVoiceDuration draw the
 * full-screen recording dialog, whose recognized text is appended to the remark as it stood before
 * recording.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.CustomerFieldOptionsSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.DraftBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.LicensePlateInputSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.ModalOption
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.SelectionBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.TimeSelectionSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.TroubleCodeSelectionSheet
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.feed.ui.ServiceAgentPickerBottomSheet
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadAssigneeUiItem
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.model.ui.OrderOverlayState
import com.cyterio.inspectionkit.model.ui.OrderUIState
import com.cyterio.inspectionkit.model.ui.RemarkVoiceInputStatus
import com.cyterio.inspectionkit.model.ui.ServiceSection
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.voice_input.VoiceHelper
import com.cyterio.inspectionkit.voice_input.VoiceRecognitionInterruptedDialog
import com.cyterio.inspectionkit.voice_input.VoiceState

/**
 * overlayState alone decides what is drawn: None, and any state not listed, compose nothing.
 * uiState supplies the initial values shown in each sheet, and cachedOrder fills the draft list.
 * onAction is used only by the back-confirm handler. onRemarkVoiceRetry runs only from the voice
 * error dialog's retry, after the overlay has been dismissed.
 */
@Composable
fun OrderOverlayHost(
    vm: OrderViewModel,
    overlayState: OrderOverlayState,
    uiState: OrderUIState,
    cachedOrder: List<OrderUIState>,
    onAction: (OrderAction) -> Unit,
    onRemarkVoiceRetry: () -> Unit = {},
) {
    when (overlayState) {
        OrderOverlayState.None -> Unit
        // Tapping a draft loads it through initCachedOrder before the sheet closes. onEdit calls
        // editOrderCache and leaves the sheet open, so the list can be changed in place.
        OrderOverlayState.DraftOrder -> DraftBottomSheet(
            list = cachedOrder,
            onDismissRequest = vm::dismissOverlay,
            onItemClick = {
                vm.initCachedOrder(it)
                vm.dismissOverlay()
            },
            onEdit = {
                vm.editOrderCache(it)
            }
        )
        OrderOverlayState.BackConfirm -> {
            // Keyed on overlayState so the global dialog is shown once per entry into BackConfirm
            // and not again on each recomposition. Picking an option records it (a draft is saved
            // when that is the choice), closes the overlay and goes back.
            LaunchedEffect(overlayState) {
                // This branch composes nothing visible; the global dialog is the only UI, and
                // cancelling it just dismisses the overlay.
                GlobalDialogManager.show(
                    DialogData(
                        content = "订单内容已修改,是否保存到本地？",
                        options = vm.dialogOptions,
                        onCancel = vm::dismissOverlay,
                        onConfirm = OrderOverlayBackHandler(vm, onAction)
                    )
                )
            }
        }
        // The confirmed text goes through formatOrderPlateNo before it is stored, so the saved
        // plate can be shorter than what was typed.
        OrderOverlayState.LicensePlateInput -> LicensePlateInputSheet(
            initialValue = uiState.vehicleInfo.licensePlateNo,
            onDismissRequest = vm::dismissOverlay,
            onConfirm = {
                vm.updateBaseField("license_plate", formatOrderPlateNo(it))
                vm.dismissOverlay()
            }
        )
        // The preselected ids come from the current intakeRecord.dashSite entries, so reopening
        // the sheet shows what is already recorded.
        OrderOverlayState.TroubleCodeSelection -> TroubleCodeSelectionSheet(
            preInspectionStatus = vm.orderPreInspectionStatus,
            sites = vm.troubleCodeSites,
            selectedSiteIds = uiState.intakeRecord.dashSite.map { it.id },
            onDismissRequest = vm::dismissOverlay,
            onConfirm = {
                vm.updateTroubleCodeSites(it)
                vm.dismissOverlay()
            }
        )
        // The same TimeSelectionSheet serves both dates. Delivery uses includeTime = true and
        // writes "finished_time", while the insurance branch below picks a date only and writes
        // "insurance_date".
        OrderOverlayState.DeliveryTimeSelection -> TimeSelectionSheet(
            initialDate = uiState.deliverySection.estimatedFinishTime,
            includeTime = true,
            onDismiss = vm::dismissOverlay,
            onConfirm = {
                vm.updateBaseField("finished_time", it)
                vm.dismissOverlay()
            }
        )
        OrderOverlayState.InsuranceDateSelection -> TimeSelectionSheet(
            initialDate = uiState.customerInfo.insuranceExpiryDate,
            includeTime = false,
            onDismiss = vm::dismissOverlay,
            onConfirm = {
                vm.updateBaseField("insurance_date", it)
                vm.dismissOverlay()
            }
        )
        is OrderOverlayState.ServicePicker -> {
            // fieldKey chooses the sheet. "service_agent" gets the agent picker, and any other key
            // gets the business-type list built from vm.orderTags, whose result goes through
            // handlePickerResult with that same key.
            val type = overlayState.fieldKey
            if (type == "service_agent") {
                // The list is rebuilt only when vm.servers changes. Entries with an id of 0 or
                // below, or a blank name, are dropped, and only the first entry per id is kept.
                // The initial falls back to "?" when the name's first character is blank, e.g. "
                // Li" gives "?".
                val serverItems = remember(vm.servers) {
                    vm.servers.filter { it.id > 0 && !it.name.isNullOrBlank() }.distinctBy { it.id }.map {
                        LeadAssigneeUiItem(id = it.id, name = it.name ?: "", initial = (it.name ?: "").take(1).ifBlank { "?" })
                    }
                }
                // A non-positive serverBean id becomes null, so nothing is preselected; those ids
                // were filtered out of the list anyway. On confirm the full server is looked up by
                // the agent's id and stored. A null agent matches no server, so nothing is
                // written.
                ServiceAgentPickerBottomSheet(
                    agents = serverItems,
                    selectedId = uiState.serviceInfo.serverBean?.id?.takeIf { it > 0 },
                    title = "选择服务顾问",
                    onDismiss = vm::dismissOverlay,
                    onConfirm = { agent ->
                        vm.servers.firstOrNull { it.id == agent?.id }?.let { s -> vm.updateBaseField("service_agent", s) }
                    },
                )
            } else {
                SelectionBottomSheet(
                    title = "请选择业务类型",
                    options = vm.orderTags.map { ModalOption(it) },
                    onDismissRequest = vm::dismissOverlay,
                    onConfirm = {
                        handlePickerResult(type, it, vm, uiState.serviceInfo)
                        vm.dismissOverlay()
                    }
                )
            }
        }
        is OrderOverlayState.CustomSelectField -> CustomerFieldOptionsSheet(
            options = overlayState.field.options,
            title = overlayState.field.commonInfo.name,
            showRemark = overlayState.field.remark,
            multi = overlayState.field.multi,
            onDismiss = vm::dismissOverlay,
            onConfirm = {
                vm.updateCustomerField(overlayState.field.commonInfo.group, overlayState.field.commonInfo.name, it)
                vm.dismissOverlay()
            }
        )
        is OrderOverlayState.CustomDateTimeField -> TimeSelectionSheet(
            initialDate = overlayState.field.time ?: "",
            includeTime = true,
            onDismiss = vm::dismissOverlay,
            onConfirm = {
                vm.updateCustomerField(overlayState.field.commonInfo.group, overlayState.field.commonInfo.name, it)
                vm.dismissOverlay()
            }
        )
        is OrderOverlayState.RemarkVoiceInput -> {
            // An error shows the interruption dialog instead of the recorder. Both retry and
            // dismiss keep any partial text by appending it to baseRemark. Retry also calls
            // onRemarkVoiceRetry after closing, so the caller can start a new session.
            if (overlayState.status == RemarkVoiceInputStatus.Error) {
                VoiceRecognitionInterruptedDialog(
                    hasRecognizedText = overlayState.recognizedText.isNotBlank(),
                    onRetry = {
                        if (overlayState.recognizedText.isNotBlank()) {
                            // No separator is added: baseRemark "abc" plus recognizedText "def"
                            // stores "abcdef". Blank recognized text leaves the remark untouched.
                            vm.updateBaseField("order_remark", overlayState.baseRemark + overlayState.recognizedText)
                        }
                        vm.dismissOverlay()
                        onRemarkVoiceRetry()
                    },
                    onDismiss = {
                        if (overlayState.recognizedText.isNotBlank()) {
                            vm.updateBaseField("order_remark", overlayState.baseRemark + overlayState.recognizedText)
                        }
                        vm.dismissOverlay()
                    }
                )
            } else {
                // Cancel stops recognition and discards the text. Complete stops recognition only
                // if VoiceHelper is still Listening, then appends any non-blank text the same way
                // as the error path.
                RemarkVoiceInputDialog(
                    seconds = overlayState.seconds,
                    status = overlayState.status,
                    recognizedText = overlayState.recognizedText,
                    onCancel = {
                        VoiceHelper.stopDialog()
                        vm.dismissOverlay()
                    },
                    onComplete = {
                        if (VoiceHelper.state == VoiceState.Listening) VoiceHelper.stopDialog()
                        if (overlayState.recognizedText.isNotBlank()) {
                            vm.updateBaseField("order_remark", overlayState.baseRemark + overlayState.recognizedText)
                        }
                        vm.dismissOverlay()
                    }
                )
            }
        }
        else -> Unit
    }
}

/**
 * Applies a picked string by field key; keys other than the two handled are ignored. For
 * "order_tags" the value is appended only if absent: tags [A] with result B store [A, B], while
 * result A stores nothing. For "service_agent" the first server whose name equals the result is
 * stored, and no match writes nothing.
 */
fun handlePickerResult(
    type: String,
    result: String,
    vm: OrderViewModel,
    section: ServiceSection
) {
    when (type) {
        "order_tags"    -> if (result !in section.tags) vm.updateBaseField("order_tags", section.tags + result)
        "service_agent" -> vm.servers.firstOrNull { it.name == result }?.let {
            vm.updateBaseField("service_agent", it)
        }
    }
}

// Keeps only letters and digits, drops "I" and "O", and limits the result to 8 characters.
private fun formatOrderPlateNo(input: String): String {
    // Example: "ab-1io2" becomes "AB-1IO2", then "AB1IO2" after filtering, then "AB12". isLetter
    // and isDigit also accept non-Latin characters, such as CJK letters, so those survive. The
    // 8-character cut is applied after removal.
    val upper = input.uppercase()
        .filter { it.isDigit() || it.isLetter() }
        .replace("I", "")
        .replace("O", "")
    return upper.take(8)
}

/**
 * A full-screen recording view driven entirely by its parameters. It holds no state of its own, so
 * the timer, status and text update only when the host passes new values.
 */
@Composable
private fun RemarkVoiceInputDialog(
    seconds: Int,
    status: RemarkVoiceInputStatus,
    recognizedText: String,
    onCancel: () -> Unit,
    onComplete: () -> Unit,
) {
    // The status label shown under the timer follows status one to one.
    val text = when (status) {
        RemarkVoiceInputStatus.Idle -> "准备录音..."
        RemarkVoiceInputStatus.Recording -> "正在录音..."
        RemarkVoiceInputStatus.Recognizing -> "正在识别..."
        RemarkVoiceInputStatus.Finished -> "识别完成"
        RemarkVoiceInputStatus.Error -> "识别失败，请重试"
    }

    // usePlatformDefaultWidth = false lets the dialog fill the window so the dark scrim covers the
    // whole screen. A back press or dismiss request is routed to onCancel, the same as the cancel
    // button.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.72f))
        ) {
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The outer 210dp circle is padded by 12dp, so the inner 186dp disc leaves a 12dp
                // translucent ring around the microphone.
                Box(
                    modifier = Modifier
                        .size(210.dp)
                        .background(Colors.colorBlue.copy(alpha = 0.16f), CircleShape)
                        .padding(12.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Colors.colorBlue.copy(alpha = 0.92f), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.icon_microphone),
                            contentDescription = "",
                            modifier = Modifier.size(76.dp),
                            tint = Color.White
                        )
                    }
                }

                // The timer text comes from formatVoiceDuration, e.g. 75 seconds shows as "1:15".
                Text(
                    text = formatVoiceDuration(seconds),
                    modifier = Modifier.padding(top = 28.dp),
                    color = Color.White,
                    fontSize = 42.sp
                )
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 8.dp),
                    color = Color.White.copy(alpha = 0.88f),
                    fontSize = 16.sp
                )
                // The recognized text is drawn only when it is non-blank, so the layout does not
                // reserve space before any text arrives.
                if (recognizedText.isNotBlank()) {
                    Text(
                        text = recognizedText,
                        modifier = Modifier
                            .padding(top = 18.dp)
                            .fillMaxWidth(),
                        color = Color.White.copy(alpha = 0.9f),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                }
            }

            // The row is pinned to the bottom, and SpaceBetween places cancel at the left edge and
            // complete at the right edge within the 64dp side padding.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(horizontal = 64.dp, vertical = 48.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                VoiceDialogActionButton(
                    icon = Icons.Default.Close,
                    label = "取消",
                    background = Color.White.copy(alpha = 0.28f),
                    tint = Color.White,
                    onClick = onCancel
                )
                VoiceDialogActionButton(
                    icon = Icons.Default.Check,
                    label = "完成",
                    background = Color.White,
                    tint = Colors.colorBlue,
                    onClick = onComplete
                )
            }
        }
    }
}

/**
 * A round icon with a label below it. The whole column, label included, is the click target.
 * indication = null removes the ripple, and the interaction source is remembered so it lasts
 * across recompositions.
 */
@Composable
private fun VoiceDialogActionButton(
    icon: ImageVector,
    label: String,
    background: Color,
    tint: Color,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = onClick
        ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(72.dp)
                .background(background, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(38.dp),
                tint = tint
            )
        }
        Text(
            text = label,
            modifier = Modifier.padding(top = 14.dp),
            color = Color.White.copy(alpha = 0.86f),
            fontSize = 15.sp
        )
    }
}

/**
 * Minutes are not padded and seconds are padded to two digits: 5 gives "0:05", and 600 gives
 * "10:00".
 */
private fun formatVoiceDuration(seconds: Int): String {
    val minute = seconds / 60
    val second = seconds % 60
    return "$minute:${second.toString().padStart(2, '0')}"
}
