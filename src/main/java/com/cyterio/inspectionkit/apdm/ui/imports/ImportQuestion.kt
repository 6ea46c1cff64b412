package com.cyterio.inspectionkit.apdm.ui.imports

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.ApdmImportQuestionDto
import com.cyterio.inspectionkit.apdm.domain.chooseImportColumn
import com.cyterio.inspectionkit.apdm.domain.columnsFitting
import com.cyterio.inspectionkit.apdm.domain.readingGapLabel
import com.cyterio.inspectionkit.apdm.domain.unanswerableGaps
import com.cyterio.inspectionkit.apdm.domain.unanswerableGapsText
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewChoice
import com.cyterio.inspectionkit.apdm.ui.components.ReviewControlColors

/**
 * The import's question: for each content the reader could not place (a gap), pick the column that
 * holds it. A column picked for one gap is taken from the others. Answers go out once every gap
 * has a column; a gap that no column fits cannot be answered, and the file has to be replaced.
 */
@Composable
fun ImportQuestion(question: ApdmImportQuestionDto, pending: Boolean, onAnswer: (Map<String, Int>) -> Unit) {
    var answers by remember(question) { mutableStateOf(question.answers) }
    val missing = unanswerableGaps(question)
    Column {
        if (missing.isNotEmpty()) {
            Text(unanswerableGapsText(missing), color = ReviewControlColors.danger, fontSize = 13.sp)
            return@Column
        }
        question.gaps.forEach { gap ->
            ReviewChoice(
                label = readingGapLabel(gap) + "在哪一列？",
                value = answers[gap]?.toString().orEmpty(),
                options = columnsFitting(question, gap).map { column ->
                    column.columnIndex.toString() to column.header + column.examples.take(2).joinToString("、", " (", ")").takeIf { column.examples.isNotEmpty() }.orEmpty()
                },
                onChange = { answers = chooseImportColumn(answers, gap, it.toInt()) },
                disabled = pending,
            )
        }
        ReviewAction("确认", { onAnswer(answers) }, disabled = question.gaps.any { it !in answers }, loading = pending)
    }
}
