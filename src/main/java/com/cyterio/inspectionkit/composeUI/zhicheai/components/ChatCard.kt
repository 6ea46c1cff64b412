/*
 * Builds the shared pieces for inline AI result cards in Compose: a rounded card frame, a status
 * badge, number tiles, loading and notice text, and primary and secondary buttons. ChatCard draws
 * a header (icon block, title, optional subtitle and badge), then optional caller content, then an
 * optional tappable detail footer. Callers nest the other composables inside its content slot, as
 * the preview does with AudienceCounts and CardNotice. The tinted flag changes the header colours
 * and the content's top padding together. Integer values become display text through zhNumber
 * before they reach a StatTile.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

import java.text.NumberFormat
import java.util.Locale

/**
 * AI 执行结果内联卡片.
 *
 * 统一骨架: 圆角卡片 + 主色图标块 + 标题 + 角标, 内容区用 [content] 放任意块.
 */
@Composable
fun ChatCard(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    color: Color = PrilevioAiColors.primary,
    subtitle: String? = null,
    badge: (@Composable RowScope.() -> Unit)? = null,
    tinted: Boolean = false,
    detail: ChatCardDetail? = null,
    /** The content lays itself out edge to edge (no content padding or spacing). */
    flush: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    // One shape is shared by shadow, clip and border, so the shadow, the clipped background and
    // the outline all follow the same 14dp corners.
    val shape = RoundedCornerShape(14.dp)
    // Modifier order matters here. The outer vertical padding is applied first, so the 6dp gap
    // sits outside the shadow and border. Shadow comes before clip so it is not cut away. Clip
    // comes before background so the card colour stops at the rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .shadow(1.dp, shape, ambientColor = PrilevioAiColors.foreground.tint(0.04f), spotColor = PrilevioAiColors.foreground.tint(0.04f))
            .clip(shape)
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, shape),
    ) {
        // 头部
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (tinted) Modifier.background(color.tint(0.10f)) else Modifier)
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The tinted flag swaps the icon block's colours. When tinted, the block is solid in
            // color and the icon is white. Otherwise the block is a 0.15 tint of color and the
            // icon is drawn in color.
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (tinted) color else color.tint(0.15f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = if (tinted) Color.White else color)
            }
            // weight(1f) gives the title column all the width left after the icon block and the
            // badge, which pushes the badge to the trailing edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(title, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                // An empty subtitle is treated the same as null, so no blank 11sp line is laid
                // out.
                if (!subtitle.isNullOrEmpty()) {
                    Text(subtitle, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
            // The badge lambda receives this header Row's RowScope, so it can use row-only
            // modifiers such as weight.
            badge?.invoke(this)
        }

        // In flush mode the content fills the card width with no padding and no spacing, and it
        // arranges its own children.
        if (content != null && flush) {
            Column(modifier = Modifier.fillMaxWidth(), content = content)
        } else if (content != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 14.dp, end = 14.dp, bottom = 14.dp, top = if (tinted) 14.dp else 0.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = content,
            )
        }

        // The footer only draws when detail is given. It uses detail.label and detail.onClick
        // behind a thin divider.
        if (detail != null) {
            HorizontalDivider(thickness = 0.5.dp, color = PrilevioAiColors.border)
            // clickable comes before padding, so the full 10dp-padded full-width row is the touch
            // target, not just the label. The label and chevron are centred with a 2dp gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = detail.onClick)
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
            ) {
                Text(detail.label, color = PrilevioAiColors.primary, fontSize = 12.sp, fontWeight = FontWeight.Medium)
                Icon(PrilevioAiIcons.chevronRight, contentDescription = null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.primary)
            }
        }
    }
}

/** 状态角标. */
@Composable
fun ChatCardBadge(label: String, color: Color = PrilevioAiColors.primary) {
    // Clip comes before background so the tint pill is rounded. The padding is applied last, so it
    // sits inside the coloured area.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(color.tint(0.12f))
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(label, color = color, fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}

/** 按中文区域格式化整数 (带千位分隔符). */
fun Int.zhNumber(): String = NumberFormat.getIntegerInstance(Locale.CHINA).format(this)

/** The same as `value.zhNumber()`. */
@JvmName("zhNumberOf")
fun zhNumber(value: Int): String = value.zhNumber()

/**
 * weight(1f) needs a RowScope, so every tile in a row takes an equal share of the width. When
 * danger is set, it overrides both the background and the value colour, and the color argument is
 * ignored.
 */
@Composable
fun RowScope.StatTile(value: String, label: String, color: Color = PrilevioAiColors.foreground, danger: Boolean = false) {
    Column(
        modifier = Modifier
            .weight(1f)
            .clip(RoundedCornerShape(10.dp))
            .background(if (danger) PrilevioAiColors.destructive.tint(0.10f) else PrilevioAiColors.muted)
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, color = if (danger) PrilevioAiColors.destructive else color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 10.sp)
    }
}

/**
 * Formats the number with zhNumber before delegating to the String overload. For example, 1280
 * becomes "1,280".
 */
@Composable
fun RowScope.StatTile(value: Int, label: String, color: Color = PrilevioAiColors.foreground, danger: Boolean = false) {
    StatTile(value.zhNumber(), label, color, danger)
}

/** 客户名单统计三件套. */
@Composable
fun AudienceCounts(known: Int, unconfirmed: Int, excluded: Int) {
    // The reachable count is known + unconfirmed. With the preview values 128 and 42 that tile
    // shows 170. Excluded is shown on its own and is not subtracted from anything.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        StatTile(known + unconfirmed, "可触达", PrilevioAiColors.green)
        StatTile(known, "已确认", PrilevioAiColors.primary)
        StatTile(excluded, "已排除", PrilevioAiColors.mutedForeground)
    }
}

/** 加载中文案. */
@Composable
fun CardLoading(label: String) {
    // A small 16dp spinner is placed next to muted 12sp text, with 6dp of vertical padding so it
    // sits in a card's content column.
    Row(
        modifier = Modifier.padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
        Text(label, color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
    }
}

/** 普通说明文字. */
@Composable
fun CardNotice(text: String, danger: Boolean = false) {
    // The fixed 18sp line height keeps multi-line notices evenly spaced. The danger flag only
    // changes the colour.
    Text(
        text,
        color = if (danger) PrilevioAiColors.destructive else PrilevioAiColors.mutedForeground,
        fontSize = 12.sp,
        lineHeight = 18.sp,
    )
}

/** 主按钮. */
@Composable
fun PrimaryButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    loading: Boolean = false,
    disabled: Boolean = false,
) {
    // Both loading and disabled turn off clicks. Only disabled fades the button to 0.45 alpha; a
    // loading button stays fully opaque.
    val inactive = disabled || loading
    // Alpha is applied before background so the whole button fades. clickable comes after clip so
    // the ripple stays inside the 11dp rounded shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(42.dp)
            .alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(11.dp))
            .background(PrilevioAiColors.primary)
            .clickable(enabled = !inactive, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Loading takes precedence, so the spinner replaces the icon rather than appearing beside
        // it.
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), color = PrilevioAiColors.primaryForeground, strokeWidth = 2.dp)
        } else if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = PrilevioAiColors.primaryForeground)
        }
        Text(title, color = PrilevioAiColors.primaryForeground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/** 次按钮 (描边色块按钮). */
@Composable
fun SecondaryButton(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    loading: Boolean = false,
    disabled: Boolean = false,
) {
    // Uses the same inactive rule as PrimaryButton. This button has no fillMaxWidth, so its width
    // wraps its content.
    val inactive = disabled || loading
    // clickable is placed before the 12dp horizontal padding, so the padded edges are also
    // tappable.
    Row(
        modifier = modifier
            .height(40.dp)
            .alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(11.dp))
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(11.dp))
            .clickable(enabled = !inactive, onClick = onClick)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(14.dp), color = PrilevioAiColors.primary, strokeWidth = 2.dp)
        } else if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(14.dp), tint = PrilevioAiColors.foreground)
        }
        Text(title, color = PrilevioAiColors.foreground, fontSize = 13.sp)
    }
}

/**
 * Renders a tinted card with a badge, audience counts and a detail footer, followed by a plain
 * card that holds only a notice.
 */
@Preview(showBackground = true)
@Composable
private fun ChatCardPreview() {
    Column(
        modifier = Modifier.background(PrilevioAiColors.background).padding(12.dp),
    ) {
        ChatCard(
            icon = PrilevioAiIcons.users,
            title = "目标客户",
            subtitle = "半年未到店的老客户",
            badge = { ChatCardBadge("已完成") },
            tinted = true,
            content = {
                AudienceCounts(known = 128, unconfirmed = 42, excluded = 16)
            },
            detail = ChatCardDetail("查看客户名单") {},
        )
        ChatCard(
            icon = PrilevioAiIcons.ticket,
            title = "优惠券活动",
            content = { CardNotice("已为 128 位客户发券") },
        )
    }
}
