package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Lays out a card's header, body and optional footer; without a fixed height it measures
// the parts and reports the height the card fits into.
@Composable
fun CardFrame(
    icon: BiIcon,
    title: String,
    titleHidden: Boolean,
    titleCentered: Boolean,
    subtitle: String?,
    badge: (@Composable () -> Unit)?,
    trailing: (@Composable () -> Unit)?,
    height: Dp?,
    compact: Boolean,
    onTitlePress: (() -> Unit)? = null,
    footer: (@Composable () -> Unit)? = null,
    /** 自适应高度时回报算得的高度 */
    onFitHeight: ((Int) -> Unit)? = null,
    body: @Composable () -> Unit,
) {
    val hasMin = height != null
    val rpx = rememberBiRpx()
    val density = androidx.compose.ui.platform.LocalDensity.current
    // 各部分（头/体/脚）实测高度，由 part 修饰符在尺寸变化时写入
    var parts by remember { mutableStateOf(BiCardFitParts()) }
    // Rebuilt when density changes, so each measured pixel height is turned into dp with the
    // current density; each use writes only its own field of parts.
    val part = remember(density) {
        { set: BiCardFitParts.(Float) -> BiCardFitParts ->
            Modifier.onSizeChanged { s -> parts = parts.set(with(density) { s.height.toDp().value }) }
        }
    }
    val hasFooter = footer != null
    // Less bottom padding when a footer follows the body.
    val bodyBottom = if (hasFooter) rpx(4) else rpx(14)
    // 是否自适应高度（未指定固定高度时）
    val fits = !hasMin
    // 由实测各部分高度计算 fit 高度，可能为 null
    val fitHeight = biCardFitHeight(parts, bodyBottom, hasFooter)
    // Keyed on the computed height, so the callback runs only when the value changes, and never
    // while any part is still unmeasured (null).
    androidx.compose.runtime.LaunchedEffect(fits, fitHeight) {
        if (fits && fitHeight != null) onFitHeight?.invoke(fitHeight)
    }
    // Non-null here because hasMin is true only when height is set.
    BiSurfaceCard(modifier = if (hasMin) Modifier.fillMaxWidth().height(height!!) else Modifier.fillMaxWidth()) {
        BoxWithConstraints(Modifier.fillMaxWidth().then(part { c -> copy(headerH = c) })) {
            CardHeader(rpx, compact, icon, titleCentered, subtitle, titleHidden, onTitlePress, title, badge, trailing)
        }
        if (fits) {
            // 自适应：body 按内容高度直接画，并测量其高度
            androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().padding(start = rpx.dp(14), end = rpx.dp(14), bottom = bodyBottom.dp)) {
                // Measures the body without its padding; bodyBottom is passed to biCardFitHeight
                // separately so the padding is counted once.
                androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().then(part { c -> copy(bodyH = c) })) { body() }
            }
        } else {
            // 填满剩余空间并裁剪溢出的 Canvas 绘制
            androidx.compose.foundation.layout.Box(Modifier.fillMaxWidth().weight(1f).padding(start = rpx.dp(14), end = rpx.dp(14), bottom = bodyBottom.dp)) {
                androidx.compose.foundation.layout.Box(Modifier.fillMaxSize().clip(RoundedCornerShape(0.dp))) { body() }
            }
        }
        if (footer != null) {
            // Only the fitting layout measures the footer; with a fixed height it is drawn without
            // measurement.
            if (fits) androidx.compose.foundation.layout.Box(part { c -> copy(footerH = c) }) { footer() } else footer()
        }
    }
}
