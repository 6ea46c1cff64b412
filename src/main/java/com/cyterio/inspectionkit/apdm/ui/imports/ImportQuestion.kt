package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmImportQuestionDto
import com.cyterio.inspectionkit.apdm.domain.chooseImportColumn
import com.cyterio.inspectionkit.apdm.domain.columnsFitting
import com.cyterio.inspectionkit.apdm.domain.readingGapLabel
import com.cyterio.inspectionkit.apdm.domain.unanswerableGaps
import com.cyterio.inspectionkit.apdm.domain.unanswerableGapsText
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable

/**
 * Asks which column of the sheet holds each gap. A gap that no column fits ends the question with
 * the missing-content notice; otherwise each gap lists its fitting columns and the answers go out
 * once every gap has a column.
 */
@Composable
fun ImportQuestion(question: ApdmImportQuestionDto, pending: Boolean, onAnswer: (Map<String, Int>) -> Unit) {
    val missing = unanswerableGaps(question)
    if (missing.isNotEmpty()) {
        Text(unanswerableGapsText(missing), color = Color(0xFFDC2626), fontSize = 12.sp, lineHeight = 18.sp)
        return
    }
    var answers by remember(question) { mutableStateOf(question.answers) }
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        for (gap in question.gaps) {
            Text("哪一列是${readingGapLabel(gap)}？", fontSize = 13.sp, color = Color(0xFF111827))
            for (column in columnsFitting(question, gap)) {
                val chosen = answers[gap] == column.columnIndex
                Text(
                    text = column.header + column.examples.take(2).joinToString("、", prefix = "（", postfix = "）"),
                    modifier = Modifier
                        .fillMaxWidth()
                        .border(1.dp, if (chosen) Color(0xFF2563EB) else Color(0xFFE5E7EB), RoundedCornerShape(8.dp))
                        .apdmPressable(
                            onClick = { answers = chooseImportColumn(answers, gap, column.columnIndex) },
                            label = column.header,
                            enabled = !pending,
                        )
                        .padding(horizontal = 12.dp, vertical = 8.dp),
                    color = if (chosen) Color(0xFF2563EB) else Color(0xFF374151),
                    fontSize = 12.sp,
                )
            }
        }
        Button(
            onClick = { onAnswer(answers) },
            enabled = !pending && question.gaps.all { it in answers },
            modifier = Modifier.fillMaxWidth(),
        ) {
            if (pending) CircularProgressIndicator(strokeWidth = 2.dp) else Text("确认")
        }
    }
}
