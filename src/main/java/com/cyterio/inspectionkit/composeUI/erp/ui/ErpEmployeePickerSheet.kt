/*
 * Shows a modal bottom sheet in which one store member is bound to a single employee from an
 * external provider's list, or to no employee at all. The main composable finds the current choice
 * by a reverse lookup in the employee-to-member map. It then filters employees against a lowercase
 * query built from several fields and passes the results as rows to a lazy list. The search field
 * and row composables hold no state: the query lives in the sheet and each edit comes back through
 * onQueryChange, while a tap reports an employee id or null through onSelect. The sheet only reads
 * selections, so the caller must apply any change and dismiss the sheet.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployee
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember

/**
 * 为门店成员 [member] 选择要绑定的 [providerName] 员工的底部弹窗。
 *
 * 顶部可按姓名、手机号、工号、职位及已绑定门店成员姓名搜索；首行恒为"（不绑定）"，
 * 点击后回调 [onSelect](null)。员工行带职位与联系方式（手机号优先，否则工号），
 * 若已绑定到其它门店成员则标出该成员姓名，当前选中项显示对勾。
 *
 * [selections] 为员工 id 到门店成员 id 的绑定映射，[members] 用于查找已绑定门店成员的姓名。
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErpEmployeePickerSheet(
    providerName: String,
    member: StoreMember,
    employees: List<ErpEmployee>,
    selections: Map<String, Int>,
    members: List<StoreMember>,
    onDismiss: () -> Unit,
    onSelect: (String?) -> Unit,
) {
    // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping at a
    // half-expanded state first.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Keyed on member.id, so the search text resets to empty when the sheet is reused for another
    // member but survives recomposition for the same member.
    var query by remember(member.id) { mutableStateOf("") }
    // selections maps employee id to member id, so the first entry whose value equals this
    // member's id gives the selected employee. If several employees point to the same member, only
    // the first in map iteration order counts. No match gives null, which marks the "not bound"
    // row as selected. Example: {"e7" to 3} with member.id 3 yields "e7".
    val selectedEmployeeId = remember(selections, member.id) {
        selections.entries.firstOrNull { it.value == member.id }?.key
    }
    // Recomputed only when one of the four keys changes. A blank or whitespace-only query returns
    // the employee list unchanged.
    val filteredEmployees = remember(employees, members, selections, query) {
        // Trimming and lowercasing make a query of "  Li " match "li" in any letter case.
        val normalizedQuery = query.trim().lowercase()
        if (normalizedQuery.isEmpty()) {
            employees
        } else {
            // Null fields are dropped, and the remaining fields are joined with single spaces into
            // one lowercase string per employee. A substring can therefore match across a field
            // boundary. Including the bound member's name lets a search find employees by the
            // member they are already linked to.
            employees.filter { employee ->
                val boundMemberName = selections[employee.id]
                    ?.let { bindingId -> members.firstOrNull { it.id == bindingId }?.name }
                listOf(
                    employee.name,
                    employee.mobile,
                    employee.staffno,
                    employee.title,
                    boundMemberName,
                )
                    .filterNotNull()
                    .joinToString(" ")
                    .lowercase()
                    .contains(normalizedQuery)
            }
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        scrimColor = Color.Black.copy(alpha = 0.35f),
    ) {
        // Caps the sheet at 78% of the available height, so the employee list scrolls instead of
        // stretching the sheet.
        Column(modifier = Modifier.fillMaxWidth().fillMaxHeight(0.78f)) {
            Column(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 18.dp, bottom = 10.dp),
            ) {
                Text(
                    text = "选择${providerName}员工",
                    color = Color(0xFF333333),
                    fontSize = 18.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = "将 ${member.name} 绑定到${providerName}员工",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFF999999),
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
            }

            // The query state stays in this sheet; the field only reports edits back through the
            // lambda.
            ErpEmployeeSearchField(
                query = query,
                providerName = providerName,
                onQueryChange = { query = it },
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 12.dp),
            )

            // weight(1f) gives the list whatever height remains below the header and the search
            // field.
            LazyColumn(modifier = Modifier.weight(1f)) {
                // 不绑定（value=null，恒在首行）
                item {
                    // This row is selected when no employee maps to this member. Its callback is
                    // remembered on onSelect, so the row gets the same lambda across
                    // recompositions.
                    ErpEmployeePickerRow(
                        name = "（不绑定）",
                        selected = selectedEmployeeId == null,
                        onClick = remember(onSelect) { { onSelect(null) } },
                    )
                }
                // Employee ids serve as item keys, so rows keep their identity as the filter
                // changes. Compose requires these keys to be unique and fails at runtime on a
                // duplicate id.
                items(
                    count = filteredEmployees.size,
                    key = { index -> filteredEmployees[index].id },
                ) { index: Int ->
                    val employee = filteredEmployees[index]
                    // Resolves the name of the member this employee is bound to, but only when
                    // that member is not the current one. A binding to the current member shows as
                    // the check mark instead. The result is null when the employee is unbound or
                    // the bound id has no match in members.
                    val boundOtherMemberName = selections[employee.id]
                        ?.let { memberId -> members.firstOrNull { it.id == memberId } }
                        ?.takeIf { it.id != member.id }
                        ?.name
                    // detail prefers the mobile number and falls back to the staff number; when
                    // both are null, no detail is shown.
                    ErpEmployeePickerRow(
                        name = employee.name,
                        title = employee.title,
                        detail = employee.mobile ?: employee.staffno,
                        binding = boundOtherMemberName,
                        selected = employee.id == selectedEmployeeId,
                        onClick = remember(onSelect, employee) { { onSelect(employee.id) } },
                    )
                }
                // The "no match" hint appears below the fixed "not bound" row, including when the
                // employees list itself is empty.
                if (filteredEmployees.isEmpty()) {
                    item {
                        Text(
                            text = "暂无匹配员工",
                            modifier = Modifier.fillMaxWidth().padding(20.dp),
                            color = Color(0xFF999999),
                            fontSize = 14.sp,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ErpEmployeeSearchField(
    query: String,
    providerName: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Clip and border share a 22 dp radius, half of the 44 dp height, which gives the field a pill
    // shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color(0xFFF8FAFC))
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(22.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .weight(1f)
                .padding(start = 15.dp),
            textStyle = TextStyle(
                color = Color.Black,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder shows only while the query is empty and is drawn in the same
                    // Box, underneath the inner text field.
                    if (query.isEmpty()) {
                        Text(
                            text = "搜索${providerName}员工 / 手机号",
                            color = Color(0xFF8C8C8C),
                            fontSize = 14.sp,
                        )
                    }
                    innerTextField()
                }
            },
        )
        // The icon also acts as a clear button. With text present it shows Close and empties the
        // query when tapped. With an empty query it shows Search and does not respond to taps.
        Icon(
            imageVector = if (query.isEmpty()) Icons.Default.Search else Icons.Default.Close,
            contentDescription = if (query.isEmpty()) "搜索" else "清除搜索",
            modifier = Modifier
                .padding(start = 5.dp, end = 15.dp)
                .size(24.dp)
                .then(
                    if (query.isNotEmpty()) {
                        Modifier.clickable(onClick = remember(onQueryChange) { { onQueryChange("") } })
                    } else {
                        Modifier
                    },
                ),
            tint = Color.Black,
        )
    }
}

@Composable
private fun ErpEmployeePickerRow(
    name: String,
    title: String? = null,
    detail: String? = null,
    binding: String? = null,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column {
        // The whole 54 dp row is the tap target. Padding is applied after clickable, so the touch
        // area and ripple span the full width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the name and title the leftover width, which pushes the trailing
            // label and the check mark to the end of the row.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = name,
                    color = Color(0xFF333333),
                    fontSize = 18.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // Blank titles are skipped as well as null ones.
                if (!title.isNullOrBlank()) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(start = 5.dp),
                        color = Color(0xFF999999),
                        fontSize = 12.sp,
                        lineHeight = 17.sp,
                        maxLines = 1,
                    )
                }
            }
            // Merges detail and binding into one trailing label, with two spaces between them only
            // when detail is present. Example: detail "A12" and binding "Li" give "A12  已绑定 Li";
            // with a null detail the label is "已绑定 Li".
            val trailing = buildString {
                append(detail ?: "")
                binding?.let {
                    if (isNotEmpty()) append("  ")
                    append("已绑定 $it")
                }
            }
            if (trailing.isNotEmpty()) {
                // The label turns orange when the employee is bound to another member and stays
                // grey otherwise.
                Text(
                    text = trailing,
                    modifier = Modifier.padding(start = 8.dp),
                    color = if (binding == null) Color(0xFF777777) else Color(0xFFFF8A00),
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            if (selected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = "已选择",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(20.dp),
                    tint = Color(0xFF5BA0E0),
                )
            }
        }
        // Each row, including the "not bound" row, ends with a thin divider.
        HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFEEEEEE))
    }
}
