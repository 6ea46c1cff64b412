package com.cyterio.inspectionkit.composeUI.message.markdown

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 把设计稿上的 rpx 数值按屏幕尺寸换算为 dp / sp。
 *
 * factor = max(MIN_FACTOR, min(短边dp / BASE_WIDTH, 长边dp / BASE_HEIGHT))，
 * dp 与 sp 都按同一个 factor 缩放。
 */
class EulerRpx(factor: Float) {

    /**
     * rpx 缩放因子。
     * > 1f 表示元素按比例变大；
     * < 1f 表示元素按比例缩小。
     */
    val factor: Float = factor

    /**
     * 把设计稿上的 rpx 数值（Float）转为当前屏幕的 dp。
     */
    fun dp(value: Float): Dp = (value * factor).dp

    /**
     * 把设计稿上的 rpx 数值（Int）转为当前屏幕的 dp。
     */
    fun dp(value: Int): Dp = (value * factor).dp

    /**
     * 把设计稿的字号（Int）按 [factor] 缩放后转为 sp。
     */
    fun sp(value: Int): TextUnit = sp(value.toFloat())

    /**
     * 把设计稿的字号（Float）按 [factor] 缩放后转为 sp。
     */
    fun sp(value: Float): TextUnit = (value * factor).sp

    companion object {
        /** 设计稿基准宽度（dp） */
        const val BASE_WIDTH = 428f

        /** 设计稿基准高度（dp） */
        const val BASE_HEIGHT = 926f

        /** 缩放因子下限 */
        const val MIN_FACTOR = 0.8f

        /**
         * 由屏幕短边 / 长边（dp）计算缩放因子：取宽、高两个比例中较小者，
         * 且不低于 [MIN_FACTOR]。
         */
        fun factorFor(widthDp: Float, heightDp: Float): Float {
            // Example: 393 x 852 dp gives min(0.918, 0.920) = 0.918; 320 x 568 dp gives min(0.748,
            // 0.613), clamped up to 0.8.
            return maxOf(MIN_FACTOR, minOf(widthDp / BASE_WIDTH, heightDp / BASE_HEIGHT))
        }
    }
}

/**
 * 在 Composable 中创建 [EulerRpx]。
 * 配置、屏幕像素宽高或密度任一变化时重新计算。
 */
@Composable
fun rememberEulerRpx(): EulerRpx {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val dm = context.resources.displayMetrics
    val w = dm.widthPixels
    val h = dm.heightPixels
    val density = dm.density
    // Pixel size and density are keys alongside configuration, so a change to any of them rebuilds
    // the factor.
    return remember(configuration, w, h, density) {
        // Short and long sides are taken, not width and height, so rotating the screen yields the
        // same factor.
        EulerRpx(
            EulerRpx.factorFor(
                minOf(dm.widthPixels, dm.heightPixels) / dm.density,
                maxOf(dm.widthPixels, dm.heightPixels) / dm.density
            )
        )
    }
}
