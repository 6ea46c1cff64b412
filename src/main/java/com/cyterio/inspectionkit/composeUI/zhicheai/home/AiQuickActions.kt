/*
 * Renders the quick-start suggestion block on the AI home screen: a bold header, then one of three
 * bodies chosen by state. The failed flag is checked first, then the presence of items, and only
 * otherwise are skeleton rows drawn. All three bodies reuse the card modifier built here, so
 * failure, content and loading rows share the same width, spacing, shadow and border. Taps are
 * reported upward through onPress with the tapped suggestion or through onRetry, and the
 * composable keeps no state of its own.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForFeature
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.network.ai.AiHomeSuggestion

/**
 * Each pair sets the width fractions for one skeleton row: the first value sizes the title bar and
 * the second sizes the description bar. Four pairs give four placeholder rows. For example, 0.76f
 * to 0.4f draws a title bar at 76% and a description bar at 40% of the text column's width.
 */
private val SkeletonWidths = listOf(0.76f to 0.4f, 0.7f to 0.34f, 0.8f to 0.4f, 0.64f to 0.48f)

/** 首页卡片样式：阴影 + 裁切 + 卡片底色 + 1dp 描边。 */
fun Modifier.homeCard(shape: RoundedCornerShape = RoundedCornerShape(14.dp), elevation: Int = 1): Modifier =
    this.shadow(elevation.dp, shape, ambientColor = Color(0x0A0F172A), spotColor = Color(0x0A0F172A))
        .clip(shape)
        .background(PrilevioAiColors.card)
        .border(1.dp, PrilevioAiColors.border, shape)

/**
 * 「快速开始」后台建议区。
 * - 加载中：4 行骨架屏
 * - 失败：一行灰字 + 刷新图标，可点重试
 * - 成功：逐条 iconBox(15% 透明) + prompt 标题 + description 两行截断 + chevronRight
 */
@Composable
fun AiQuickActions(
    state: AiHomeSuggestionsState,
    onPress: (AiHomeSuggestion) -> Unit,
    onRetry: () -> Unit,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The header row takes the full width, with 22dp above it and 12dp below it before the
        // first card.
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 22.dp, bottom = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text("快速开始", color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

        // Bottom padding is applied before homeCard, so the 10dp gap between cards sits outside
        // the shadow and border. Each branch appends clickable and the 12dp inner padding after
        // homeCard, so the ripple stays inside the clipped rounded shape and the padding falls
        // inside the border.
        val cardModifier = Modifier.padding(bottom = 10.dp).fillMaxWidth().homeCard(shape = RoundedCornerShape(14.dp), elevation = 3)
        // Copying the list into a local val lets the compiler smart-cast it to non-null in the
        // items branch below.
        val items = state.items

        when {
            // Because this case comes first, a failed state shows the retry row even when items is
            // also non-null.
            state.failed -> {
                // 失败态一行灰字 + 刷新图标，整块可点重试。
                Row(
                    modifier = cardModifier.clickable(onClick = onRetry).padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
                ) {
                    Icon(PrilevioAiIcons.refreshCw, null, Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
                    Text("暂时无法加载，点击重试", color = PrilevioAiColors.mutedForeground, fontSize = 13.sp)
                }
            }
            // An empty or all-unavailable list still takes this branch and draws no cards, so only
            // the header shows rather than the skeleton.
            items != null -> {
                // Suggestions whose available flag is false are dropped before rendering.
                val available = items.filter { it.available }
                available.forEach { s ->
                    val tool = prilevioAiToolForFeature(s.feature)
                    // When no tool matches the suggestion's feature, the primary color and the
                    // sparkles icon are used instead. This keeps the icon box and its tint
                    // consistent with each other.
                    val toolColor = tool?.color ?: PrilevioAiColors.primary
                    Row(
                        modifier = cardModifier.clickable { onPress(s) }.padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // 36x36 圆角图标底，底色为工具色 15% 透明
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(toolColor.tint(0.15f)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(tool?.icon ?: PrilevioAiIcons.sparkles, null, Modifier.size(18.dp), tint = toolColor)
                        }
                        // Weight 1f lets the text column take all width left after the 36dp icon
                        // box, the 16dp chevron and the 12dp gaps between them.
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            Text(s.prompt, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            // The description is limited to two lines with an ellipsis. The prompt
                            // above it has no line limit, so a long prompt can wrap and make the
                            // card taller.
                            Text(
                                s.description,
                                color = PrilevioAiColors.mutedForeground,
                                fontSize = 12.sp,
                                lineHeight = 18.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                        Icon(PrilevioAiIcons.chevronRight, null, Modifier.size(16.dp), tint = PrilevioAiColors.mutedForeground)
                    }
                }
            }
            else -> {
                // Each skeleton row mirrors a real suggestion row: same card, padding, 36dp box,
                // two text lines and a 16dp trailing mark. This keeps the layout from jumping when
                // items arrive.
                SkeletonWidths.forEach { (p, d) ->
                    Row(
                        modifier = cardModifier.then(
                            Modifier.semantics { contentDescription = "加载中" },
                        ).padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The placeholder box uses the same 36dp size and 10dp corner radius as
                        // the real icon box.
                        Box(
                            modifier = Modifier
                                .size(36.dp)
                                .clip(RoundedCornerShape(10.dp))
                                .background(PrilevioAiColors.skeleton),
                        )
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // Widths are fractions of the weighted column, not of the whole card.
                            Box(Modifier.fillMaxWidth(p).height(12.dp).clip(RoundedCornerShape(6.dp)).background(PrilevioAiColors.skeleton))
                            Box(Modifier.fillMaxWidth(d).height(9.dp).clip(RoundedCornerShape(6.dp)).background(PrilevioAiColors.skeleton))
                        }
                        // A 16dp circle stands in for the chevron.
                        Box(Modifier.size(16.dp).clip(CircleShape).background(PrilevioAiColors.skeleton))
                    }
                }
            }
        }
    }
}

/**
 * The preview stacks all three states: loaded suggestions, a default-constructed state and a
 * failed state.
 */
@Preview
@Composable
private fun AiQuickActionsPreview() {
    Column(modifier = Modifier.background(PrilevioAiColors.background).padding(16.dp)) {
        AiQuickActions(
            AiHomeSuggestionsState(
                items = listOf(
                    AiHomeSuggestion(
                        "s1", "apdm", null,
                        "召回半年没到店的老客户",
                        "筛出流失客户，生成触达活动",
                        "apdm", null, true,
                    ),
                    AiHomeSuggestion(
                        "s2", "coaching", null,
                        "练一练保养推荐话术",
                        "模拟客户对练",
                        "coaching", null, true,
                    ),
                ),
            ),
            onPress = {}, onRetry = {},
        )
        AiQuickActions(AiHomeSuggestionsState(), onPress = {}, onRetry = {})
        // Setting failed to true selects the retry row whatever the items hold.
        AiQuickActions(AiHomeSuggestionsState(failed = true), onPress = {}, onRetry = {})
    }
}
