/*
 * Draws the scene's header item, which is the scene pill followed, before any line exists, by the
 * opening task.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.coaching.practice.domain.CoachingPracticeLine
import com.cyterio.inspectionkit.coaching.practice.session.PracticeScene
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * scenePill is the label text handed to ScenePill.
 */
internal class SceneHeaderItem(
    private val scenePill: String,
    private val lines: List<CoachingPracticeLine>,
    private val scene: PracticeScene,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The children stack 8dp apart and align to the start. The task text still fills the width
        // and centres itself.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            ScenePill(scenePill)
            // The task shows only while lines is empty and the scene has one. Once the first line
            // arrives, only the pill remains.
            if (lines.isEmpty() && scene.openingTask != null) Text(
                scene.openingTask,
                color = PrilevioAiColors.mutedForeground,
                fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
            )
        }
    }
}
