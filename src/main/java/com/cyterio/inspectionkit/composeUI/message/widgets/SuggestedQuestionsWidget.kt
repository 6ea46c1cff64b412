/*
 * Parses a JSON string-array payload and shows each entry as a rounded, bordered chip that passes
 * its own text to the click callback. A parse failure or null result draws nothing.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.composeUI.comm.Colors

/**
 * Suggested question buttons parsed from a JSON string array payload.
 */
@Composable
fun SuggestedQuestionsWidget(payload: String, onSuggestedQuestionClick: (String) -> Unit) {
    // Keyed on payload, so the same string is not parsed again on recomposition, while a new
    // string is parsed afresh.
    val questions = remember(payload) {
        try {
            Gson().fromJson<List<String>>(payload, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (e: Throwable) { emptyList() }
    }
    // An empty array, a JSON null or malformed input all return here, so no Column and no top
    // padding are emitted.
    if (questions.isEmpty()) return
    Column(
        modifier = Modifier.padding(top = 4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The modifiers clip and draw the border before clickable, so the ripple keeps the rounded
        // corners, and padding comes last, so the padded area also takes taps.
        questions.forEach { q ->
            Text(
                text = q,
                color = Colors.colorBlue,
                fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .border(1.dp, Color(0x403B82F6), RoundedCornerShape(16.dp))
                    .clickable { onSuggestedQuestionClick(q) }
                    .padding(horizontal = 14.dp, vertical = 8.dp)
            )
        }
    }
}
