/*
 * Card showing the current streak, whether today has been practised, and this week's count against
 * the weekly goal, both as text and as a green bar. Everything comes from one CoachingStreakView,
 * and nothing is kept in state.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/** 连练卡：连续练习天数、今日是否已练，以及本周练习次数对周目标的进度。 */
@Composable
fun StreakCard(streak: CoachingStreakView) {
    val shape = RoundedCornerShape(14.dp)
    Column(
        Modifier.fillMaxWidth().clip(shape).background(PrilevioAiColors.card)
            .border(0.5.dp, PrilevioAiColors.border, shape).padding(16.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("连续练习 ${streak.streak} 天", Modifier.weight(1f), color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // A practised day uses the accent foreground colour; otherwise the label stays muted.
            Text(if (streak.practicedToday) "今日已练" else "今日未练", color = if (streak.practicedToday) PrilevioAiColors.accentForeground else PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        }
        // The text shows the raw count, so it can read above the goal (7/5) while the bar stays
        // full.
        Text("本周 ${streak.weekPractices}/${streak.weeklyGoal} 次", Modifier.padding(top = 10.dp), color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        // The bar fills to weekPractices over weeklyGoal, capped at full. A goal of 5 with 3
        // practices gives 0.6, and with 7 practices gives 1. A goal of 0 or less gives an empty
        // bar instead of dividing by zero.
        LinearProgressIndicator(
            progress = { if (streak.weeklyGoal > 0) (streak.weekPractices.toFloat() / streak.weeklyGoal).coerceAtMost(1f) else 0f },
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
            color = PrilevioAiColors.green,
            trackColor = PrilevioAiColors.muted,
        )
    }
}
