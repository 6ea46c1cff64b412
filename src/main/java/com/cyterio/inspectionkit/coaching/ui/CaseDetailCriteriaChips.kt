/*
 * Draws a case's criteria inside a FlowRow as one green chip per criterion, in list order; a case
 * with no criteria draws nothing.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable

import com.cyterio.inspectionkit.coaching.domain.CoachingCaseDetail
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

class CaseDetailCriteriaChips(private val detail: CoachingCaseDetail) {
    @Composable
    fun FlowRowScope.Content() {
        detail.criteria.forEach { CoachingChip(it.name, PrilevioAiColors.green) }
    }
}
