/*
 * Draws the given store members as one rounded white card inside a lazy list item. Each row pairs
 * a member's name with the name of the employee bound to it, which is looked up from the state's
 * employees and selections. Clicking a row passes that member back through onMemberClick.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

@Composable
internal fun LazyItemScope.MemberListItems(
    filteredMembers: List<StoreMember>,
    state: EmployeeMappingState,
    onMemberClick: (StoreMember) -> Unit
) {
    // Padding comes before clip and background, so the card is inset 15dp from the edges. Clip
    // comes before background, so the white fill follows the 16dp rounded corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 0.dp)
            .clip(shape = RoundedCornerShape(16.dp))
            .background(color = Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The employee lookup scans all employees for every member. The selections map goes from
        // employee id to member id, so if two employees point at the same member, only the first
        // one in employees order is shown.
        filteredMembers.forEachIndexed { index: Int, member: StoreMember ->
            // Employee currently bound to this member, if any
            val employee = state.employees.firstOrNull { employee ->
                state.selections[employee.id] == member.id
            }
            // A null employee name means the member is not bound. The remembered click lambda
            // stays the same instance while onMemberClick and member are unchanged.
            EmployeeMappingRow(
                member.name,
                employee?.name,
                remember(onMemberClick, member) { { onMemberClick(member) } }
            )
            // Dividers go only between rows. For example, three members give two dividers and a
            // single member gets none.
            if (index != filteredMembers.lastIndex) {
                HorizontalDivider(
                    color = Color(0xFFEEEEEE),
                    thickness = 0.5.dp
                )
            }
        }
    }
}
