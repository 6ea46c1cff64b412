/*
 * Shows a bottom panel where the user picks one preset dashboard palette from every BiPalette
 * constant. BiPalettePanel lays out a header and a capped, scrollable list, and passes each option
 * its selected and disabled state. PaletteOption draws one row with the palette name, its swatch
 * and a check mark when selected. Tapping the current palette calls onClose and tapping another
 * calls onPick, while busy disables every row.
 */
package com.cyterio.inspectionkit.bi.ui.palette

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.ui.components.ApdmBottomPanel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmPanelHeight
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.kBiPaletteNames
import com.cyterio.inspectionkit.composeUI.charts.bi.BiPaletteSwatch
import com.cyterio.inspectionkit.composeUI.charts.bi.rememberBiRpx
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.tint

/**
 * 看板配色面板：预设配色单选。点当前配色 → [onClose]，其它配色 → [onPick]。
 *
 * busy == true 时全部禁用。
 */
@Composable
fun BiPalettePanel(
    visible: Boolean,
    palette: BiPalette,
    busy: Boolean,
    onPick: (BiPalette) -> Unit,
    onClose: () -> Unit,
) {
    val rpx = rememberBiRpx()
    // Caps the list at 74% of screen height minus the header allowance: on an 800dp screen that is
    // 592dp less rpx.dp(120).
    val maxListHeight: Dp = LocalConfiguration.current.screenHeightDp.dp * 0.74f - rpx.dp(120)
    // FitContent lets the panel shrink to short lists, so maxListHeight is the only limit on its
    // height.
    ApdmBottomPanel(
        visible = visible,
        onClose = onClose,
        height = ApdmPanelHeight.FitContent,
    ) {
        Column(
            modifier = Modifier.padding(vertical = rpx.dp(24)),
            verticalArrangement = Arrangement.spacedBy(rpx.dp(12)),
        ) {
            Column(
                modifier = Modifier.padding(horizontal = rpx.dp(24)),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(4)),
            ) {
                Text(
                    "看板配色",
                    color = PrilevioAiColors.foreground,
                    fontSize = rpx.sp(15),
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    "所有图表使用这套配色；单张图表设置了自己的配色或颜色时以图表为准。",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = rpx.sp(12),
                )
            }
            // heightIn comes before verticalScroll so the list scrolls once the options exceed the
            // cap; padding after the scroll keeps the side inset inside the scrolling area.
            Column(
                modifier = Modifier
                    .heightIn(max = maxListHeight)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = rpx.dp(24)),
                verticalArrangement = Arrangement.spacedBy(rpx.dp(8)),
            ) {
                // Rows follow enum declaration order, and equality with the current palette
                // decides both the highlight and whether a tap closes or picks.
                BiPalette.values().forEach { p ->
                    PaletteOption(
                        palette = p,
                        selected = p == palette,
                        disabled = busy,
                        onClick = { if (p == palette) onClose() else onPick(p) },
                    )
                }
            }
        }
    }
}

@Composable
fun PaletteOption(
    palette: BiPalette,
    selected: Boolean,
    disabled: Boolean,
    onClick: () -> Unit,
) {
    val rpx = rememberBiRpx()
    val shape = RoundedCornerShape(rpx.dp(12))
    // getValue throws if a palette has no entry, so every BiPalette constant needs a name in
    // kBiPaletteNames.
    val name = kBiPaletteNames.getValue(palette)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (disabled) 0.6f else 1f)
            .clip(shape)
            .background(if (selected) PrilevioAiColors.primary.tint(0.06f) else PrilevioAiColors.card)
            .border(1.dp, if (selected) PrilevioAiColors.primary else PrilevioAiColors.border, shape)
            .clickable(enabled = !disabled, role = Role.RadioButton, onClick = onClick)
            .semantics {
                // Screen readers get the palette name and, through the selected flag, the radio
                // state, so the check icon needs no description of its own.
                contentDescription = "配色「$name」"
                this.selected = selected
            }
            .padding(horizontal = rpx.dp(14), vertical = rpx.dp(12)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(rpx.dp(12)),
    ) {
        Text(
            name,
            modifier = Modifier.width(rpx.dp(44)),
            color = PrilevioAiColors.foreground,
            fontSize = rpx.sp(13),
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
        )
        // The weighted box takes the leftover width, which pushes the check icon to the row's end.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            BiPaletteSwatch(palette = palette, size = 14f)
        }
        if (selected) {
            Icon(
                imageVector = PrilevioAiIcons.check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = PrilevioAiColors.primary,
            )
        }
    }
}
