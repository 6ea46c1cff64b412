package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.composeUI.comm.Colors

@Composable
private fun SuggestedQuestionChips(suggestions: List<String>, onSuggestedQuestionClick: (String) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each chip calls back with its own question text; an empty list renders an empty column.
        suggestions.forEach { question ->
            Text(
                text = question,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, Color(0x253B82F6), RoundedCornerShape(12.dp))
                    .clickable { onSuggestedQuestionClick(question) }
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                color = Colors.colorBlue,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )
        }
    }
}

@Composable
fun UserMessageBubble(text: String, createdAt: String?) {
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        // The bubble is capped at 80% of the width it is given, e.g. 400dp gives at most 320dp,
        // and is pushed to the end side.
        Column(
            modifier = Modifier.widthIn(max = maxWidth * 0.80f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = text,
                modifier = Modifier
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 4.dp, bottomStart = 16.dp, bottomEnd = 16.dp))
                    .background(Colors.colorBlue)
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                color = Color.White,
                fontSize = 14.sp,
                lineHeight = 20.sp
            )

            // The time line appears only when createdAt has visible characters.
            if (!createdAt.isNullOrBlank()) {
                val timeText = createdAt.toMessageTimeText()
                Text(
                    text = timeText,
                    modifier = Modifier.padding(top = 3.dp, end = 2.dp),
                    color = Color(0xFF94A3B8),
                    fontSize = 10.sp
                )
            }
        }
    }
}
