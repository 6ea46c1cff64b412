/*
 * Shows the grey placeholder used when the provider has no employee data. The provider's display
 * name is placed into a two-line centered message.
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
internal fun LazyItemScope.NoEmployeesText(
    state: EmployeeMappingState
) {
    Text(
        text = buildString {
            // The text reads roughly "currently <provider> has no employee data" and then "please
            // first confirm <provider> has logged in successfully or contains employee info".
            // providerName appears twice, and the newline splits the two parts, spaced by the 22sp
            // line height.
            append("当前")
            append(state.providerName)
            append("暂无员工数据\n请先确认")
            append(state.providerName)
            append("已成功登录或包含员工信息")
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 24.dp),
        color = Color(0xFF999999),
        fontSize = 15.sp,
        lineHeight = 22.sp,
        textAlign = TextAlign.Center
    )
}
