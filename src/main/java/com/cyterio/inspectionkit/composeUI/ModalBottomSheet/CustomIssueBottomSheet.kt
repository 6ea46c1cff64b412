/*
 * Builds a modal bottom sheet for creating or editing a custom inspection issue, with an edit form
 * and a part picker that swap inside the same sheet. The draft issue lives only in the view model:
 * the form reads `currentIssue` and writes each change back as a full copy through
 * `updateCurrentIssue`. The picker lists the view model's stats and copies a chosen one into the
 * draft. Photos are looked up among the view model's groups by the draft's part name. Closing goes
 * through `closeSheetWithAnimation`, so the hide animation runs before `onDismiss`, while saving
 * hands the draft to `addOrUpdateCustomIssue`.
 */
package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.MediaRow
import com.cyterio.inspectionkit.composeUI.NoPaddingOutlinedTextField
import com.cyterio.inspectionkit.composeUI.SeverityPopup
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.ui.UIIssueStat
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.InspectionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The two pages the sheet can show. Every path out of the picker (back press, dismiss request,
 * back arrow or a pick) returns to EDIT, and only EDIT can close the sheet.
 */
enum class CustomIssuePage {
    EDIT,
    COMPONENT_PICKER
}

/**
 * Gives each of the four listed severity values its own colour, and any other value the fallback
 * colour. It colours the level box's border and text on the form and the detail line of each
 * picker row. For example, a severityLevel of 40 gets the second colour, and 50 gets the fallback.
 */
fun getStrokeColor(severity: Int): Color {
    return when (severity) {
        10 -> Color(0xFF40C779)
        40 -> Color(0xFFABAC35)
        80 -> Color(0xFFFFBA00)
        100 -> Color(0xFFE0463D)
        else -> Color(0xFF999999)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
fun closeSheetWithAnimation(
    scope: CoroutineScope,
    state: SheetState,
    onFinished: () -> Unit
) {
    // Runs in a coroutine because `hide()` suspends until the animation ends. The `finally` block
    // calls `onFinished` even if `hide()` throws or the coroutine is cancelled, so the caller's
    // dismissal is never skipped.
    scope.launch {
        try {
            state.hide()
        } finally {
            onFinished()
        }
    }
}


/**
 * Shows the sheet for the view model's current draft. It switches between the form and the picker
 * with a saveable page state, and reports delete, photo and retry actions through the callbacks
 * while leaving saving to the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomIssueBottomSheet(
    vm: InspectionViewModel,
    onDismiss: () -> Unit,
    onDelete: ((String) -> Unit)? = null,
    onAddPhoto: (String) -> Unit = { },
    onRetryUpload: (UIMedia) -> Unit = { }
) {
    // Holds the software keyboard controller. It may be null, so it is called with a safe call
    // when the picker is opened.
    val focusManager = LocalSoftwareKeyboardController.current
    // Collecting both flows as state makes the sheet recompose whenever the draft or the stats
    // list changes.
    val issue = vm.currentIssue.collectAsState()
    val allStatus = vm.stats.collectAsState()
    // `rememberSaveable` keeps the chosen page across configuration changes, so a rotation does
    // not drop the user back to the form.
    var currentPage by rememberSaveable(init = CurrentPageState)
    val context = LocalContext.current
    // The entries are matched by position with the five radio options further down. Index 0 is
    // also the fallback description.
    val descriptionArray = context.resources.getStringArray(R.array.description)
    // Turning down every requested value change in `confirmValueChange` keeps the sheet from being
    // dragged into another state. `skipPartiallyExpanded` opens it fully or not at all.
    val bottomState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = { false }
    )
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // An id of 0 marks a new draft. This flag picks the footer labels and decides whether
    // `onDelete` is called.
    val isEdit = issue.value.id != 0
    // `indexOf` returns -1 when the description is empty or not in the array, and
    // `coerceAtLeast(0)` turns that into 0. For example, an empty description selects the first
    // radio, matching the text shown below and the value used on save.
    val selected = descriptionArray.indexOf(issue.value.description).coerceAtLeast(0)

    // Photos are grouped by part name, so typing or picking a different part name switches which
    // group's medias are shown. The first group whose `groupName` equals the draft's `siteName`
    // wins.
    val group = vm.groups.firstOrNull {
        it.groupName == issue.value.siteName
    }
    // This is null when no group matches. It is passed to `MediaRow` as is and counts as having no
    // uploaded photos on save.
    val mediaList = group?.medias

    // Active only on the picker page, so a back press there returns to the form instead of leaving
    // the sheet.
    BackHandler(enabled = currentPage == CustomIssuePage.COMPONENT_PICKER) {
        currentPage = CustomIssuePage.EDIT
    }

    // A dismiss request on the picker page is turned into a return to the form. Only a request on
    // the form reaches `onDismiss`, and it does so without the hide animation.
    ModalBottomSheet(
        onDismissRequest = {
            if (currentPage == CustomIssuePage.COMPONENT_PICKER) {
                currentPage = CustomIssuePage.EDIT
            } else {
                onDismiss()
            }
        },
        sheetState = bottomState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        dragHandle = null,
    ) {
        // Both pages share the same sheet, so switching pages changes content without reopening or
        // re-animating the sheet.
        if (currentPage == CustomIssuePage.COMPONENT_PICKER) {
            CustomComponentPickerContent(
                stats = allStatus.value,
                onBack = {
                    currentPage = CustomIssuePage.EDIT
                },
                onConfirm = { stat ->
                    // The picked stat fills the part, the failure and its level; the remark,
                    // description and medias keep their values.
                    vm.updateCurrentIssue(
                        issue.value.copy(
                            siteName = stat.siteName,
                            inspectionResult = stat.inspectionResult,
                            abnormalLevel = stat.abnormalLevel,
                            severityLevel = stat.severityLevel,
                            referenceState = stat.defectiveClass,
                            maintenanceAdvice = stat.topMaintenanceAdvice
                        )
                    )
                    currentPage = CustomIssuePage.EDIT
                }
            )
        } else {
            // Caps the form at 90% of the available height. The header and footer keep their size,
            // and the middle column takes the rest with `weight(1f)` and scrolls.
            Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f)) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The back arrow closes the sheet through the hide animation and saves
                    // nothing. The draft stays in the view model as it was last edited.
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowLeft,
                        contentDescription = "关闭",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(24.dp)
                            .clickable(onClick = {
                                closeSheetWithAnimation(
                                    scope = scope,
                                    state = bottomState,
                                    onFinished = onDismiss
                                )
                            })
                    )
                    Text(
                        text = "自定义故障",
                        modifier = Modifier.align(Alignment.Center),
                        color = Color(0xFF2A2C2B),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
                HorizontalDivider(thickness = 1.dp, color = Colors.mainBg)
                // Only this middle part scrolls, so the title bar and the action buttons stay in
                // place however long the form gets.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState)
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                )
                {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "部件名称",
                            color = Color(0xFF2A2C2B),
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.weight(1f),
                            )
                        // The keyboard is hidden before switching pages so it does not stay open
                        // over the picker list.
                        Text(
                            text = "选择...",
                            color = Colors.colorBlue,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier
                                .clickable(onClick = {
                                    focusManager?.hide()
                                    currentPage = CustomIssuePage.COMPONENT_PICKER
                                }),
                            )
                    }
                    val siteValue = issue.value.siteName
                    // Each keystroke writes a full copy of the draft to the view model. The field
                    // shows the collected value, so typed text appears once the view model emits
                    // it.
                    NoPaddingOutlinedTextField(
                        value = siteValue,
                        onValueChange = {
                            vm.updateCurrentIssue(issue.value.copy(siteName = it))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp),
                        placeholder = paramEditLabelPlaceholder,
                        enabled = true,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Color.LightGray.copy(alpha = 0.8f)
                        )
                    )
                    Text(
                        text = "故障形式",
                        color = Color(0xFF2A2C2B),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // The field needs a non-null string, so a null `inspectionResult` is shown as
                    // empty. Typing then replaces the null with text.
                    val inspectionresultValue = issue.value.inspectionResult ?: ""
                    NoPaddingOutlinedTextField(
                        value = inspectionresultValue,
                        onValueChange = {
                            vm.updateCurrentIssue(issue.value.copy(inspectionResult = it))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp),
                        placeholder = CustomIssueBottomSheetComposables.inspectionResultPlaceholder,
                        enabled = true,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Color.LightGray.copy(alpha = 0.8f)
                        )
                    )
                    Text(
                        text = "处理方案",
                        color = Color(0xFF2A2C2B),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    val adviceValue = issue.value.maintenanceAdvice
                    NoPaddingOutlinedTextField(
                        value = adviceValue,
                        onValueChange = {
                            vm.updateCurrentIssue(issue.value.copy(maintenanceAdvice = it))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp),
                        placeholder = CustomIssueBottomSheetComposables.maintenanceAdvicePlaceholder,
                        enabled = true,
                        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Color.LightGray.copy(alpha = 0.8f)
                        )
                    )
                    // Plain `remember` is used here, so the level popup closes after a
                    // configuration change, unlike the saveable page state.
                    val expanded = remember {
                        mutableStateOf(false)
                    }

                    Text(
                        text = "处理建议",
                        color = Color(0xFF2A2C2B),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // The box below is passed as the popup's content and opens it by setting
                    // `expanded`. A chosen option writes both levels and its label in one copy,
                    // then closes the popup.
                    SeverityPopup(
                        expanded = expanded.value,
                        onDismiss = {
                            expanded.value = false
                        },
                        onSelect = { option ->
                            // The option's label is kept as the issue's reference state.
                            vm.updateCurrentIssue(
                                issue.value.copy(
                                    abnormalLevel = option.abnormalLevel,
                                    severityLevel = option.severityLevel,
                                    referenceState = option.label
                                )
                            )
                            expanded.value = false
                        }
                    ) {
                        // The border and the text both take their colour from `severityLevel`, so
                        // picking a level recolours the whole box on the next recomposition.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .border(
                                    width = 2.dp,
                                    color = getStrokeColor(issue.value.severityLevel),
                                    shape = RoundedCornerShape(12.dp)
                                )
                                .background(Color.White, RoundedCornerShape(12.dp))
                                .clickable(onClick = { expanded.value = true }),
                        )
                        {
                            Text(
                                // Until a level is picked the box asks for one, in grey.
                                text = issue.value.referenceState.ifEmpty { "请选择故障等级" },
                                color = getStrokeColor(issue.value.severityLevel),
                                modifier = Modifier.padding(vertical = 10.dp).align(Alignment.Center),
                                maxLines = 1,
                                overflow = TextOverflow.Clip,
                                fontWeight = FontWeight.Medium,
                            )
                            // The icon is aligned to the end of the box and padded from its edge,
                            // separate from the centred text.
                            Icon(
                                painter = painterResource(id = R.drawable.ic_accept_downward),
                                contentDescription = "切换维修建议",
                                modifier = Modifier.padding(start = 5.dp, end = 15.dp).align(Alignment.CenterEnd)
                            )
                        }
                    }
                    Text(
                        text = "故障影响/说明",
                        color = Color(0xFF2A2C2B),
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                    // Five fixed labels. Each label's index selects the matching entry of
                    // `descriptionArray`, so that resource array needs at least five entries.
                    val options = listOf("安全", "经济", "动力", "舒适", "其他")
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        horizontalArrangement =  Arrangement.spacedBy(0.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        options.forEachIndexed { index, option ->
                            val isSelected = selected == index
                            // Tapping an option stores the array entry, not the label, as the
                            // description. The `selected` index found above then finds that same
                            // entry again on recomposition.
                            RadioButtonItem(
                                modifier = Modifier.weight(1f),
                                label = " $option",
                                selected = isSelected,
                                onClick = { vm.updateCurrentIssue(issue.value.copy(description = descriptionArray[index])) }
                            )
                        }
                    }
                    // An empty description is shown as the first array entry, which is the same
                    // value `selected` points to and the one saved when nothing was picked.
                    val descriptionValue = issue.value.description.takeIf { it.isNotEmpty() } ?: descriptionArray[0]
                    // `enabled = false` makes this a read-only view of the description. It changes
                    // only through the radio options above, and `onValueChange` is not reached by
                    // typing.
                    NoPaddingOutlinedTextField(
                        value = descriptionValue,
                        onValueChange = {
                            vm.updateCurrentIssue(issue.value.copy(description = it))
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 5.dp)
                            .height(80.dp),
                        enabled = false,
                        contentPadding = PaddingValues(8.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = Colors.colorBlue,
                            unfocusedBorderColor = Color.LightGray.copy(alpha = 0.8f)
                        )
                    )
                    // Thumbnail size follows the screen width in dp. For example, a 360dp screen
                    // gives (360 − 62) / 3, about 99.3dp per thumbnail.
                    val configuration = LocalConfiguration.current
                    val screenWidth = configuration.screenWidthDp.dp
                    // three thumbnails per row after paddings and spacing
                    val image = (screenWidth - 62.dp) / 3

                    // Adding a photo needs a part name, because photos are kept per part name.
                    // Retrying an upload passes the media straight to the caller.
                    MediaRow(
                        list = mediaList,
                        itemSize = image,
                        onAddPhoto = {
                            // Photos are grouped under the part name, so one is needed first; a
                            // blank or whitespace-only name shows a tip instead.
                            if (issue.value.siteName.isNotBlank()) {
                                onAddPhoto(issue.value.siteName)
                            } else {
                                // The tip appears instead of opening the photo flow, and the draft
                                // is left unchanged.
                                ToastUtil.showDialogTips("请先输入部件名称")
                            }
                        },
                        onRetry = { onRetryUpload(it) },
                    )
                }
                HorizontalDivider(thickness = 1.dp, color = Colors.mainBg)
                // The footer sits outside the scrolling column, so its two buttons stay visible.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // For a saved issue this button deletes; for a new draft it only cancels. In
                    // both cases the sheet then closes with the animation.
                    Text(
                        text = if (isEdit) "删除" else "取消",
                        modifier = Modifier
                            .width(130.dp)
                            .height(45.dp)
                            .background(Color.White, RoundedCornerShape(8.dp))
                            .border(
                                width = 1.dp,
                                color = Color.LightGray,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .clickable(onClick = {
                                if (isEdit) {
                                    // `onDelete` is called with the id as a string before the hide
                                    // animation starts. Nothing happens here if no callback was
                                    // given.
                                    onDelete?.invoke(issue.value.id.toString())
                                }
                                closeSheetWithAnimation(
                                    scope = scope,
                                    state = bottomState,
                                    onFinished = onDismiss
                                )
                            })
                            .padding(top = 12.dp),
                        color = Color(0xFF2A2C2B),
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                    // Saving leaves the sheet open; only the view model receives the issue.
                    Text(
                        text = if (isEdit) "更新" else "添加",
                        modifier = Modifier
                            .width(170.dp)
                            .height(45.dp)
                            .background(Colors.colorBlue, RoundedCornerShape(8.dp))
                            .clickable(onClick = {
                                // The group's uploaded photos replace the issue's list when there
                                // are any; the result comes back through customIssueResult.
                                val uploaded = mediaList?.filter { !it.url.isNullOrEmpty() }.orEmpty()
                                val issueToSave = if (uploaded.isNotEmpty()) {
                                    // Only medias with a non-null, non-empty url count as
                                    // uploaded. For example, three medias where one has a null url
                                    // give a list of two, and that list replaces `netMedias`.
                                    issue.value.copy(netMedias = uploaded)
                                } else {
                                    // With no uploaded medias, or no matching group, the draft's
                                    // own `netMedias` are kept unchanged.
                                    issue.value
                                }
                                vm.addOrUpdateCustomIssue(issueToSave.copy(description = issueToSave.description.ifEmpty { descriptionArray[0] }))
                            })
                            .padding(top = 12.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}

/**
 * Shows one radio option as a row. Tapping anywhere on the row or on the radio itself calls the
 * same `onClick`.
 */
@Composable
private fun RadioButtonItem(
    modifier: Modifier = Modifier,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier.clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio is given the same `onClick` as the row, so a tap on the radio itself has the
        // same effect as a tap on its label.
        RadioButton(
            selected = selected,
            onClick = onClick,
            modifier = Modifier.size(24.dp),
            colors = RadioButtonDefaults.colors(selectedColor = Colors.colorBlue)
        )
        // The label turns blue together with the radio when selected, and is dark grey otherwise.
        Text(
            text = label,
            color = if(selected) Colors.colorBlue else Color(0xFF333333),
            fontSize = 13.sp,
        )
    }
}

/**
 * Picker page of the custom issue sheet: the store's recorded issues (part, failure and level),
 * most used first as the stats come; tapping one hands it to [onConfirm].
 */
@Composable
private fun CustomComponentPickerContent(
    stats: List<UIIssueStat>,
    onBack: () -> Unit,
    onConfirm: (UIIssueStat) -> Unit,
) {
    // Uses the same 90% height cap as the form, so switching pages does not resize the sheet.
    Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            // Calls `onBack`, which only returns to the form and never closes the sheet.
            Icon(
                imageVector = Icons.Default.KeyboardArrowLeft,
                contentDescription = "返回",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(24.dp)
                    .clickable(onClick = onBack)
            )
            Text(
                text = "选择部件",
                modifier = Modifier.align(Alignment.Center),
                color = Color(0xFF2A2C2B),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
        HorizontalDivider(thickness = 1.dp, color = Colors.mainBg)
        // An empty stats list shows a centred message. The list below is still placed but has
        // nothing to draw.
        if (stats.isEmpty()) {
            Text(
                text = "暂无常用部件",
                modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
                color = Color.Gray,
                textAlign = TextAlign.Center,
                fontSize = 14.sp,
            )
        }
        // `weight(1f)` lets the list fill the space under the header and scroll on its own.
        LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
            items(stats) { stat ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onConfirm(stat) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stat.siteName,
                            color = Color(0xFF2A2C2B),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // Leaves out empty parts before joining. For example, a result "X" with an
                        // empty defective class shows just "X", and two empty values hide the line
                        // entirely.
                        val detail = listOf(stat.inspectionResult, stat.defectiveClass).filter { it.isNotEmpty() }
                        if (detail.isNotEmpty()) {
                            Text(
                                text = detail.joinToString(" · "),
                                color = getStrokeColor(stat.severityLevel),
                                fontSize = 13.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                    // Shows the stat's count after a "×" sign in grey, to the right of the part
                    // details.
                    Text(text = "×${stat.count}", color = Color.Gray, fontSize = 13.sp)
                }
                HorizontalDivider(thickness = 1.dp, color = Colors.mainBg)
            }
        }
    }
}
