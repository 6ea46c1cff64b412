/*
 * Composables that draw animated loading spinners. GearLoadingView and iOSStyleLoadingView each
 * draw a static ring of marks on a Canvas: dots that grow in size, or lines that grow more opaque.
 * An infinite transition spins that whole Canvas through its graphics layer. LoadingView wraps the
 * Material circular indicator. LoadingBottom and Indicator are preset layouts built on
 * iOSStyleLoadingView.
 */
package com.cyterio.inspectionkit.composeUI

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * 齿轮状圆圈加载View
 * 8个圆点旋转等待预览View
 *
 * @param modifier 修饰符
 * @param contentPadding 内边距
 * @param viewSize View不包含内边距的尺寸
 * @param dotColor 圆点颜色
 * @param dotCount 圆点数量
 * @param maxDotRadius 最大圆点半径
 * @param minDotRadius 最小圆点半径
 */


@Composable
fun GearLoadingView(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    viewSize: Dp = 80.dp,
    dotColor: Color = Color.Black,
    dotCount: Int = 8,
    maxDotRadius: Float = 12f,
    minDotRadius: Float = 4f
) {
    val infiniteTransition = rememberInfiniteTransition(label = "loading_transition")
    // Goes linearly from 0 to 360 degrees in 1200 ms, then restarts; because 360 and 0 look the
    // same, each turn flows into the next without a visible jump.
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation_angle"
    )

    Box(
        modifier = modifier
            .size(viewSize)
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // The angle is read only inside the graphicsLayer block, so each frame only
                    // updates the layer's rotation; the dots below are not recomputed for each
                    // frame.
                    rotationZ = rotationAngle
                }
        ) {
            val centerX = size.width / 2
            val centerY = size.height / 2
            // Subtracting the largest dot radius keeps the biggest dot inside the canvas edge.
            // Only the width is used, so the ring assumes a square canvas. The dot radii are raw
            // pixel values and are not converted from dp.
            val radius = centerX - maxDotRadius

            // 绘制 dotCount 个圆点
            for (i in 0 until dotCount) {
                // Spaces the dots evenly around the ring; with 8 dots this gives i × 45 degrees in
                // radians.
                val angle = (i * 2 * PI / dotCount).toFloat()
                val x = centerX + cos(angle) * radius
                val y = centerY + sin(angle) * radius

                // 根据位置计算圆点大小，使其更有层次感
                val scale = minDotRadius + (maxDotRadius - minDotRadius) * (i.toFloat() / dotCount)

                // The radius grows linearly with the index but never reaches maxDotRadius. With
                // the defaults (4 to 12, 8 dots), i = 0 gives 4, i = 4 gives 8 and i = 7 gives 11.
                drawCircle(
                    color = dotColor,
                    radius = scale,
                    center = Offset(x, y)
                )
            }
        }
    }
}

/**
 * Draws each line pointing straight up from the centre, then rotates it into place. Opacity rises
 * with the index, giving a fading tail as the layer spins once every 1000 ms.
 */
@Composable
fun iOSStyleLoadingView(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    viewSize: Dp = 60.dp,
    lineColor: Color = Color.Gray,
    lineCount: Int = 8,
    strokeWidth: Dp = 3.dp,
    lineLength: Dp = 12.dp
) {
    val infiniteTransition = rememberInfiniteTransition(label = "ios_loading_transition")
    val rotationAngle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "rotation_angle"
    )

    Box(
        modifier = modifier
            .size(viewSize)
            .padding(contentPadding),
        contentAlignment = Alignment.Center
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    rotationZ = rotationAngle
                }
        ) {
            val centerX = size.width / 2
            val centerY = size.height / 2
            val strokeWidthPx = strokeWidth.toPx()
            val lineLengthPx = lineLength.toPx()
            // Shortens the ring radius by the line length and half the stroke, so the round cap at
            // each line's outer end stays inside the canvas.
            val lineRadius = centerX - lineLengthPx - strokeWidthPx / 2

            // 绘制 lineCount 条短线，每条线的透明度不同
            for (i in 0 until lineCount) {
                // Angle in degrees, as rotate() expects; 8 lines give 45-degree steps.
                val angle = (360f * i) / lineCount

                // 根据线条位置计算透明度
                val alpha = i.toFloat() / lineCount * 0.8f + 0.2f

                // 为每条线创建旋转变换
                withTransform({
                    // Rotating about the centre lets every line share one vertical start and end
                    // pair instead of computing sin and cos for each endpoint.
                    rotate(angle, Offset(centerX, centerY))
                }) {
                    // Alpha runs from 0.2 up to just under 1.0. With 8 lines, i = 0 gives 0.2 and
                    // i = 7 gives 0.9.
                    drawLine(
                        color = lineColor,
                        start = Offset(centerX, centerY - lineRadius),
                        end = Offset(centerX, centerY - lineRadius - lineLengthPx),
                        strokeWidth = strokeWidthPx,
                        cap = StrokeCap.Round,
                        alpha = alpha
                    )
                }
            }
        }
    }
}



@Composable
fun LoadingView(color: Color, size: Dp) {
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // The size applies to the indicator itself; the surrounding Box wraps it and adds no
        // space.
        CircularProgressIndicator(
            modifier = Modifier.size(size),
            color = color, // 进度条颜色
            strokeWidth = 2.dp // 进度条厚度
        )
    }
}


@Composable
fun LoadingBottom() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // A small 28 dp spinner centred across the full width. Seven lines step the opacity by
        // 0.8/7 each.
        iOSStyleLoadingView(
            contentPadding = PaddingValues(0.dp),
            viewSize = 28.dp,
            lineColor = Colors.color333,
            lineLength = 3.dp,
            lineCount = 7,
        )
    }
}


@Composable
fun Indicator(
    isRefresh: Boolean,
    init: Boolean = false
){
    // When isRefresh is false, nothing is emitted, so the spinner takes up no space.
    if (isRefresh){
        // init picks whether the spinner is centred in the whole available area or only across its
        // width.
        Box(
            modifier = if (init) Modifier.fillMaxSize() else Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // With 16 dp of padding on a 60 dp view, the lines are drawn within a 28 dp area.
            iOSStyleLoadingView (
                viewSize = 60.dp,
                lineColor = Colors.color333,
                lineCount = 8,
                lineLength = 4.dp,
                contentPadding = PaddingValues(16.dp)
            )
        }
    }
}
