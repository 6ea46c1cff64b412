/*
 * Builds the dashboard's placeholder screens in Compose: an onboarding empty state, a loading
 * spinner and a failure screen with a retry button. The empty state stacks a layered illustration,
 * a title and intro text, a card that renders the fixed kSteps list as a vertical guide joined by
 * thin connector lines, and a create button that forwards taps to onCreate. The loading view
 * drives an endless rotation from a remembered infinite transition, and the failure view forwards
 * taps to onRetry. Colors come from PrilevioAiColors, with tint deriving the translucent fills,
 * and no state is kept beyond the animation.
 */
package com.cyterio.inspectionkit.apdm.ui.dashboard

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

/**
 * Public constant shown as the create button's label in DashboardEmpty.
 */
const val DashboardCreateFirst = "开始你的第一个营销活动！"
/**
 * Body text under the title, centered and wrapped at 320dp.
 */
const val DashboardEmptyIntro = "使用私域营销工具唤回流失客户、提醒客户定期保养、推广促销活动并进行节日问候等。"

/**
 * Guide steps rendered in list order; only the third entry passes the extra true argument, and
 * step.accent switches a row's icon box to the accent colors.
 */
private val kSteps = listOf(
    Step(PrilevioAiIcons.megaphone, "创建活动", "由店长或营销负责人发起"),
    Step(PrilevioAiIcons.send, "触达客户", "通过门店微信逐一触达"),
    Step(PrilevioAiIcons.chartColumn, "监控效果", "持续监控营销效果及时行动", true),
    Step(PrilevioAiIcons.fileText, "查看报告", "汇总并查看完整活动报告")
)

/** Title for the empty state; the wording depends on [all]. */
fun dashboardEmptyTitle(all: Boolean): String = if (all) "还没有营销活动" else "这段时间没有营销活动"

/**
 * Replaces the alpha rather than scaling it, so primary.tint(0.05f) is 5% opaque whatever alpha
 * primary already has.
 */
private fun Color.tint(alpha: Float): Color = copy(alpha = alpha)

/** Illustration: soft primary discs + users card + inbox badge. */
@Composable
private fun Illustration() {
    // The disc stack and the badge share this 128dp box, so the badge is placed against the outer
    // disc's bounds.
    Box(modifier = Modifier.size(128.dp)) {
        Box(
            modifier = Modifier.size(128.dp).clip(CircleShape).background(PrilevioAiColors.primary.tint(0.05f)),
            contentAlignment = Alignment.Center
        ) {
            // Disc sizes step 128, 80 and 56dp, each centered, leaving rings 24dp then 12dp wide
            // whose primary tint grows from 5% to 10%.
            Box(
                modifier = Modifier.size(80.dp).clip(CircleShape).background(PrilevioAiColors.primary.tint(0.1f)),
                contentAlignment = Alignment.Center
            ) {
                Box(
                    modifier = Modifier.size(56.dp).shadow(1.dp, RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp)).background(PrilevioAiColors.card),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(PrilevioAiIcons.users, null, tint = PrilevioAiColors.primary, modifier = Modifier.size(28.dp))
                }
            }
        }
        // BottomEnd plus 12dp end and bottom padding insets the 28dp badge over the outer disc;
        // background, 2dp padding, then accent background leaves a 2dp ring of page background
        // around a 24dp accent disc.
        Box(
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 12.dp)
                .size(28.dp).clip(CircleShape).background(PrilevioAiColors.background).padding(2.dp)
                .clip(CircleShape).background(PrilevioAiColors.accent),
            contentAlignment = Alignment.Center
        ) {
            // 14dp icon centered in the 24dp accent disc.
            Icon(PrilevioAiIcons.inbox, null, tint = PrilevioAiColors.accentForeground, modifier = Modifier.size(14.dp))
        }
    }
}

/** Onboarding empty state: illustration + step guide + CTA. */
@Composable
fun DashboardEmpty(
    title: String,
    onCreate: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first in the chain, then full width and 32dp vertical padding.
    Column(modifier = modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Illustration()
        Text(title, modifier = Modifier.padding(top = 24.dp), fontSize = 16.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
        // The 320dp cap matches the steps card and button below, so all three share one column
        // width.
        Text(
            DashboardEmptyIntro,
            modifier = Modifier.padding(top = 8.dp).widthIn(max = 320.dp),
            fontSize = 12.sp, color = PrilevioAiColors.mutedForeground, textAlign = TextAlign.Center, lineHeight = 19.sp
        )

        // Steps card.
        Column(
            modifier = Modifier.padding(top = 24.dp).widthIn(max = 320.dp).fillMaxWidth()
                .shadow(1.dp, RoundedCornerShape(14.dp)).clip(RoundedCornerShape(14.dp))
                .background(PrilevioAiColors.card).border(1.dp, PrilevioAiColors.border, RoundedCornerShape(14.dp)).padding(16.dp)
        ) {
            // A connector is added only before rows after the first, so four steps give three 16dp
            // lines; the 14dp start padding puts each 1dp line under the center of the 28dp icon
            // box.
            kSteps.forEachIndexed { index, step ->
                if (index > 0) Box(modifier = Modifier.padding(start = 14.dp).width(1.dp).height(16.dp).background(PrilevioAiColors.border))
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                    Box(
                        modifier = Modifier.size(28.dp).clip(RoundedCornerShape(8.dp))
                            .background(if (step.accent) PrilevioAiColors.accent else PrilevioAiColors.secondary),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            step.icon, null,
                            tint = if (step.accent) PrilevioAiColors.accentForeground else PrilevioAiColors.foreground,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    // weight(1f) gives the text the row width left after the 28dp box and 12dp
                    // gap.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(step.title, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
                        Text(step.note, fontSize = 11.sp, color = PrilevioAiColors.mutedForeground)
                    }
                }
            }
        }

        // CTA.
        Box(
            modifier = Modifier.padding(top = 24.dp).widthIn(max = 320.dp).fillMaxWidth()
                .apdmPressable(onClick = onCreate)
                .clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.primary).padding(vertical = 10.dp),
            contentAlignment = Alignment.Center
        ) {
            // The button's chain applies the top padding and width limits before apdmPressable, so
            // the 24dp gap above is outside the area passed to onCreate.
            Text(DashboardCreateFirst, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.primaryForeground)
        }
    }
}

/** Loading placeholder: spinning refresh icon + label. */
@Composable
fun DashboardLoading() {
    // The transition is remembered, so the rotation keeps running across recompositions instead of
    // starting over.
    val transition = rememberInfiniteTransition(label = "dashboard-loading")
    // Linear 0 to 360 degrees every 1000ms with Restart; 360 and 0 look identical, so each restart
    // continues the spin without a jump, and at 500ms the icon sits at 180 degrees.
    val turn by transition.animateFloat(
        initialValue = 0f, targetValue = 360f,
        animationSpec = infiniteRepeatable(animation = tween(1000, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "turn"
    )
    // spacedBy with CenterVertically puts icon and label 10dp apart and centers the pair on the
    // full screen.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // rotate reads turn, which changes every frame while the transition runs.
        Icon(PrilevioAiIcons.refreshCw, null, tint = PrilevioAiColors.mutedForeground, modifier = Modifier.size(22.dp).rotate(turn))
        Text("加载中...", fontSize = 13.sp, color = PrilevioAiColors.mutedForeground)
    }
}

/** Failed state: warning badge + retry button. */
@Composable
fun DashboardFailed(onRetry: () -> Unit) {
    // Same centering as the loading view, with 16dp between badge, message and button.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 48dp rounded box filled with destructive at 10% alpha behind the 22dp warning icon.
        Box(
            modifier = Modifier.size(48.dp).clip(RoundedCornerShape(14.dp))
                .background(PrilevioAiColors.destructive.tint(0.1f)),
            contentAlignment = Alignment.Center
        ) {
            Icon(PrilevioAiIcons.triangleAlert, null, tint = PrilevioAiColors.destructive, modifier = Modifier.size(22.dp))
        }
        Text("暂时无法加载，点击重试", fontSize = 15.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground)
        // Only this button, not the message above it, forwards taps to onRetry.
        Box(
            modifier = Modifier.apdmPressable(onClick = onRetry)
                .clip(RoundedCornerShape(10.dp)).background(PrilevioAiColors.secondary)
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) { Text("重试", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = PrilevioAiColors.foreground) }
    }
}
