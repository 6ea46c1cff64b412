/*
 * Builds the service-catalog screen's bottom UI: a draggable panel that lists selected service
 * items over a fixed footer of action buttons, and a modal sheet for picking a staff member.
 * SelectedServiceItemsPanel reads the checked, read-only and assigned-member state for each item
 * from maps and sets keyed by the item's key, and reports every tap back through callbacks, so it
 * keeps no selection state of its own. MemberPickerSheet holds only the search text, filters the
 * given users by the caller's filter and that text, and hides itself with animation before calling
 * onDismiss. The helper functions at the end give one display name, avatar colour, role labels and
 * stable key per user, so rows, avatars and assignments agree.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.common.bottomsheet.AnchoredBottomSheet
import com.cyterio.inspectionkit.composeUI.common.bottomsheet.AnchoredBottomSheetState
import com.cyterio.inspectionkit.composeUI.common.bottomsheet.BottomSheetAnchor
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Public because other layouts need it: it is the lowest anchor of the panel, and the same value
 * pads the bottom of the scrolling list so its last rows can scroll out from under the footer.
 */
val SelectedServiceItemsFooterHeight = 104.dp

/**
 * A minimum, not a fixed height, since rows use heightIn. The anchors below are sized for 5 and 10
 * rows of this height, so fewer rows show at those anchors if any row grows taller.
 */
private val SelectedServiceItemRowHeight = 60.dp

@Composable
fun SelectedServiceItemsPanel(
    modifier: Modifier = Modifier,
    sheetState: AnchoredBottomSheetState,
    items: List<ServiceCatalogItemUi>,
    checkedKeys: Set<String>,
    assignedMembers: Map<String, ServiceCatalogAssignedMember>,
    readonlyKeys: Set<String>,
    onToggleChecked: (ServiceCatalogItemUi) -> Unit,
    onSelectAll: () -> Unit,
    onClear: () -> Unit,
    onRemove: (ServiceCatalogItemUi) -> Unit,
    selectedLabelPrefix: String,
    showDispatch: Boolean,
    onSelectedClick: () -> Unit,
    onDispatch: () -> Unit,
    onConfirm: () -> Unit
) {
    // 面板被拉高到超过最小高度后才显示项目列表
    val expanded = sheetState.heightPx > sheetState.minHeightPx + 24f
    // Four stops, from lowest to highest: 104dp (footer only), 104 + 5 × 60 = 404dp, 104 + 10 × 60
    // = 704dp, and full height. The list only appears once the sheet is more than 24 pixels above
    // sheetState.minHeightPx.
    AnchoredBottomSheet(
        state = sheetState,
        anchors = listOf(
            BottomSheetAnchor.Fixed(SelectedServiceItemsFooterHeight),
            BottomSheetAnchor.Fixed(SelectedServiceItemsFooterHeight + SelectedServiceItemRowHeight * 5),
            BottomSheetAnchor.Fixed(SelectedServiceItemsFooterHeight + SelectedServiceItemRowHeight * 10),
            BottomSheetAnchor.Full
        ),
        modifier = modifier,
        containerColor = Color.White,
        scrimColor = Color.Transparent,
        shadowElevation = 0.dp,
        cornerRadius = 12.dp,
        bottomShadowColor = Color.Black.copy(alpha = 0.16f),
        dragHandle = {}
    ) {
        // weight(1f) makes this Box take the sheet's remaining height. The footer is the last
        // child and is aligned to the bottom, so it is drawn over the list rather than below it.
        Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.TopStart) {
            if (expanded) {
                Column(modifier = Modifier.fillMaxSize()) {
                    // Header row with the hint text and the select-all and clear actions. Both
                    // actions only call back; the caller must change checkedKeys for the boxes to
                    // update.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 4.dp)
                            .padding(start = 16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(18.dp)
                                .clip(CircleShape)
                                .background(ServiceCatalogColors.selectBlue),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "i",
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "可选择项目进行派工",
                            modifier = Modifier.weight(1f),
                            color = Color(0xFF666666),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        TextButton(
                            onClick = onSelectAll,
                            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 4.dp)
                        ) {
                            Text(
                                text = "全选",
                                color = ServiceCatalogColors.blue,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                        TextButton(
                            onClick = onClear,
                            contentPadding = PaddingValues(horizontal = 6.dp, vertical = 4.dp)
                        ) {
                            Text("清空", color = Color(0xFF9E9E9E), fontSize = 15.sp)
                        }
                    }

                    // The padding comes after verticalScroll, so it adds empty space inside the
                    // scrolled content, not outside it. That lets the last row scroll clear of the
                    // footer that overlaps this area.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .verticalScroll(rememberScrollState())
                            .padding(bottom = SelectedServiceItemsFooterHeight)
                    ) {
                        // A plain forEach in a scrolling Column, so every row is composed at once,
                        // not lazily. Each row's checked, read-only and member values come from
                        // lookups by ui.key.
                        items.forEach { ui ->
                            SelectedServiceItemRow(
                                ui = ui,
                                checked = checkedKeys.contains(ui.key),
                                readonly = ui.key in readonlyKeys,
                                member = assignedMembers[ui.key],
                                onToggle = { onToggleChecked(ui) },
                                onRemove = { onRemove(ui) }
                            )
                        }
                    }
                }
            }

            SelectedServiceItemsFooter(
                modifier = Modifier.align(Alignment.BottomCenter),
                selectedCount = items.size,
                selectedLabelPrefix = selectedLabelPrefix,
                showDispatch = showDispatch,
                onSelectedClick = onSelectedClick,
                onDispatch = onDispatch,
                onConfirm = onConfirm
            )
        }
    }
}

/**
 * One selected item: a checkbox, the name, the assignee line, a type tag and a remove button. When
 * readonly is true, both the row click and the remove button are turned off and the colours are
 * greyed out.
 */
@Composable
private fun SelectedServiceItemRow(
    ui: ServiceCatalogItemUi,
    checked: Boolean,
    readonly: Boolean,
    member: ServiceCatalogAssignedMember?,
    onToggle: () -> Unit,
    onRemove: () -> Unit
) {
    // The whole row is the click target for toggling, with no ripple. The checkbox itself takes no
    // clicks.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = SelectedServiceItemRowHeight)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = !readonly,
                onClick = onToggle
            )
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ServiceCatalogCheckbox(checked = checked)
        Spacer(Modifier.width(10.dp))

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = ui.name,
                color = if (readonly) Color(0xFFB8B8B8) else ServiceCatalogColors.danger,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(3.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFE59A18))
                )
                Spacer(Modifier.width(5.dp))
                Text(
                    text = assigneeTitle(ui) + "：",
                    color = if (readonly) Color(0xFFC8C8C8) else Color(0xFF8E8E8E),
                    fontSize = 13.sp
                )
                // A missing member shows a placeholder in the danger colour, unless the row is
                // read-only; the readonly check comes first, so read-only rows are grey in both
                // cases.
                Text(
                    text = member?.name ?: "未派工",
                    color = when {
                        readonly -> Color(0xFFC8C8C8)
                        member == null -> ServiceCatalogColors.danger
                        else -> ServiceCatalogColors.text
                    },
                    fontSize = 13.sp
                )
            }
        }

        Spacer(Modifier.width(8.dp))
        SelectedServiceTypeTag(ui.type)
        Spacer(Modifier.width(12.dp))
        // A 24dp red circle with a minus mark. Like the row, it ignores taps when the row is
        // read-only, and removal goes only through the onRemove callback.
        Box(
            modifier = Modifier
                .size(24.dp)
                .clip(CircleShape)
                .background(if (readonly) Color(0xFFD5D5D5) else ServiceCatalogColors.danger)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = !readonly,
                    onClick = onRemove
                ),
            contentAlignment = Alignment.Center
        ) {
            MinusIcon(tint = Color.White, modifier = Modifier.size(13.dp))
        }
    }
    // Drawn under every row, including the last.
    HorizontalDivider(thickness = 0.7.dp, color = Color(0xFFEDEDED))
}

/**
 * Draws the checkbox by hand in a 16dp square. Checked: a filled rounded square with a two-segment
 * white tick. Unchecked: only the outlined square.
 */
@Composable
private fun ServiceCatalogCheckbox(checked: Boolean) {
    Canvas(modifier = Modifier.size(16.dp)) {
        // Used only for the unchecked outline; the tick lines set their own width and cap.
        val stroke = Stroke(width = 2.dp.toPx(), cap = StrokeCap.Round)
        if (checked) {
            drawRoundRect(
                color = Color(0xFF2B8CE3),
                size = size,
                cornerRadius = androidx.compose.ui.geometry.CornerRadius(2.5.dp.toPx())
            )
            // The tick's points are fractions of the canvas size. For a 16dp box the corner sits
            // at (0.43 × 16, 0.72 × 16) ≈ (6.9dp, 11.5dp), and both segments share it so they
            // join.
            drawLine(
                color = Color.White,
                start = Offset(size.width * 0.24f, size.height * 0.52f),
                end = Offset(size.width * 0.43f, size.height * 0.72f),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round
            )
            drawLine(
                color = Color.White,
                start = Offset(size.width * 0.43f, size.height * 0.72f),
                end = Offset(size.width * 0.78f, size.height * 0.28f),
                strokeWidth = 2.dp.toPx(),
                cap = StrokeCap.Round
            )
        } else {
            drawRoundRect(
                color = Color(0xFF7E8588),
                size = size,
                cornerRadius = androidx.compose.ui.geometry.CornerRadius(2.5.dp.toPx()),
                style = stroke
            )
        }
    }
}

/**
 * Maps the item type to a label, text colour and background colour. Any type other than the three
 * listed falls to the default label, which uses the same colours as "legacy".
 */
@Composable
private fun SelectedServiceTypeTag(type: String) {
    val (label, textColor, bgColor) = when (type) {
        "inspection" -> Triple("车辆检测", Color(0xFF9DB719), Color(0xFFEAF4B7))
        "fault" -> Triple("故障检修", Color(0xFFFF5D5D), Color(0xFFFFD4D6))
        "legacy" -> Triple("遗留项目", Color(0xFFC28A19), Color(0xFFFFF2DF))
        else -> Triple("维保施工", Color(0xFFC28A19), Color(0xFFFFF2DF))
    }
    Text(
        text = label,
        modifier = Modifier
            .background(bgColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 7.dp, vertical = 4.dp),
        color = textColor,
        fontSize = 12.sp,
        maxLines = 1
    )
}

/**
 * Footer buttons: the selected-items button, an optional dispatch button and confirm. The panel
 * overlays this on its list, and navigationBarsPadding keeps the buttons above the system
 * navigation bar.
 */
@Composable
fun SelectedServiceItemsFooter(
    modifier: Modifier = Modifier,
    selectedCount: Int,
    selectedLabelPrefix: String,
    showDispatch: Boolean,
    onSelectedClick: () -> Unit,
    onDispatch: () -> Unit,
    onConfirm: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White)
            .navigationBarsPadding()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The width is split by weights. With dispatch, 1.2 : 0.78 : 0.78 gives this button
            // about 43% of the row. Without it, 1.12 : 1 gives about 53%.
            Button(
                onClick = onSelectedClick,
                modifier = Modifier
                    .weight(if (showDispatch) 1.2f else 1.12f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ServiceCatalogColors.selectedGrey,
                    contentColor = Color(0xFF3F3F3F),
                    disabledContainerColor = ServiceCatalogColors.selectedGrey,
                    disabledContentColor = Color(0xFF3F3F3F)
                ),
                contentPadding = PaddingValues(horizontal = 12.dp),
                enabled = selectedCount > 0
            ) {
                ClipboardIcon(color = Color(0xFF333333), modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text(
                    text = "$selectedLabelPrefix ($selectedCount)",
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            if (showDispatch) {
                Button(
                    onClick = onDispatch,
                    modifier = Modifier
                        .weight(0.78f)
                        .height(44.dp),
                    shape = RoundedCornerShape(22.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF343195)
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp)
                ) {
                    Text("一键派工", fontSize = 14.sp, softWrap = false, maxLines = 1)
                }
            }

            // Confirm changes colour with showDispatch and takes the weight of 1 that the dispatch
            // button leaves when it is hidden.
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .weight(if (showDispatch) 0.78f else 1f)
                    .height(44.dp),
                shape = RoundedCornerShape(22.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (showDispatch) Color(0xFFE9423B) else ServiceCatalogColors.selectBlue
                ),
                contentPadding = PaddingValues(horizontal = 18.dp)
            ) {
                Text(
                    text = "确认",
                    fontSize = 14.sp,
                    maxLines = 1
                )
            }
        }
    }
}

/**
 * Modal list of staff for picking an assignee. The caller supplies the loading, error and member
 * data, and gets the chosen user through onMemberClick. Picking a member does not close the sheet
 * here.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemberPickerSheet(
    members: List<User>,
    loading: Boolean,
    error: String?,
    title: String = "项目派工",
    headerContent: (@Composable () -> Unit)? = null,
    memberFilter: (User) -> Boolean = { true },
    searchThreshold: Int = -1,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onMemberClick: (User) -> Unit
) {
    // skipPartiallyExpanded opens the sheet straight to full height, with no half-open stop.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    var query by remember { mutableStateOf("") }
    // Recomputed only when members, the query or the filter change. The filter runs first; then a
    // trimmed query must be found, ignoring case, in the display name, username or mobile. A blank
    // query keeps every member that passed the filter.
    val filteredMembers = remember(members, query, memberFilter) {
        members
            .filter(memberFilter)
            .filter { user ->
                val keyword = query.trim()
                keyword.isBlank() ||
                    displayName(user).contains(keyword, ignoreCase = true) ||
                    (user.username ?: "").contains(keyword, ignoreCase = true) ||
                    (user.mobile ?: "").contains(keyword, ignoreCase = true)
            }
    }
    // Swipe-down and outside taps go through the animated hide below, not straight to onDismiss.
    ModalBottomSheet(
        onDismissRequest = { dismissMemberPickerSheet(scope, sheetState, onDismiss) },
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = {}
    ) {
        // A negative threshold always shows search. Otherwise the bar appears only when more
        // members pass the filter than the threshold: with a threshold of 8, 8 members hide it and
        // 9 show it. It counts before the query is applied, so typing never hides the bar.
        val showSearch = remember(members, memberFilter, searchThreshold) {
            if (searchThreshold < 0) true else members.count(memberFilter) > searchThreshold
        }
        // The content is capped at 620dp, and the member list below may only use what is left
        // after the title, header and search bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 620.dp)
                .navigationBarsPadding()
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(bottom = 18.dp),
                color = ServiceCatalogColors.text,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold
            )

            headerContent?.invoke()

            if (showSearch) {
                MemberSearchBar(
                    value = query,
                    onValueChange = { query = it }
                )
                HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFEDEDED))
            }

            when {
                // The order of the branches matters. Loading wins over everything else. An error
                // is only shown when there are no members at all, so stale members stay listed
                // after a failed refresh. An empty result, from no members or no match, shows the
                // no-match text.
                loading -> {
                    Box(modifier = Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = ServiceCatalogColors.blue)
                    }
                }
                error != null && members.isEmpty() -> {
                    Column(
                        modifier = Modifier.fillMaxWidth().height(220.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(error, color = ServiceCatalogColors.muted, fontSize = 15.sp)
                        TextButton(onClick = onRetry) { Text("重试") }
                    }
                }
                filteredMembers.isEmpty() -> {
                    Box(modifier = Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.Center) {
                        Text("没有匹配的员工", color = ServiceCatalogColors.muted, fontSize = 13.sp)
                    }
                }
                else -> {
                    // fill = false lets the list shrink to its rows when there are few, instead of
                    // stretching to the 620dp cap.
                    LazyColumn(modifier = Modifier.weight(1f, fill = false)) {
                        items(filteredMembers) { member ->
                            MemberPickerRow(member, onClick = { onMemberClick(member) })
                        }
                    }
                }
            }
        }
    }
}

/**
 * Hides the sheet with its animation and only then calls onDismiss. The caller can then remove the
 * sheet from composition without cutting the animation short. The scope is the sheet's own
 * remembered scope.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun dismissMemberPickerSheet(
    scope: CoroutineScope,
    sheetState: SheetState,
    onDismiss: () -> Unit
) {
    scope.launch {
        sheetState.hide()
        onDismiss()
    }
}

/**
 * Rounded search field. The outer padding sets the bar's margin, and the inner padding, applied
 * after the border, keeps the text off the rounded edge.
 */
@Composable
private fun MemberSearchBar(value: String, onValueChange: (String) -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 28.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(46.dp)
            .border(1.dp, Color(0xFFDCDCDC), RoundedCornerShape(23.dp))
            .padding(horizontal = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            textStyle = TextStyle(color = ServiceCatalogColors.text, fontSize = 15.sp),
            singleLine = true,
            cursorBrush = SolidColor(ServiceCatalogColors.blue),
            decorationBox = { inner ->
                if (value.isBlank()) Text("输入关键词或拼音首字母搜索", color = Color(0xFFC8C8C8), fontSize = 15.sp)
                inner()
            }
        )
    }
}

/**
 * Also used outside this file. The row shows an avatar, the display name (up to two lines), and
 * role chips in a row that scrolls sideways so that many roles don't squeeze the name.
 */
@Composable
internal fun MemberPickerRow(user: User, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
            .padding(horizontal = 28.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MemberAvatar(user)
        Spacer(Modifier.width(18.dp))
        Text(displayName(user), modifier = Modifier.weight(1f), color = ServiceCatalogColors.text, fontSize = 18.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.width(10.dp))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.Top
        ) {
            roleLabels(user).forEach {
                Text(it, modifier = Modifier.background(Color(0xFFF2F2F2), RoundedCornerShape(1.dp)).padding(horizontal = 6.dp, vertical = 4.dp), color = Color(0xFF9A9A9A), fontSize = 12.sp, maxLines = 1)
            }
        }
    }
    HorizontalDivider(modifier = Modifier.padding(horizontal = 28.dp), thickness = 0.7.dp, color = Color(0xFFEDEDED))
}

/**
 * A coloured circle showing the first character of the display name. The colour is remembered per
 * stable key, so the same user keeps the same colour across rows and recompositions.
 */
@Composable
private fun MemberAvatar(user: User) {
    val name = displayName(user)
    val stableKey = memberStableKey(user)
    val avatarColor = remember(stableKey) { memberAvatarColor(stableKey) }
    Box(
        modifier = Modifier.size(40.dp).clip(CircleShape).background(avatarColor),
        contentAlignment = Alignment.Center
    ) {
        // displayName never returns an empty string, so there is always a first character to show.
        Text(name.firstOrNull()?.toString().orEmpty(), color = Color.White, fontSize = 19.sp, maxLines = 1)
    }
}

/**
 * Builds the assignment value from the same key and name functions the picker rows use, so a
 * stored assignment matches what was shown.
 */
fun User.toAssignedMember(): ServiceCatalogAssignedMember {
    return ServiceCatalogAssignedMember(memberStableKey(this), displayName(this))
}

// 员工稳定键：优先 id，其次 memberId，最后兜底 userId。
internal fun memberStableKey(user: User): String {
    // Blank ids count as missing, the same as null. The last fallback converts userId to a string
    // whatever its value, so this always returns some string.
    val id = user.id
    if (!id.isNullOrBlank()) return id
    val memberId = user.memberId
    if (!memberId.isNullOrBlank()) return memberId
    return user.userId.toString()
}

/**
 * Takes the first non-blank value of name, userName, username and nick, in that order, or else a
 * fixed placeholder. It therefore never returns a blank string.
 */
private fun displayName(user: User): String {
    return user.name?.takeIf { it.isNotBlank() }
        ?: user.userName?.takeIf { it.isNotBlank() }
        ?: user.username?.takeIf { it.isNotBlank() }
        ?: user.nick?.takeIf { it.isNotBlank() }
        ?: "未命名"
}

/**
 * A user with several flags gets several labels, always in manager, adviser, technician order. A
 * user with none gets a single generic label, so the chip row is never empty.
 */
private fun roleLabels(user: User): List<String> {
    val labels = mutableListOf<String>()
    if (user.isManager) labels.add("门店经理")
    if (user.isSever) labels.add("服务顾问")
    if (user.isTechnician) labels.add("维保技师")
    return labels.ifEmpty { listOf("员工") }
}

/**
 * Only the "inspection" type gets the inspection technician title; every other type, including
 * unknown ones, gets the construction title. This matches the first case of the type tag.
 */
private fun assigneeTitle(ui: ServiceCatalogItemUi): String {
    return if (ui.type == "inspection") "检测技师" else "施工技师"
}

private fun memberAvatarColor(key: String): Color {
    val colors = listOf(
        Color(0xFFFF7A7D),
        Color(0xFFE91E73),
        Color(0xFFE8BE00),
        Color(0xFF00A6C8),
        Color(0xFF0065B7),
        Color(0xFFE52222)
    )
    // Clearing the sign bit keeps the index from going negative, whereas abs(Int.MIN_VALUE) stays
    // negative. For example, a hash of -7 becomes 2147483641, and 2147483641 % 6 = 1, which picks
    // the second colour. String.hashCode is fixed for a given string, so a key always gets the
    // same colour.
    return colors[(key.hashCode() and 0x7fffffff) % colors.size]
}

/** A white minus bar, the mark of a row's remove button. */
@Composable
private fun MinusIcon(tint: Color, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) {
        val stroke = 2.dp.toPx()
        // Runs from 15% to 85% of the width at half height. In the 13dp box used by each row, that
        // is about 9dp of line.
        drawLine(
            color = tint,
            start = Offset(size.width * 0.15f, size.height / 2),
            end = Offset(size.width * 0.85f, size.height / 2),
            strokeWidth = stroke,
            cap = StrokeCap.Round
        )
    }
}

/** A clipboard outline (board, clip and two text lines), the mark of the selected-items button. */
@Composable
private fun ClipboardIcon(color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier) { drawClipboard(color) }
}

/**
 * All coordinates are fractions of the canvas size, so the icon scales with whatever size the
 * modifier gives it. One stroke is shared by every shape, and its width is reused for the plain
 * lines.
 */
private fun DrawScope.drawClipboard(color: Color) {
    val stroke = Stroke(width = 1.6.dp.toPx(), cap = StrokeCap.Round)
    val w = size.width
    val h = size.height
    // The board spans 0.15w to 0.85w across and 0.15h to 0.95h down.
    drawRoundRect(
        color = color,
        topLeft = Offset(w * 0.15f, h * 0.15f),
        size = androidx.compose.ui.geometry.Size(w * 0.7f, h * 0.8f),
        cornerRadius = androidx.compose.ui.geometry.CornerRadius(2.dp.toPx()),
        style = stroke
    )
    // The clip spans 0.05h to 0.23h, so it sits across the board's top edge at 0.15h. Its 0.3w
    // width is centred, from 0.35w to 0.65w.
    drawRoundRect(
        color = color,
        topLeft = Offset(w * 0.35f, h * 0.05f),
        size = androidx.compose.ui.geometry.Size(w * 0.3f, h * 0.18f),
        cornerRadius = androidx.compose.ui.geometry.CornerRadius(1.dp.toPx()),
        style = stroke
    )
    // Two text lines that start at the same left edge; the second ends sooner, at 0.58w instead of
    // 0.68w.
    drawLine(color, Offset(w * 0.32f, h * 0.5f), Offset(w * 0.68f, h * 0.5f), stroke.width, StrokeCap.Round)
    drawLine(color, Offset(w * 0.32f, h * 0.7f), Offset(w * 0.58f, h * 0.7f), stroke.width, StrokeCap.Round)
}
