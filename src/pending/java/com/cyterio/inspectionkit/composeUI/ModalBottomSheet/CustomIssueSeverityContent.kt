package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.model.ui.UIIssue

/**
 * Severity row for the issue sheet; it reads issueState on every invoke, so it redraws when the
 * issue changes.
 */
class CustomIssueSeverityContent(
    private val issueState: State<UIIssue>,
    private val showSeverityPopup: MutableState<Boolean>
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        val referenceState: String = issueState.value.referenceState
        // An empty referenceState means no severity has been picked yet: plain background,
        // otherwise the severity color at 30% alpha.
        var alera: Color =
            if (referenceState.isEmpty()) Colors.mainBg else (getStrokeColor(
                issueState.value.severityLevel
            )
              ).copy(alpha = 0.3f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 5.dp)
                .height(44.dp)
                .background(alera, RoundedCornerShape(8.dp))
                .clickable(onClick = remember { OpenSeverityPopup(showSeverityPopup) })
                .border(1.dp, Color(0xFFF5F5F5), RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.CenterStart
        ) {
            // Gray placeholder prompt until a severity is chosen.
            val valueStr: String = if (referenceState.isEmpty()) "请选择故障等级" else referenceState
            val color: Color =
                if (referenceState.isEmpty()) Color.Gray else (getStrokeColor(
                    issueState.value.severityLevel
                )

                )
            Text(
                text = valueStr,
                modifier = Modifier.padding(start = 10.dp),
                color = color,
                fontSize = 14.sp
            )
        }
    }
}
