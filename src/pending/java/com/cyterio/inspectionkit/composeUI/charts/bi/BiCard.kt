package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

private const val kCardPadding = 14
private const val kNarrowCardPx = 260
/**
 * The corner radius goes through rpx, so it scales with the same factor as the card's other sizes.
 */
private val kSurfaceShape: (BiRpx) -> RoundedCornerShape = { rpx -> RoundedCornerShape(rpx.dp(14)) }

// ============================================================
// MARK: - 1. BiSurfaceCard
// ============================================================

/**
 * 通用卡片容器
 *
 * - 裁剪为 kSurfaceShape 圆角
 * - 背景 BiZc.card + 描边(BiZc.border, 1dp)
 * - 阴影 2dp
 *
 * @param onClick 点击回调（可选）
 */
@Composable
fun BiSurfaceCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    val rpx = rememberBiRpx()
    val shape = kSurfaceShape(rpx)
    val shadowColor = Color(0x0F0F172A)
    val cardShadow = shadowColor
    // Order matters: shadow sits outside the clip so it is not cut off, clip precedes background
    // and border so both follow the rounded shape, and clickable comes last so its ripple is
    // clipped to the card.
    val container = modifier
        .shadow(elevation = 2.dp, shape = shape, ambientColor = cardShadow, spotColor = cardShadow)
        .clip(shape)
        .background(BiZc.card)
        .border(width = 1.dp, color = BiZc.border, shape = shape)
        .let { if (onClick != null) it.clickable(onClick = onClick) else it }
    Column(modifier = container, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        content()
    }
}

// ============================================================
// MARK: - 3. BiTag
// ============================================================

/**
 * 轻量标签胶囊
 *
 * - 背景: tint × 0.1，圆角 10
 * - 前景: tint
 * - padding: horizontal 8, vertical 2
 * - font 11pt medium，单行
 * - icon 可选 spacing 4
 */
@Composable
fun BiTag(
    text: String,
    color: Color,
    icon: BiIcon? = null
) {
    val rpx = rememberBiRpx()
    // Clip comes before background so the tint fills only the capsule, and padding comes after
    // background so the tinted area includes the padding.
    val modifier = Modifier
        .clip(RoundedCornerShape(rpx.dp(10)))
        .background(color.tint(0.1f)) // 10% 透明度背景
        .padding(horizontal = rpx.dp(8), vertical = rpx.dp(2))
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            BiIconView(icon, 11.dp, color)
        }
        // Text longer than the tag is cut off rather than wrapped.
        Text(
            text = text,
            color = color,
            fontSize = rpx.sp(11), // font 11pt
            fontWeight = FontWeight.Medium,
            maxLines = 1
        )
    }
}
