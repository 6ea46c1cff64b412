/*
 * Shows the weekly leaderboard. The screen gets its view model through CoachingViewModelFactory,
 * collects the board's load state and picks one of four views from it. Each top entry is drawn by
 * LeaderboardRow, and the user's own entry is added as an extra highlighted row only when it is
 * missing from the top list.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.coaching.domain.CoachingLeaderboardEntry
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/** 高分排行：本周前几名，自己不在榜上时另起一行显示自己的名次。 */
@Composable
fun CoachingLeaderboardScreen(onBack: () -> Unit) {
    val vm: CoachingLeaderboardViewModel = viewModel(factory = CoachingViewModelFactory { CoachingLeaderboardViewModel() })
    val load by vm.board.state.collectAsStateWithLifecycle()
    CoachingPage("高分排行", onBack) {
        val board = load.value
        // Order matters: a failure replaces the page only when no board is held. When load.value
        // is present, failed is ignored and the board is shown; with no board and no failure the
        // spinner appears.
        when {
            board == null && load.failed -> CoachingEmpty("排行榜暂时没加载出来", vm.board::reload, true)
            board == null -> ApdmSpinner(Modifier.padding(top = 48.dp))
            // An empty top list shows the empty message even when board.own is set, so the own row
            // is never reached in that case.
            board.top.isEmpty() -> CoachingEmpty("本周还没有人上榜", fullHeight = true)
            else -> Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text("${board.weekStart} 起的一周", fontSize = 12.sp, color = PrilevioAiColors.mutedForeground)
                // isOwn only bolds the name and gives the row a primary-colour border; the tinted
                // background is reserved for the extra row below.
                board.top.forEach { entry -> LeaderboardRow(entry, isOwn = entry.memberId == board.own?.memberId) }
                val own = board.own
                // The own row is appended only if its memberId is absent from top, so it is never
                // drawn twice; for example, own rank 12 with ten top entries becomes an eleventh
                // row.
                if (own != null && board.top.none { it.memberId == own.memberId }) {
                    LeaderboardRow(own, isOwn = true, highlightOwn = true)
                }
            }
        }
    }
}

/** 排行榜一行：名次 · 姓名 · 积分、星数与练习次数；[highlightOwn] 时整行淡主色底。 */
@Composable
fun LeaderboardRow(entry: CoachingLeaderboardEntry, isOwn: Boolean, highlightOwn: Boolean = false) {
    val shape = RoundedCornerShape(12.dp)
    Row(
        Modifier.fillMaxWidth().clip(shape)
            .background(if (highlightOwn) PrilevioAiColors.primary.tint(0.08f) else PrilevioAiColors.card)
            .border(1.dp, if (isOwn) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 32dp rank column keeps names lined up across one- and two-digit ranks.
        Text("${entry.rank}", Modifier.width(32.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.primary)
        // weight(1f) gives the name all the leftover width, which pushes the stats text to the
        // right edge.
        Text(
            if (isOwn) "${entry.name}（我）" else entry.name,
            Modifier.weight(1f),
            fontSize = 14.sp,
            fontWeight = if (isOwn) FontWeight.Bold else FontWeight.Normal,
            color = PrilevioAiColors.foreground,
        )
        Text("${entry.points} 分 · ${entry.stars} 星 · ${entry.practices} 次", fontSize = 12.sp, color = PrilevioAiColors.mutedForeground)
    }
}
