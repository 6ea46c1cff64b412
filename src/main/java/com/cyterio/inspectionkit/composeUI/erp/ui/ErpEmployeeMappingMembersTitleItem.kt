/*
 * Renders the heading above the store member list as a lazy list item. The heading shows how many
 * members are in the list it was built with.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.erp.model.StoreMember

internal class ErpEmployeeMappingMembersTitleItem(
    private val filteredMembers: List<StoreMember>,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
            text = "门店员工列表 (${filteredMembers.size})",
            modifier = Modifier.padding(
                start = 30.dp,
                top = 15.dp,
                bottom = 5.dp,
            ),
            color = Color(0xFF999999),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 18.sp,
        )
    }
}
