/*
 * Runs a typewriter reveal across several text segments and renders each one with its unrevealed
 * tail made transparent. rememberTypewriter advances a shared list of visible code-point counts,
 * one segment after another, in a single coroutine. Callers pass each count to TypewriterText as
 * typed. A saveable finished flag stops replay after state is restored, and a system animator
 * scale of zero shows everything at once.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import android.provider.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.delay

/** 逐字推进的间隔，以及段与段之间的停顿（毫秒）。 */
private const val TypeInterval = 50L
private const val TypePause = 250L

/**
 * 为多段文本建立共享的出现进度：按顺序逐段逐字点亮，前一段播完后停顿
 * [TypePause] 再开始下一段，段内每个字符间隔 [TypeInterval]。
 *
 * 返回每段当前可见的码点数量。播完后完成状态会被保存，重新进入时
 * 直接显示完整文本，而不是重放动画。
 */
@Composable
fun rememberTypewriter(texts: List<String>): List<Int> {
    val context = LocalContext.current
    // 按 codePointCount 而非 length 推进，避免 BMP 外的表情字形被拆成替代符方块。
    val lengths = remember(texts) {
        // Example: "a😀" has length 3 but only 2 code points.
        texts.map { it.codePointCount(0, it.length) }
    }
    val finished = rememberSaveable(texts) { mutableStateOf(false) }
    // Keyed on lengths, so new texts reset the counts to zero unless finished is already true.
    val visible = remember(lengths) {
        // 若已播完动画、重新进入复用已保存状态：直接显示完整目标文本。
        mutableStateOf(if (finished.value) lengths else lengths.map { 0 })
    }

    LaunchedEffect(lengths) {
        // Restored as finished: visible was already seeded with the full lengths.
        if (finished.value) return@LaunchedEffect
        // 读取系统级动画时长缩放；为 0 表示系统动画已关闭。
        val animatorScale = runCatching {
            Settings.Global.getFloat(
                context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f,
            )
        }.getOrDefault(1f)
        if (animatorScale == 0f) {
            // 逐字打印为非必要运动动画：关闭时整段文本直接显示。
            visible.value = lengths
            finished.value = true
            return@LaunchedEffect
        }
        // 各段按顺序逐段播完再推进下一段。
        lengths.forEachIndexed { index, total ->
            if (index > 0) delay(TypePause)
            // A zero-length segment skips this loop, so only the pause is spent on it.
            for (shown in 0 until total) {
                if (shown > 0) delay(TypeInterval)
                // Each step builds a new list, so readers recompose. Example: lengths [3,2], index
                // 1, shown 0 gives [3,1].
                visible.value = lengths.mapIndexed { i, length ->
                    if (i < index) length else if (i == index) shown + 1 else 0
                }
            }
        }
        finished.value = true // 动画自然播完：记录完成，后续重新进入不再重放。
    }

    return visible.value
}

/**
 * 渲染前 [typed] 个码点；其余文本用透明而非 `maxLines` / `Ellipsis` 隐藏，
 * 保证动画进行中与全部可见后段落高度始终相同。
 */
@Composable
fun TypewriterText(
    text: String,
    typed: Int,
    color: Color,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    fontWeight: FontWeight? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
) {
    // Clamping keeps negative or oversized typed values from making offsetByCodePoints throw.
    val visibleCodePoints = typed.coerceIn(0, text.codePointCount(0, text.length))
    // Converts the code-point count to a UTF-16 index so substring never splits a surrogate pair.
    // Example: "a😀b" with typed 2 gives 3.
    val visibleEnd = text.offsetByCodePoints(0, visibleCodePoints)
    val annotated = buildAnnotatedString {
        append(text.substring(0, visibleEnd))
        withStyle(SpanStyle(color = Color.Transparent)) {
            append(text.substring(visibleEnd)) // 完整未来文本，透明仅用于固定布局高度。
        }
    }
    Text(
        text = annotated,
        modifier = modifier.semantics {
            this.contentDescription = text // TalkBack 读取完整文本，而非逐次追加的视觉字符。
        },
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        lineHeight = lineHeight,
    )
}
