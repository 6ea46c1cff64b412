/*
 * Collects a custom service item in a modal bottom sheet and returns it as a ServiceCatalogItemUi.
 * AddCustomServiceItemSheet holds the form state: the type, the name, the remark and the chosen
 * construction category. It derives the construction options from the catalog categories and draws
 * the form with the smaller private composables for tabs, labels, text fields, the option list and
 * the buttons. On add, submit checks the name, converts the form through
 * buildCustomServiceCatalogItem and calls onAdd, then hides the sheet and calls onDismiss.
 * Construction items carry the chosen category's template and procedures, while Fault and Other
 * items get fixed category and group labels.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.servicecatalog.data.ServiceCatalogRepository
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogCategoryUi
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceCatalogItemUi
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.utils.ToastUtil

import kotlinx.coroutines.launch

/**
 * When constructionOnly is true the type tabs are hidden, so the type stays at its initial
 * Construction value. initialName fills the name field only once, because the state is remembered
 * without a key and later changes to the parameter don't reset the typed text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddCustomServiceItemSheet(
    categories: List<ServiceCatalogCategoryUi>,
    currentCategoryKey: String?,
    initialName: String = "",
    constructionOnly: Boolean = false,
    onDismiss: () -> Unit,
    onAdd: (ServiceCatalogItemUi) -> Unit,
) {
    // Skipping the partially expanded state means the sheet moves only between fully expanded and
    // hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    var selectedServiceType by remember { mutableStateOf(CustomServiceType.Construction) }
    var serviceName by remember { mutableStateOf(initialName) }
    var customRemark by remember { mutableStateOf("") }
    // Builds one option per category that has at least one item of type "construction". Each
    // option uses the first group holding such an item, with that item as the sample; categories
    // without one are dropped. Example: category A with groups g1 [fault item] and g2
    // [construction item x], plus a category B with no construction items, yield a single option
    // keyed A with group g2 and sampleItem x. The list is recomputed only when categories changes.
    val constructionOptions = remember(categories) {
        categories.mapNotNull { category ->
            val group = category.groups.firstNotNullOfOrNull { group ->
                group.items.firstOrNull { it.type == "construction" }?.let { group to it }
            } ?: return@mapNotNull null
            // The option key is the category key, so category keys must be unique: the option list
            // uses it both as the LazyColumn item key and as the selection identity.
            ConstructionGroupOption(
                key = category.key,
                category = category,
                group = group.first,
                sampleItem = group.second
            )
        }
    }
    // Keyed on the options and currentCategoryKey, so the selection is set again whenever either
    // changes. It picks the option whose category matches currentCategoryKey, else the first
    // option, else null when there are none.
    var selectedConstructionOptionKey by remember(constructionOptions, currentCategoryKey) {
        mutableStateOf((constructionOptions.firstOrNull { it.category.key == currentCategoryKey }
            ?: constructionOptions.firstOrNull())?.key)
    }

    // Resets the selection to the first option if it is null or no longer names an existing
    // option. With an empty option list it stays null, and a Construction item is then built with
    // no category, group, template or procedures.
    LaunchedEffect(constructionOptions, selectedConstructionOptionKey) {
        if (selectedConstructionOptionKey == null || constructionOptions.none { it.key == selectedConstructionOptionKey }) {
            selectedConstructionOptionKey = constructionOptions.firstOrNull()?.key
        }
    }

    // Hides the sheet with its animation before telling the caller. onDismiss runs only after the
    // suspending hide call returns, inside the composition's coroutine scope.
    fun dismiss() {
        coroutineScope.launch {
            sheetState.hide()
            onDismiss()
        }
    }

    // Runs from the add button. A name that is blank after trimming shows a short toast and leaves
    // the sheet open without calling onAdd.
    fun submit() {
        val name = serviceName.trim()
        if (name.isBlank()) {
            ToastUtil.showShort("请输入服务项目名称")
            return
        }
        // Looked up at submit time, so a null or stale key simply gives null and the item is built
        // without construction details.
        val selectedConstructionOption = constructionOptions.firstOrNull {
            it.key == selectedConstructionOptionKey
        }
        // The remark is passed for every type. Because customRemark is never cleared, text typed
        // under Fault or Other is still sent if the user then switches to Construction.
        onAdd(
            buildCustomServiceCatalogItem(
                type = selectedServiceType,
                name = name,
                remark = customRemark.trim(),
                constructionOption = selectedConstructionOption
            )
        )
        // onAdd runs first, and only then does the sheet hide and call onDismiss, so the caller
        // receives the new item before the dismissal.
        dismiss()
    }

    // Swiping down or tapping outside goes through the same dismiss path as the back button, so
    // onDismiss comes after the hide animation here too.
    ModalBottomSheet(
        onDismissRequest = ::dismiss,
        sheetState = sheetState,
        containerColor = Color.White,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // The box limits the sheet to 78% of the available height. The buttons are drawn over its
        // bottom edge, not below the form, so the lower part of the form needs the trailing spacer
        // or the list padding to stay clear of them.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.78f)
                .navigationBarsPadding()
        ) {
            Column {
                Text(
                    text = "添加自定义服务项目",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 18.dp),
                    color = ServiceCatalogColors.text,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
                HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFEDEDED))
                // Weight 1 gives this column all the height left after the title and divider, so a
                // weighted child inside it can stretch to the bottom.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = 16.dp)
                ) {
                    Spacer(modifier = Modifier.height(18.dp))
                    // Hidden in constructionOnly mode, which keeps selectedServiceType at
                    // Construction.
                    if (!constructionOnly) {
                        CustomSheetLabel(text = "服务项目类型", required = false)
                        Spacer(modifier = Modifier.height(10.dp))
                        CustomServiceTypeTabs(
                            selectedType = selectedServiceType,
                            onSelect = { selectedServiceType = it }
                        )
                        Spacer(modifier = Modifier.height(34.dp))
                    }
                    CustomSheetLabel(text = "服务项目名称", required = true)
                    Spacer(modifier = Modifier.height(10.dp))
                    CustomTextInput(
                        value = serviceName,
                        onValueChange = { serviceName = it },
                        placeholder = "输入服务项目名称"
                    )

                    Spacer(modifier = Modifier.height(34.dp))
                    // The Construction branch shows the category picker in the remaining height;
                    // the other types show a remark field instead.
                    if (selectedServiceType == CustomServiceType.Construction) {
                        CustomSheetLabel(text = "施工项目类型", required = false)
                        Spacer(modifier = Modifier.height(12.dp))
                        ConstructionGroupOptionList(
                            options = constructionOptions,
                            selectedKey = selectedConstructionOptionKey,
                            onSelect = {
                                selectedConstructionOptionKey = it.key
                            },
                            modifier = Modifier.weight(1f)
                        )
                    } else {
                        CustomSheetLabel(text = "相关客户备注", required = false)
                        Spacer(modifier = Modifier.height(10.dp))
                        CustomTextInput(
                            value = customRemark,
                            onValueChange = { customRemark = it },
                            placeholder = "输入客户备注"
                        )
                        // Takes up the remaining height so the remark field stays at the top,
                        // above the overlaid buttons.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            }

            // Declared after the column inside the Box, so it is drawn on top of the form, aligned
            // to the bottom.
            CustomServiceBottomButtons(
                modifier = Modifier.align(Alignment.BottomCenter),
                onBack = ::dismiss,
                onAdd = ::submit
            )
        }
    }
}

/**
 * A segmented control with one equal-width segment per CustomServiceType entry; the selected
 * segment gets a white background on the grey track. Clicks show no ripple because indication is
 * null, and the selection itself is left to the caller through onSelect.
 */
@Composable
private fun CustomServiceTypeTabs(
    selectedType: CustomServiceType,
    onSelect: (CustomServiceType) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFE8E8E8))
            .padding(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        CustomServiceType.entries.forEach { type ->
            val selected = type == selectedType
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(9.dp))
                    .background(if (selected) Color.White else Color.Transparent)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) { onSelect(type) },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = type.label,
                    color = Color(0xFF444444),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Section title; when required is true, a red asterisk follows it after a 4 dp gap.
 */
@Composable
private fun CustomSheetLabel(
    text: String,
    required: Boolean = false
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            color = Color(0xFF333333),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold
        )
        if (required) {
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "*",
                color = ServiceCatalogColors.danger,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Single-line bordered field with a fixed 48 dp height. Its state is hoisted, so the caller owns
 * the value.
 */
@Composable
private fun CustomTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(1.6.dp, Color(0xFF8D8D8D), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        singleLine = true,
        textStyle = TextStyle(color = ServiceCatalogColors.text, fontSize = 16.sp),
        cursorBrush = SolidColor(ServiceCatalogColors.blue),
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shows while the value is blank, including whitespace-only text.
                // It sits under the inner field in the same box, so the cursor still appears.
                if (value.isBlank()) {
                    Text(placeholder, color = Color(0xFFD2D2D2), fontSize = 16.sp)
                }
                innerTextField()
            }
        }
    )
}

/**
 * Shows a centred empty message when there are no construction options; otherwise it shows a lazy
 * list of rows, with the row matching selectedKey checked.
 */
@Composable
private fun ConstructionGroupOptionList(
    options: List<ConstructionGroupOption>,
    selectedKey: String?,
    onSelect: (ConstructionGroupOption) -> Unit,
    modifier: Modifier = Modifier
) {
    if (options.isEmpty()) {
        Box(
            modifier = modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "暂无施工项目类型",
                color = ServiceCatalogColors.muted,
                fontSize = 15.sp
            )
        }
        return
    }
    // The 200 dp bottom padding lets the last rows scroll up clear of the buttons overlaid at the
    // bottom of the sheet.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(bottom = 200.dp),
    ) {
        items(
            options,
            key = { it.key }
        ) { option ->
            ConstructionGroupOptionRow(
                option = option,
                selected = option.key == selectedKey,
                onClick = { onSelect(option) }
            )
        }
    }
}

/**
 * Each row shows the category name, not the group name, on one line that is ellipsised when too
 * long. Below it are the procedure names from the category's template, and a check icon marks the
 * selected row.
 */
@Composable
private fun ConstructionGroupOptionRow(
    option: ConstructionGroupOption,
    selected: Boolean,
    onClick: () -> Unit
) {
    // A null template or null procedures give an empty list. Each name is trimmed, and null or
    // blank names are dropped. Example: the names " A ", null, "  " and "B" give "A、B"; an empty
    // result hides the subtitle.
    val procedureNames = option.category.template?.procedures
        .orEmpty()
        .mapNotNull { it.name?.trim()?.takeIf(String::isNotBlank) }
        .joinToString("、")

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = option.category.name,
                color = Color(0xFF555555),
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (procedureNames.isNotBlank()) {
                Text(
                    text = procedureNames,
                    color = Color(0xFF888888),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Light
                )
            }
        }
        if (selected) {
            Icon(
                imageVector = Icons.Default.Check,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = Color.Black
            )
        }
    }
    // The divider is emitted inside each lazy item, so it follows every row, including the last
    // one.
    HorizontalDivider(thickness = 0.8.dp, color = Color(0xFFEDEDED))
}

/**
 * Two equal-width pill buttons, back and add, centred with 80 dp side insets and a 24 dp gap
 * between them. The shadow is not clipped, so it spreads outside the button shape.
 */
@Composable
private fun CustomServiceBottomButtons(
    modifier: Modifier,
    onBack: () -> Unit,
    onAdd: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 80.dp, vertical = 18.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Button(
            onClick = onBack,
            modifier = Modifier
                .weight(1f)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(24.dp),
                    clip = false
                )
                .height(48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFD2D2D2), contentColor = Color(0xFF3D3D3D)),
            contentPadding = PaddingValues(horizontal = 24.dp)
        ) {
            Text("返回", fontSize = 18.sp)
        }
        Button(
            onClick = onAdd,
            modifier = Modifier
                .weight(1f)
                .shadow(
                    elevation = 8.dp,
                    shape = RoundedCornerShape(24.dp),
                    clip = false
                )
                .height(48.dp),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ServiceCatalogColors.selectBlue,
                contentColor = Color.White
            ),
            contentPadding = PaddingValues(horizontal = 24.dp)
        ) {
            Text("添加", fontSize = 18.sp)
        }
    }
}

/**
 * Converts the form into a catalog item. The key comes from
 * ServiceCatalogRepository.buildServiceCatalogKey, called with the type's catalog type, two null
 * arguments and the trimmed name. A blank remark becomes null. Only Construction items carry
 * procedures, a template and a raw JobCateItem; Fault and Other get null for all three.
 */
private fun buildCustomServiceCatalogItem(
    type: CustomServiceType,
    name: String,
    remark: String,
    constructionOption: ConstructionGroupOption?
): ServiceCatalogItemUi = ServiceCatalogItemUi(
    key = ServiceCatalogRepository.buildServiceCatalogKey(type.catalogType, null, null, name),
    name = name,
    type = type.catalogType,
    categoryName = when (type) {
        // Construction takes its names from the chosen option, and both are null when no option
        // was selected. Fault and Other share one fixed category label.
        CustomServiceType.Construction -> constructionOption?.category?.name
        CustomServiceType.Fault, CustomServiceType.Other -> "检查/检修"
    },
    groupName = when (type) {
        // Fault and Other each get their own fixed group label.
        CustomServiceType.Construction -> constructionOption?.group?.name
        CustomServiceType.Fault -> "故障检修"
        CustomServiceType.Other -> "其他项目"
    },
    remark = remark.ifBlank { null },
    procedures = if (type == CustomServiceType.Construction) constructionOption?.category?.template?.procedures else null,
    template = if (type == CustomServiceType.Construction) constructionOption?.category?.template else null,
    raw = if (type == CustomServiceType.Construction) {
        // The raw item is a new JobCateItem marked as custom, holding the entered name and the
        // chosen category's template. The template is null when no option was selected.
        JobCateItem().apply {
            this.name = name
            template = constructionOption?.category?.template
            isCustom = true
        }
    } else {
        null
    }
)
