/*
 * Shows the full-width save button for the employee bindings. Both whether it can be clicked and
 * its label come from the state's dirty and saving flags, and onSave runs on click.
 */
package com.cyterio.inspectionkit.composeUI.erp.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.erp.viewmodel.EmployeeMappingState

@Composable
internal fun LazyItemScope.SaveButton(
    state: EmployeeMappingState,
    onSave: () -> Unit
) {
    // The button is enabled only when there are unsaved changes, no save is running and providerId
    // is not blank. For example, dirty=true and saving=false with a blank providerId stays
    // disabled, and shows the grey container.
    Button(
        onClick = onSave,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 50.dp)
            .height(48.dp),
        enabled = state.dirty && !state.saving && state.providerId.isNotBlank(),
        shape = RoundedCornerShape(24.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF5BA0E0),
            contentColor = Color.White,
            disabledContainerColor = Color(0xFFCCCCCC),
            disabledContentColor = Color.White
        )
    ) {
        // Saving takes priority over dirty. A dirty state with a blank providerId still shows
        // "save bindings", though the button is disabled, and a clean state shows "bindings
        // saved".
        Text(
            text = if (state.saving) {
                "保存中..."
            } else if (state.dirty) {
                "保存绑定关系"
            } else {
                "绑定关系已保存"
            },
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
