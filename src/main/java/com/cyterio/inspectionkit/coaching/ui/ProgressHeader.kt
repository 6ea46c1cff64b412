/*
 * Header above the practice list. It shows StreakCard when a streak is loaded, a row of links for
 * editing the goal and opening the leaderboard, and one line of per-area scores from the profile.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingProfileView
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors

/**
 * 我的练习页头：连练卡、每周目标（可改）、高分排行入口，以及各方向得分。
 * [streak] / [profile] 未加载时对应部分不显示。
 */
@Composable
fun ProgressHeader(
    streak: CoachingStreakView?,
    profile: CoachingProfileView?,
    onEditGoal: () -> Unit,
    onLeaderboard: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        if (streak != null) StreakCard(streak)
        // With SpaceBetween and no streak, the leaderboard link is the only child, so it sits at
        // the start of the row instead of the end.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            if (streak != null) Text(
                "每周目标 ${streak.weeklyGoal} 次 · 修改",
                modifier = Modifier.apdmPressable(onClick = onEditGoal, pressedAlpha = 0.6f),
                fontSize = 13.sp,
                color = PrilevioAiColors.primary,
            )
            Text(
                "高分排行 →",
                modifier = Modifier.apdmPressable(onClick = onLeaderboard, pressedAlpha = 0.6f),
                fontSize = 13.sp,
                color = PrilevioAiColors.primary,
            )
        }
        // A null profile and an empty area list are treated alike: no score line is shown.
        val areas = profile?.areas.orEmpty()
        // Areas are joined with two spaces, and a missing score shows as "—". For example, 开场 with
        // 80 and 异议 with no score give "开场 80 分  异议 —".
        if (areas.isNotEmpty()) Text(
            areas.joinToString("  ") { area -> "${area.name} ${area.score?.let { "$it 分" } ?: "—"}" },
            fontSize = 12.sp,
            color = PrilevioAiColors.mutedForeground,
        )
    }
}
