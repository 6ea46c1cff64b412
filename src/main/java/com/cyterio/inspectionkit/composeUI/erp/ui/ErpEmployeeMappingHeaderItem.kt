/*
 * Renders the explanatory card at the top of the ERP employee mapping list as a lazy list item.
 * Its title comes from the mapping state's provider name, and its body is a fixed instruction.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

internal class ErpEmployeeMappingHeaderItem(
    private val state: EmployeeMappingState,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The first padding leaves a 15dp margin outside the rounded white card, and the second
        // adds 16dp inside it. Moving the clip or background before the first padding would paint
        // the margin white too.
        Column(
            modifier = Modifier
                .padding(15.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color.White)
                .padding(16.dp),
        ) {
            // The title is the provider name followed by a fixed suffix meaning employee binding
            // instructions.
            Text(
                text = "${state.providerName}员工绑定说明",
                color = Color(0xFF101828),
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 22.sp,
            )
            // The fixed text asks for one-to-one store-to-ERP employee bindings, which order sync
            // uses to fill in service advisor details.
            Text(
                text = "请将门店员工与 ERP 员工一一对应；订单同步时会依赖这里的绑定关系补齐服务顾问信息。",
                modifier = Modifier.padding(top = 8.dp),
                color = Color(0xFF667085),
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
        }
    }
}
