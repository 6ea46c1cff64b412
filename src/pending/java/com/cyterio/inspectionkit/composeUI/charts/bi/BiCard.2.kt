package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.kBiPaletteColors
import kotlin.math.ceil

/** 筛选 Chip */
@Composable
fun BiChip(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    icon: ImageVector? = null,
    disabled: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
) {
    val c = BiZc
    val rpx = rememberBiRpx()
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(6)),
        modifier = Modifier
            .alpha(if (disabled) 0.45f else 1f)
            .clip(RoundedCornerShape(rpx.dp(16)))
            .background(if (selected) c.primary.tint(0.08f) else c.card)
            .border(1.dp, if (selected) c.primary else c.border, RoundedCornerShape(rpx.dp(16)))
            .clickable(enabled = !disabled, onClick = onClick)
            .padding(horizontal = rpx.dp(10), vertical = rpx.dp(6)),
    ) {
        if (icon != null) {
            Icon(
                icon, null,
                Modifier.size(rpx.dp(13)),
                tint = if (selected) c.primary else c.mutedForeground,
            )
        }
        Text(
            label,
            color = if (selected) c.primary else c.foreground,
            fontSize = rpx.sp(12), fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
        // The trailing slot comes after the label, inside the same clickable area.
        trailing?.invoke()
    }
}

/** 配色方案预览 */
@Composable
fun BiPaletteSwatch(palette: BiPalette, size: Float = 10f) {
    val rpx = rememberBiRpx()
    Row(horizontalArrangement = Arrangement.spacedBy(rpx.dp(3)), verticalAlignment = Alignment.Top) {
        // getValue throws if the palette has no entry in kBiPaletteColors.
        kBiPaletteColors.getValue(palette).forEach { color ->
            Box(
                Modifier
                    .size(rpx.dp(size))
                    .clip(RoundedCornerShape(rpx.dp(size / 2))).background(biColor(color.hex),
                    ),
            )
        }
    }
}

/**
 * 估算“卡片适中高度”——全 dp 计算。
 * 返回 null = 未就绪/未知。
 */
internal fun biCardFitHeight(
    parts: BiCardFitParts, bodyBottom: Float, hasFooter: Boolean,
): Int? {
    // A header or content height of zero or less is treated as not ready, so the result is null
    // rather than a height that is too small.
    if (parts.header <= 0f || parts.content <= 0f) return null
    // The footer height counts only when hasFooter is true, even if parts.footer holds a value.
    val footer = if (hasFooter) parts.footer else 0f
    // Adds a fixed 2 dp and rounds up, so a fractional sum is never cut short. Example: header
    // 40.5, content 120, bodyBottom 12 and footer 24 give 198.5, which returns 199.
    return ceil(parts.header + parts.content + bodyBottom + footer + 2f).toInt()
}
