/*
 * Renders the screen that binds store members to ERP employees, reading everything from an
 * EmployeeMappingState and reporting actions through callbacks. ErpEmployeeMappingContent holds
 * only the search text locally, filters the members with it, and stacks header, counts, notices,
 * search field, member rows and save button in one LazyColumn. The row and search composables are
 * stateless: EmployeeMappingSearch reports each edit through onQueryChange, and the parent writes
 * it back into query. Bindings are looked up through state.selections, keyed by ERP employee id
 * with the bound member id as the value.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

@Composable
fun ErpEmployeeMappingContent(
    state: EmployeeMappingState,
    onSave: () -> Unit,
    onMemberClick: (StoreMember) -> Unit
) {
    // rememberSaveable keeps the typed search text across configuration changes and process
    // recreation, unlike the derived values below.
    var query by rememberSaveable { mutableStateOf("") }
    // Counts selection entries, not distinct members, so two employees bound to one member count
    // twice.
    val boundCount = state.selections.size
    // The floor at zero covers more selections than members; for example 10 members and 7
    // selections give 3, while 5 members and 7 selections give 0 rather than -2.
    val pendingCount = (state.members.size - boundCount).coerceAtLeast(0)
    // Recomputed only when one of the four keys changes, so every input the filter reads must be
    // listed here or results go stale.
    val filteredMembers = remember(state.members, state.employees, state.selections, query) {
        // Trimming and lowercasing make "  Li " match "li"; a blank query returns the member list
        // unchanged.
        val keyword = query.trim().lowercase()
        if (keyword.isEmpty()) {
            state.members
        } else {
            // Match on the member name and on the bound ERP employee's name, mobile and staff number
            state.members.filter { member ->
                val employee = state.employees.firstOrNull { state.selections[it.id] == member.id }
                // Null employee fields are dropped, and the rest are joined with spaces before the
                // substring test, so a keyword containing a space can match across two adjacent
                // fields.
                listOfNotNull(member.name, employee?.name, employee?.mobile, employee?.staffno)
                    .joinToString(" ")
                    .lowercase()
                    .contains(keyword)
            }
        }
    }

    // Items appear in a fixed order: header, the three counts, the optional unsaved notice,
    // search, list title, then members or empty text, the optional no-employees text, and the save
    // button last.
    LazyColumn(modifier = Modifier.background(erpPageBackground)) {
        item { with(ErpEmployeeMappingHeaderItem(state)) { Content() } }
        item {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Each card gets weight 1f, so the three share the row width equally, less the two
                // 10.dp gaps.
                MappingStatsCard("门店员工", state.members.size.toString(), Color(0xFF333333), Modifier.weight(1f))
                MappingStatsCard("已绑定", boundCount.toString(), Color(0xFF333333), Modifier.weight(1f))
                MappingStatsCard("未绑定", pendingCount.toString(), erpWarn, Modifier.weight(1f))
            }
        }
        // The notice item exists only while state.dirty is true, so the items below it shift when
        // it appears.
        if (state.dirty) {
            item { DirtyNotice() }
        }
        item { EmployeeMappingSearch(query, { query = it }) }
        // The title receives the filtered list, not state.members, so its contents follow the
        // search.
        item { with(ErpEmployeeMappingMembersTitleItem(filteredMembers)) { Content() } }
        if (filteredMembers.isNotEmpty()) {
            // All filtered rows are composed together inside one lazy item. When several employees
            // point to the same member, firstOrNull shows the one listed first in state.employees.
            item {
                Column {
                    filteredMembers.forEach { member ->
                        val employee = state.employees.firstOrNull { state.selections[it.id] == member.id }
                        EmployeeMappingRow(member.name, employee?.name) { onMemberClick(member) }
                    }
                }
            }
        } else {
            // This text shows both when there are no members and when the search matches none.
            item { EmptyMembersText(state) }
        }
        // Checked independently of the member list, so it can appear alongside either the rows or
        // the empty text.
        if (state.employees.isEmpty()) {
            item { NoEmployeesText(state) }
        }
        item { SaveButton(state, onSave) }
    }
}

@Composable
private fun MappingStatsCard(
    title: String,
    value: String,
    valueColor: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(Color.White)
            .padding(14.dp)
    ) {
        Text(title, color = Color(0xFF98A2B3), fontSize = 11.sp, lineHeight = 15.sp)
        Text(
            value,
            modifier = Modifier.padding(top = 6.dp),
            color = valueColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
internal fun EmployeeMappingSearch(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The field's clip and border use the same 22.dp radius, half the 44.dp height, which gives
    // fully rounded ends.
    Row(
        modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFFE5E7EB), RoundedCornerShape(22.dp)),
        verticalAlignment = Alignment.CenterVertically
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
                fontWeight = FontWeight.Medium
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Box(contentAlignment = Alignment.CenterStart) {
                    // The placeholder is drawn under the inner text field only while the query is
                    // empty, and disappears on the first typed character.
                    if (query.isEmpty()) {
                        Text("搜索门店员工 / 已绑定 ERP 员工", color = Color(0xFF8C8C8C), fontSize = 14.sp)
                    }
                    innerTextField()
                }
            }
        )
        // With an empty query the icon is a plain search glyph; otherwise it becomes a close
        // button that calls onQueryChange("") to clear the text. The clear lambda is remembered
        // against onQueryChange so it keeps its identity between recompositions.
        Icon(
            imageVector = if (query.isEmpty()) Icons.Default.Search else Icons.Default.Close,
            contentDescription = if (query.isEmpty()) "搜索" else "清除搜索",
            modifier = Modifier
                .padding(start = 5.dp, end = 15.dp)
                .size(24.dp)
                .then(
                    if (query.isNotEmpty()) Modifier.clickable(
                        onClick = remember(onQueryChange) { { onQueryChange("") } }) else Modifier
                ),
            tint = Color.Black
        )
    }
}

@Composable
internal fun EmployeeMappingRow(
    memberName: String,
    employeeName: String?,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            memberName,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            color = Color(0xFF333333),
            fontSize = 18.sp,
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A null employeeName shows the unbound placeholder in the warning color; any bound name
        // uses the normal text color.
        Text(
            employeeName ?: "未绑定",
            color = if (employeeName == null) erpWarn else Color(0xFF333333),
            fontSize = 16.sp,
            lineHeight = 20.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color(0xFFCED1D9)
        )
    }
}

/** Shown while the bindings on screen differ from the saved ones. */
@Composable
private fun DirtyNotice() {
    // Padding applied before the background leaves an outer margin, and the padding after it sets
    // the space inside the tinted box.
    Text(
        text = "绑定关系已修改，保存后才会生效。",
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 15.dp, top = 12.dp, end = 15.dp)
            .background(Color(0xFFFFF7E8), RoundedCornerShape(12.dp))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        color = Color(0xFFAD6800),
        fontSize = 12.5.sp,
        lineHeight = 18.sp,
    )
}
