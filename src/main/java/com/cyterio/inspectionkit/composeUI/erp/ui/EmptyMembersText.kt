/*
 * Shows the centered grey placeholder row for an empty member list. The message depends on whether
 * the state holds any members at all.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

@Composable
internal fun LazyItemScope.EmptyMembersText(
    state: EmployeeMappingState
) {
    // An empty state.members list gives the "store has no bindable employees" text. Otherwise
    // members exist but none are listed here, so the "no matching store employees" text is shown.
    Text(
        text = if (state.members.isEmpty()) "当前门店暂无可绑定员工" else "没有匹配到门店员工",
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 40.dp),
        color = Color(0xFF999999),
        fontSize = 15.sp,
        textAlign = TextAlign.Center
    )
}
