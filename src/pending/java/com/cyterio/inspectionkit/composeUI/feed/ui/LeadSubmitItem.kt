/*
 * Draws the form's full-width submit button, which calls the view model's submit and reflects the
 * submitting flag from the UI state. While submitting, the button is disabled and its content
 * changes from an icon and label to a small spinner, so one flag both blocks input and shows
 * progress.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateUiState
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel

private class LeadSubmitItem(
    private val viewModel: LeadCreateViewModel,
    private val state: State<LeadCreateUiState>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // enabled is false while submitting, so extra taps cannot call submit again until the view
        // model clears the flag. The disabled colors keep the primary hue at 55% opacity with
        // white content, so the busy button looks faded rather than different.
        Button(
            onClick = viewModel::submit,
            enabled = !state.value.submitting,
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = LeadCreateColors.primary,
                contentColor = Color.White,
                disabledContainerColor = LeadCreateColors.primary.copy(alpha = 0.55f),
                disabledContentColor = Color.White,
            ),
        ) {
            SubmitContent()
        }
    }

    /**
     * Declared on RowScope because Button's content lambda runs in a row, which lays the icon,
     * spacer and text side by side.
     */
    @Composable
    private fun RowScope.SubmitContent() {
        if (state.value.submitting) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp,
            )
        } else {
            // The icon has no content description because the text beside it already labels the
            // button.
            Icon(Icons.Default.DateRange, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(8.dp))
            Text("创建预约", fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
        }
    }
}
