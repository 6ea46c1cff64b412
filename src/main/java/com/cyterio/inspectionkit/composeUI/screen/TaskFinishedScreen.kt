/*
 * Builds the finished-task summary screen. TaskFinishedScreen collects service subjects and fault
 * items from TaskFinishedViewMode and splits the subjects by type and resolved flag into separate
 * cards. Each card is a ServiceSubjectView that draws one FinishedDataItem row per item. A row
 * combines a plan line (MaintenancePlanView), an unresolved-reason block (UnsolvedPayloadView or
 * UnsolvedReasonView) and an action control chosen by the item's type string. Bottom-sheet
 * visibility is local remembered state in each composable. Edited payloads go back up through
 * callbacks to the view model's update methods, and the sheets read store config and the task
 * number from AppCache while they are open.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.LegacyInfoBottomSheet
import com.cyterio.inspectionkit.composeUI.ModalBottomSheet.MaintenanceBottomSheet
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.IconTxtButton
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.model.UnsolvedPayload
import com.cyterio.inspectionkit.model.types.MaintenancePlanType
import com.cyterio.inspectionkit.model.ui.UIFinishedItem
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.TaskFinishedViewMode

/**
 * Recomposes whenever either collected flow emits, and the four groups below are refiltered from
 * scratch each time, so nothing here caches grouping.
 */
@Composable
fun TaskFinishedScreen(vm: TaskFinishedViewMode) {
    val faultItems by vm.faultItems.collectAsState()
    val context = LocalContext.current
    val serviceSubjects by vm.serviceSubjects.collectAsState()
    // An issue goes into the first card only when resolved and into pendingData only when
    // unresolved, so toggling its resolved flag moves it between these two cards on the next
    // emission. Subjects matching none of the predicates are not shown at all.
    val constrAndInspectionData = serviceSubjects.filter {
        it.isInspection() || it.isConstruction() || (it.isIssue() && it.resolved)
    }
    val pendingData = serviceSubjects.filter {
        it.isIssue() && !it.resolved
    }
    val customData = serviceSubjects.filter { it.isCustom() }
    val baoxianData = serviceSubjects.filter { it.isBaoXian() }
    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {


        // The dataType only picks the title and empty text; this card mixes construction jobs,
        // inspections and resolved issues, so the click handler dispatches on each item's own type
        // string.
        ServiceSubjectView(
            items = constrAndInspectionData,
            dataType = "construction-job",
            {item->
                when(item.type) {
                    "construction-job" -> {
                        // Opens the construction report for just this one item, wrapped as a
                        // single-element list of its name.
                        vm.toConstructionReport(listOf(item.name.toString()))
                    }
                    "inspection" -> {
                        vm.toInspectionReport(context, ReportActivity.TYPE_PREVIEW)
                    }
                    else -> {
                        // Any other type reaching this card, such as a resolved issue admitted by
                        // the filter above, is toggled back, which moves it into the pending card.
                        vm.toggleIssueResolved(item)
                    }
                }
            }, {
                vm.updateSolvedPayload(it)
            }, {
                vm.updateMaintenancePayload(it)
            },
        )


        // Clicking a pending item toggles it to resolved, moving it into the first card after the
        // next emission.
        ServiceSubjectView(pendingData,
            dataType = "pending-issue",
            {
                vm.toggleIssueResolved(it)
            }, {
                vm.updateSolvedPayload(it)
            }, {
                vm.updateMaintenancePayload(it)
            }
        )

        // The fault card is left out entirely when empty. The construction, pending and custom
        // cards are always drawn and show their own empty-state text instead.
        if(faultItems.isNotEmpty()) {
            FaultView(fault = faultItems, modifier = Modifier, onActionClick = {
                vm.toggleFaultStatus(it)
            }, onAddSolvedPayload = {
                vm.updateSolvedPayload(it)
            }, onAddMaintenancePayload = {
                vm.updateMaintenancePayload(it)
            })
        }

        // Only drawn when there are insurance subjects. The empty solved-payload lambda means
        // unresolved-reason edits from this card are not forwarded anywhere.
        if(baoxianData.isNotEmpty()) {
            ServiceSubjectView(
                items = baoxianData,
                dataType = "insurance_expiry",
                { vm.handlePlanAction(it) },
                { },
                { vm.updateMaintenancePayload(it) }
            )
        }
        // Always shown, even when empty, because its header carries the "+添加计划" entry for creating
        // a new custom plan.
        ServiceSubjectView(customData,
            dataType = "custom",
            {
                vm.handlePlanAction(it)
            }, {
                vm.updateSolvedPayload(it)
            }, {
                vm.updateMaintenancePayload(it)
            }
        )

    }

}

/**
 * Draws one row: a leading icon, a weighted text column, then an action area picked by item.type.
 * onActionClick takes no argument because ServiceSubjectView has already bound the item into it.
 */
@Composable
fun FinishedDataItem(
    item: UIFinishedItem,
    onActionClick: ()->Unit,
    onAddSolvedPayload: (payload: UnsolvedPayload)->Unit,
    onAddMaintenancePayload: (payload: MaintenancePayload)->Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth().wrapContentHeight().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
            // Custom and insurance rows use a local vector resource tinted as an exception colour.
            // All other types load a remote icon through Coil, which shows place_holder while
            // loading and item.iconPlaceholder() on failure. iconPlaceholder() therefore has to
            // return a resource id that works both as a Coil error drawable and as a vector
            // resource.
            if(item.type != "custom"
                    && item.type != "insurance_expiry"
            ) {
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(item.iconUrl)
                        .crossfade(true)
                        .placeholder(R.mipmap.place_holder)
                        .error(item.iconPlaceholder())
                        .build(),
                    contentDescription = "icon",
                    modifier = Modifier
                        .size(32.dp)
                        .padding(5.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                Icon(
                    imageVector = ImageVector.vectorResource(id = item.iconPlaceholder()),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp),
                    tint = Colors.liteException
                )
            }
            Spacer(modifier = Modifier.width(12.dp))
            // weight(1f) lets the text column take all leftover width, keeping the action control
            // pinned to the row's right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = item.name.toString(),
                    color = Colors.color333,
                    fontSize = 14.sp
                )

                // 施工和检测构显示开单人
                if(item.isInspection() || item.isConstruction() || (item.isIssue() && item.resolved)) {
                    // This uses the same predicate as the first-card filter in TaskFinishedScreen,
                    // so the author line appears for exactly the rows in that card.
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        item.initAuthor(),
                        color = Colors.color666,
                        fontSize = 10.sp
                    )
                }

                Spacer(modifier = Modifier.height(4.dp))

                // Every row gets a plan line. A non-blank label replaces the default title, and
                // requiresNextServiceDate is only forwarded to the plan sheet.
                MaintenancePlanView(item.initMaintenancePayload(), item.label, item.requiresNextServiceDate) {
                    onAddMaintenancePayload(it)
                }
                // 未解决原因显示
                if(!item.isInspection() && !item.isConstruction()) {
                    // Together with the outer check, the reason block is shown for every row
                    // except inspections, construction jobs and resolved issues. The customer
                    // signature is requested only for unresolved issues.
                    if(!item.isIssue() || !item.resolved) {
                        UnsolvedPayloadView(item.unsolvedPayload, {
                            onAddSolvedPayload(it)
                        }, showCustomerSignature = item.isIssue() && !item.resolved
                         )
                    }
                }
            }

            // 操作按钮区域
            when(item.type) {
                "custom",
                "insurance_expiry" -> {
                    // Types other than the four listed get no action control. For insurance,
                    // opt-in state picks the label and colour: not opted in gives green "加入提醒",
                    // opted in gives red "移除提醒". Custom rows always show red "移除计划". Insurance
                    // that is not opted in is always enabled; in the other cases, e.g. an opted-in
                    // insurance row with removable false, the button is disabled.
                    IconTxtButton(
                        label = if (item.isBaoXian() && !item.insuranceOptedIn) {
                            "加入提醒"
                        } else if (item.isBaoXian()) {
                            "移除提醒"
                        } else {
                            "移除计划"
                        },
                        colors = Colors.defaultButtonColor.copy(
                            containerColor =
                                if (item.isBaoXian() && !item.insuranceOptedIn) {
                                    Colors.deepGreen.copy(alpha = 0.2f)
                                } else {
                                    Colors.exception.copy(alpha = 0.2f)
                                },
                            contentColor =
                                if (item.isBaoXian() && !item.insuranceOptedIn) Colors.deepGreen else Colors.exception,
                            disabledContainerColor = Color(0xFFF0F0F0).copy(alpha = 0.6f),
                            disabledContentColor = Color(0xFFAAAAAA).copy(alpha = 0.6f)
                        ),
                        size = 12.dp,
                        padding = PaddingValues(vertical = 4.dp, horizontal = 12.dp),
                        enabled = if(item.isBaoXian()) {
                            !item.insuranceOptedIn || item.removable
                        } else {
                            item.removable
                        },
                        onClick = onActionClick
                    )
                }
                "construction-job",
                "inspection" -> {
                    // The whole text-plus-arrow row is the click target for viewing the report,
                    // not just the text.
                    Row(
                        modifier = Modifier
                            .clickable {
                                onActionClick()
                            },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "查看报告",
                            color = Colors.color999,
                            fontSize = 12.sp
                        )

                        Icon(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Colors.color999
                        )
                    }
                }

                "pending-issue" -> {
                    // solved picks the first text/colour pair ("确认遗留", purple) and unsolved picks
                    // the second ("确认维修", green). Clicking either one calls the item's toggle
                    // action.
                    UnsolvedReasonView(
                        item.unsolvedPayload,
                        item.resolved,
                        {onAddSolvedPayload(it)},
                        onActionClick,
                        listOf("确认遗留", "确认维修"),
                        listOf(Colors.purple, Colors.deepGreen)
                    )
                }
            }


    }
}

/**
 * Draws a state-dependent toggle button, with a link under it for entering a reason while
 * unresolved. buttonTxt and buttonColor are read only through first() and last(). A one-element
 * list therefore uses the same entry for both states, and an empty list throws
 * NoSuchElementException.
 */
@Composable
fun UnsolvedReasonView(
    payload: UnsolvedPayload,
    solved: Boolean,
    addPayload: (payload: UnsolvedPayload) -> Unit,
    onActionClick: () -> Unit,
    buttonTxt: List<String>,
    buttonColor: List<Color> = listOf(
        Colors.deepGreen,
        Color.LightGray
    )
) {
    // Sheet visibility is remembered per call site. It closes only through the sheet's dismiss or
    // save callbacks.
    var showReasonSheet by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TextButton(
            onClick = onActionClick,
            modifier = Modifier.defaultMinSize(1.dp, 1.dp),
            colors = Colors.defaultButtonColor.copy(
                containerColor = if (solved) buttonColor.first() else buttonColor.last(),
            ),
            contentPadding = PaddingValues(12.dp, 4.dp)
        ) {
            Text(
                if (solved) buttonTxt.first() else buttonTxt.last(),
                fontSize = 12.sp
            )
        }
        // The link wording depends on the payload type: pending-issue payloads get "+遗留原因" and all
        // others get "+未解决原因".
        if (!solved) {
            val title = if (payload.type == MaintenancePlanType.PendingIssue.value)
                "+遗留原因"
            else "+未解决原因"
            Text(
                text = title,
                modifier = Modifier
                    .clickable {
                        showReasonSheet = true
                    },
                color = Colors.color666,
                fontSize = 10.sp
            )
        }
    }

    // Config is read from AppCache on every recomposition while the sheet is open. A null
    // storeConfig gives an empty reason list, and because of the == true test, no signature
    // requirement. A signature is required only when the payload is a pending issue and the config
    // flag is true.
    if(showReasonSheet) {
        val storeConfig = AppCache.get().storeConfig
        val task = AppCache.get().task
        LegacyInfoBottomSheet(
            payload,
            task?.taskNo,
            storeConfig?.predefinedIssueUnsolvedReasons ?: listOf(),
            payload.type == MaintenancePlanType.PendingIssue.value &&
            storeConfig?.requiresCustomerSignForPendingIssue == true,
            { showReasonSheet = false },
            {
                // The new payload is forwarded first and the sheet is closed afterwards, all
                // within the same save callback.
                addPayload(it)
                showReasonSheet = false
            }
        )
    }
}


/**
 * Shows an existing unresolved reason, plus its remark, with an edit icon. A null or blank
 * unsolvedReason renders no reason block at all, and then the sheet cannot be opened from here,
 * since the edit icon is its only trigger. isRecord turns the block into read-only single-line
 * FaultCommText with no edit icon.
 */
@Composable
fun UnsolvedPayloadView(payload: UnsolvedPayload, addPayload: (payload: UnsolvedPayload)->Unit,
                        isRecord: Boolean = false, showCustomerSignature: Boolean = false
) {
    var showReasonSheet by remember { mutableStateOf(false) }
    payload.unsolvedReason?.let {
        if(it.isNotBlank()) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    if(isRecord) {
                        FaultCommText("遗留原因：" + it, null, Colors.liteException)
                    } else {
                        Text(
                            text = "遗留原因：",
                            color = Colors.color666,
                            fontSize = 10.sp
                        )
                        Text(
                            text = it,
                            color = Colors.liteException,
                            fontSize = 10.sp
                        )
                    }
                    if(!isRecord) {
                        Icon(
                            ImageVector.vectorResource(R.drawable.icon_edit_blue),
                            contentDescription = "",
                            modifier = Modifier
                                .clickable {
                                    showReasonSheet = true
                                }
                                .size(12.dp),
                            tint = Colors.colorBlue
                        )
                    }
                }
                // The remark is nested inside the reason branch, so a remark with a blank reason
                // is never shown.
                payload.remark?.let { remark ->
                    if(remark.isNotBlank()) {
                        if(isRecord) {
                            FaultCommText("遗留备注：" + payload.remark, null, Colors.color666)
                        } else {
                            Text(
                                text = "遗留备注：" + payload.remark,
                                color = Colors.color666,
                                fontSize = 10.sp
                            )
                        }
                    }
                }
            }

            // The sheet sits inside the non-blank-reason branch, so it is composed only while a
            // reason exists.
            if(showReasonSheet) {
                val storeConfig = AppCache.get().storeConfig
                val task = AppCache.get().task
                LegacyInfoBottomSheet(
                    payload,
                    task?.taskNo,
                    storeConfig?.predefinedIssueUnsolvedReasons ?: listOf(),
                    payload.type == MaintenancePlanType.PendingIssue.value &&
                    storeConfig?.requiresCustomerSignForPendingIssue == true,
                    { showReasonSheet = false},
                    {
                        addPayload(it)
                        showReasonSheet = false
                    }
                )
            }
        }
    }
    // Signature info does not depend on the reason branch, so it appears whenever requested, even
    // with no reason recorded.
    if (showCustomerSignature) {
        CustomerSignatureInfo(
            signatureImgUrl = payload.customerSignatureImgUrl,
            signatureUnavailableReason = payload.customerSignatureUnavailableReason,
            signatureUnavailableRemark = payload.customerSignatureUnavailableRemark
        )
    }
}

/**
 * 展示遗留商机的客户签字信息：
 * - 有 signatureImgUrl → 图片 + 成功标记
 * - 无但有 unavailableReason → 文字说明
 * - 都没有 → 未签字提示
 */
@Composable
private fun CustomerSignatureInfo(
    signatureImgUrl: String?,
    signatureUnavailableReason: String?,
    signatureUnavailableRemark: String?
) {
    // Branches are tried in order, so an image URL wins. When both a URL and an unavailable reason
    // are set, only the image with its check mark is shown and the reason and remark are ignored.
    when {
        !signatureImgUrl.isNullOrBlank() -> {
            Row(
                modifier = Modifier.padding(top = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(
                    text = "客户签字:",
                    fontSize = 10.sp,
                    color = Color(0xFF555555)
                )
                // The URL string is handed to Coil directly as the model, with no placeholder or
                // error image.
                AsyncImage(
                    model = signatureImgUrl,
                    contentDescription = "客户签字",
                    modifier = Modifier
                        .size(60.dp, 24.dp),
                    contentScale = ContentScale.Fit
                )
                Icon(
                    imageVector = Icons.Filled.CheckCircle,
                    contentDescription = "已签字",
                    modifier = Modifier.size(12.dp),
                    tint = Colors.deepGreen
                )
            }
        }
        !signatureUnavailableReason.isNullOrBlank() -> {
            Column(
                modifier = Modifier.padding(top = 2.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "客户签字: ",
                        fontSize = 10.sp,
                        color = Color(0xFF555555)
                    )
                    Text(
                        text = "不可用 ($signatureUnavailableReason)",
                        fontSize = 10.sp,
                        color = Colors.liteException
                    )
                }
                // The unavailable remark only appears in this branch, alongside a reason. It is
                // never shown with an image or in the unsigned case.
                if (!signatureUnavailableRemark.isNullOrBlank()) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "签字备注: ",
                            fontSize = 10.sp,
                            color = Color(0xFF555555)
                        )
                        Text(
                            text = signatureUnavailableRemark,
                            fontSize = 10.sp,
                            color = Color(0xFF777777)
                        )
                    }
                }
            }
        }
        else -> {
            Row(
                modifier = Modifier.padding(top = 2.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(
                    text = "客户签字: ",
                    fontSize = 10.sp,
                    color = Color(0xFF555555)
                )
                Text(
                    text = "未签字",
                    fontSize = 10.sp,
                    color = Colors.liteException
                )
            }
        }
    }
}

/**
 * Builds a one-line plan summary. With label null and nextServiceDate D, the text is "保养计划：" + D +
 * "(5000公里)" when mileage is 5000. It becomes "(~未知公里)" when mileage is null on a non-insurance
 * payload, and has no suffix for insurance. Without a date the line stays as the bare title and a
 * "+设置…" link is shown instead of the edit icon.
 */
@Composable
fun MaintenancePlanView(payload: MaintenancePayload, label: String? = null,
                        requiresNextServiceDate: Boolean = false,
                        addPayload: (payload: MaintenancePayload)->Unit) {
    var showPlanSheet by remember { mutableStateOf(false) }
    // The label is trimmed before the blank check. For example, " 保险 " becomes "保险：", while a
    // whitespace-only label falls back to the default title.
    var txt = if(!label?.trim().isNullOrBlank()) {
        label?.trim() + "："
    } else {
        "保养计划："
    }
    if(!payload.nextServiceDate.isNullOrBlank()) {
        val distance = if(payload.nextServiceMileage == null) {
            if(payload.type != MaintenancePlanType.Baoxian.value) {
                "(~未知公里)"
            } else {
                ""
            }
        } else {
            "(${payload.nextServiceMileage}公里)"
        }
        txt += "${payload.nextServiceDate}${distance}"
    }

    Column(
        modifier = Modifier.padding(bottom = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row (
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = txt,
                color = Colors.color666,
                fontSize = 10.sp
            )
            // Both the edit icon and the set link open the same sheet with the current payload;
            // only the entry text differs.
            if(!payload.nextServiceDate.isNullOrBlank()) {
                Icon(
                    ImageVector.vectorResource(R.drawable.icon_edit_blue),
                    contentDescription = "",
                    modifier = Modifier
                        .clickable {
                            showPlanSheet = true
                        }
                        .size(12.dp),
                    tint = Colors.colorBlue
                )
            } else {
                val title = if (label?.trim().isNullOrBlank()) {
                    "+设置保养计划"
                } else {
                    "+设置${label?.trim()}"
                }
                Text(
                    text = title,
                    modifier = Modifier
                        .clickable {
                            showPlanSheet = true
                        },
                    color = Colors.colorBlue,
                    fontSize = 10.sp
                )
            }

        }
        // The plan remark is shown whenever it is non-blank, even if no next service date is set.
        payload.remark?.let { remark->
            if(remark.isNotBlank()) {
                Text(
                    text = "计划备注:" + remark,
                    color = Colors.color666,
                    fontSize = 10.sp
                )
            }

        }
    }

    // Closing happens before the payload is forwarded, the reverse of the order used in the reason
    // sheets.
    if(showPlanSheet) {
        MaintenanceBottomSheet(payload,
            requiresNextServiceDate,
            onDismissRequest = { showPlanSheet = false },
            onSave = {
            showPlanSheet = false
            addPayload(it)
        })
    }
}

/**
 * Draws a white rounded card with a "title(count)" header, divider-separated rows and an
 * empty-state line. dataType only selects the header text, the empty text and whether the add
 * button appears; it never filters items.
 */
@Composable
fun ServiceSubjectView(
    items: List<UIFinishedItem>,
    dataType: String,
    onActionClick:(item: UIFinishedItem)->Unit,
    onAddSolvedPayload:(payload: UnsolvedPayload)->Unit,
    onAddMaintenancePayload:(payload: MaintenancePayload)->Unit,
) {
    var showPlanSheet by remember { mutableStateOf(false) }

    // An unrecognised dataType yields an empty title, so the header shows only the count, e.g.
    // "(3)".
    val title = when(dataType) {
        "custom"-> "自定义提醒计划"
        "insurance_expiry"-> "保险到期提醒"
        "construction-job"-> "本次服务项目"
        "inspection"-> "本次服务项目"
        "pending-issue"-> "遗留商机管理"
        else -> ""
    }
    Column(
        modifier = Modifier
            .background(Color.White, RoundedCornerShape(8.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏
        Row(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = "${title}(${items.size})",
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            // Only the custom card offers adding a plan. This flag drives the new-plan sheet at
            // the end of this function.
            if(dataType == "custom") {
                Text(
                    text = "+添加计划",
                    modifier = Modifier.clickable {
                        showPlanSheet = true
                    },
                    color = Colors.colorBlue
                )
            }

        }
        // item
        items.forEach { item->
            HorizontalDivider(color = Colors.mainBg)
            // Binding the item here turns FinishedDataItem's argument-free click into a per-item
            // action.
            FinishedDataItem(
                item = item,
                {onActionClick(item)},
                onAddSolvedPayload = {
                    onAddSolvedPayload(it)
                },
                onAddMaintenancePayload = {
                    onAddMaintenancePayload(it)
                }
            )
        }
        if(items.isEmpty()) {
            // Insurance and custom fall into the else branch and both get the custom-plan text.
            // The insurance card never reaches it, though, because TaskFinishedScreen draws that
            // card only when it is non-empty.
            val emptyTitle = when(dataType) {
                "construction-job"-> "本次服务暂无相关服务项目"
                "inspection"-> "本次服务暂无相关服务项目"
                "pending-issue"-> "本次服务暂无遗留项目"
                else -> "暂未添加自定义保养服务提醒计划"
            }
            HorizontalDivider(color = Colors.mainBg)
            Text(
                text = emptyTitle,
                modifier = Modifier.padding(top = 16.dp, bottom = 4.dp),
                color = Color.LightGray,
                fontSize = 12.sp
            )
        }
    }

    if(showPlanSheet) {
        // A fresh custom-type payload with its first three fields null is built on each
        // recomposition while the sheet is open. The saved result goes to the maintenance callback
        // just like edits to existing plans.
        val payload = MaintenancePayload(null, null, null, MaintenancePlanType.Custom.value)
        MaintenanceBottomSheet(payload,
            onDismissRequest = { showPlanSheet = false },
            onSave = {
                showPlanSheet = false
                onAddMaintenancePayload(it)
            })
    }
}
