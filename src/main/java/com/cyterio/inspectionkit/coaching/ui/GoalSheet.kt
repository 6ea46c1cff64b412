/*
 * Bottom sheet for choosing the weekly practice goal. The choice lives in local state until 保存 is
 * pressed. onSave then receives the goal and a callback, and that callback decides whether the
 * sheet closes or shows the retry message. The loading display and the actual saving are left to
 * the caller through isSaving and onSave.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingWeeklyGoalMax
import com.cyterio.inspectionkit.coaching.domain.CoachingWeeklyGoalMin
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton

/** 每周目标可选的次数。 */
private val GoalChoices = CoachingWeeklyGoalMin..CoachingWeeklyGoalMax

/**
 * 每周目标编辑面板：选次数后「保存」交给 [onSave]；保存成功关闭面板，失败留在面板上提示重试。
 */
@Composable
fun GoalSheet(
    open: Boolean,
    weeklyGoal: Int,
    isSaving: Boolean,
    onClose: () -> Unit,
    onSave: (Int, (Boolean) -> Unit) -> Unit,
) {
    // Re-seeded from the saved goal each time the sheet opens.
    var goal by remember(open, weeklyGoal) { mutableIntStateOf(weeklyGoal) }
    // Keyed on open only, so an error from the last attempt is cleared whenever the sheet opens or
    // closes.
    var failed by remember(open) { mutableStateOf(false) }
    ApdmBottomPanel(visible = open, onClose = onClose, height = ApdmPanelHeight.FitContent) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
            Text("每周目标", fontSize = 17.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Every value of GoalChoices gets a chip in one Row, with no scrolling.
                GoalChoices.forEach { n ->
                    val chosen = n == goal
                    // A 999dp radius is larger than half of any chip's height, so the chip ends
                    // are always fully round.
                    val shape = RoundedCornerShape(999.dp)
                    Box(
                        Modifier.clip(shape)
                            .background(if (chosen) PrilevioAiColors.primary else PrilevioAiColors.card)
                            .border(1.dp, if (chosen) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
                            .apdmPressable(onClick = { goal = n }, pressedAlpha = 1f)
                            .padding(horizontal = 11.dp, vertical = 4.dp),
                    ) {
                        Text("$n 次", fontSize = 12.sp, color = if (chosen) PrilevioAiColors.primaryForeground else PrilevioAiColors.foreground)
                    }
                }
            }
            if (failed) Text("没保存上，再试一次", fontSize = 12.sp, color = PrilevioAiColors.destructive)
            // The error flag is cleared before each attempt so an old message does not linger. The
            // callback closes the sheet on true; on false it sets failed, which leaves the sheet
            // open with the chosen goal for a retry.
            PrimaryButton(
                title = "保存",
                onClick = {
                    failed = false
                    onSave(goal) { saved -> if (saved) onClose() else failed = true }
                },
                loading = isSaving,
            )
        }
    }
}
