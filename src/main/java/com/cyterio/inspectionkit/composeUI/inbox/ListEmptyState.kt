/*
 * Renders a centered empty-list placeholder and a line-art icon drawn from vector path data.
 * ListEmptyState stacks an icon, a title and an optional subtitle, using a gray circle holding an
 * outlined bell when the caller passes no icon slot. EmptyMessagesIcon parses the path strings in
 * kEmptyMessagesPaths once per composition, then scales them from a 1026-unit-wide coordinate
 * system down to its square canvas. Callers can pass EmptyMessagesIcon as the icon slot, since the
 * slot accepts any composable.
 */
package com.cyterio.inspectionkit.composeUI.inbox

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 通用空状态组件:icon + 主文案 + 次文案。
 * - icon:传入 @Composable 槽位。null 走默认空铃铛占位。
 * - title/subtitle:主/辅文案。
 */
@Composable
fun ListEmptyState(
    title: String,
    subtitle: String? = null,
    modifier: Modifier = Modifier,
    icon: @Composable (() -> Unit)? = null,
) {
    // The caller's modifier comes first, so its constraints apply before fillMaxSize and the 40dp
    // inset. Arrangement.Center then centers the stack vertically in the space that is left.
    Column(
        modifier = modifier.fillMaxSize().padding(40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // A non-null slot replaces the whole default circle, so the caller's content sets its own
        // size and background.
        if (icon != null) {
            icon()
        } else {
            // This is the fallback: a 72dp light-gray circle with a 28dp bell centered inside it.
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(Color(0xFFF3F4F6), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                // A null contentDescription marks the bell as decorative for accessibility
                // services, leaving the title to carry the meaning.
                Icon(
                    Icons.Outlined.Notifications,
                    contentDescription = null,
                    tint = Color(0xFF9CA3AF),
                    modifier = Modifier.size(28.dp),
                )
            }
        }
        // This gap is added for both the custom and the default icon, so spacing before the title
        // stays the same either way.
        Spacer(modifier = Modifier.height(16.dp))
        Text(title, color = Color(0xFF374151), fontSize = 16.sp, fontWeight = FontWeight.Medium)
        // A null subtitle skips both the spacer and the text, so no stray 6dp gap is left under
        // the title.
        if (subtitle != null) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(subtitle, color = Color(0xFF9CA3AF), fontSize = 12.sp)
        }
    }
}

/** 空消息线稿 icon(默认 96dp),路径按 1026 宽的坐标系等比缩放到画布宽度。 */
@Composable
fun EmptyMessagesIcon(size: Dp = 96.dp, color: Color = Color(0xFFCECECE)) {
    // 解析是昂贵操作,缓存:避免每次重组重算。
    val paths = remember { kEmptyMessagesPaths.map { PathParser().parsePathString(it).toPath() } }
    // The color is applied only at draw time, so changing size or color redraws the cached paths
    // without parsing them again.
    Canvas(modifier = Modifier.size(size)) {
        // Only the width is read because Modifier.size gives a square canvas. For example, 96dp at
        // density 2 is 192px, so the factor is 192/1026 ≈ 0.187, and x = 1026 lands on the right
        // edge.
        val scaleFactor = this.size.width / 1026f
        // The same factor on both axes keeps the aspect ratio. Pivoting at Offset.Zero keeps path
        // coordinate (0,0) at the canvas's top-left; a center pivot would shift the drawing.
        withTransform({ scale(scaleFactor, scaleFactor, pivot = Offset.Zero) }) {
            // drawPath fills by default, and the paths are drawn in list order in one color.
            paths.forEach { drawPath(path = it, color = color) }
        }
    }
}

/**
 * This is a private top-level list, so it is built once, not per recomposition. The `+` operators
 * join each entry into a single path string, and every entry becomes one Path in the 1026-wide
 * coordinate system.
 */
private val kEmptyMessagesPaths = listOf(
    "M854.98935 877.12h68.5568a5.8112 5.8112 0 0 1 4.3264 1.8176c1.1264 1.1264 1.8176 10.3808 1.8176 12.0192v0.1664" +
        "c0 1.6384-0.6016 10.8928-1.8176 12.0192a6.1568 6.1568 0 0 1-4.3264 1.8176h-68.5568a5.7984 5.7984 0 0 1-4.3264-1.8176" +
        "c-1.1264-1.1264-1.8176-10.3808-1.8176-12.0192V890.88c0-1.6384 0.6144-10.8928 1.8176-12.0192a6.0672 6.0672 0 0 1 4.3264-1.728z" +
        " m-800.768 0h727.552a5.8112 5.8112 0 0 1 4.3264 1.8176c1.1264 1.1264 1.8176 10.3808 1.8176 12.0192v0.1664" +
        "c0 1.6384-0.6016 10.8928-1.8176 12.0192a6.1568 6.1568 0 0 1-4.3264 1.8176H54.22135" +
        "c-3.3792 0-6.144-10.4576-6.144-13.8368V890.88c0-3.3664 2.7648-13.7472 6.144-13.7472z m0 0" +
        "M1002.15095 432.4992a20.4032 20.4032 0 1 1-20.48 20.4032 20.48 20.48 0 0 1 20.48-20.4032z m0 0",
    "M1002.15095 477.2736a24.32 24.32 0 1 1 24.4608-24.32 24.4224 24.4224 0 0 1-24.4608 24.32z" +
        " m0-40.8064a16.4224 16.4224 0 1 0 16.512 16.4224 16.4864 16.4864 0 0 0-16.512-16.4096z m0 0" +
        "M258.50935 192.6656h-10.368v-10.3808a11.8912 11.8912 0 0 0-23.7824 0v10.3808h-10.3808a11.84 11.84 0 1 0 0 23.6928" +
        "h10.3808v10.368a11.8912 11.8912 0 0 0 23.7824 0V216.32h10.368a11.84 11.84 0 1 0 0-23.6928z" +
        "M37.35095 450.7264a18.6752 18.6752 0 1 1-18.6752-18.6752 18.7008 18.7008 0 0 1 18.6752 18.6752z m0 0" +
        "M615.96215 436.16h-384c-33.4976 0-60.6336 27.4304-60.6336 61.2608V742.528c0 33.8304 27.136 61.2608 60.6336 61.2608" +
        "h40.576l0.2944 44.352c5.824 25.3696 34.4576 55.7696 82.4064 23.8336L431.02775 803.84H615.96215" +
        "c33.472 0 60.6336-27.4304 60.6336-61.2608V497.4336c0-33.8432-27.1744-61.2608-60.6336-61.2608z" +
        "M636.18615 720.8192a40.6656 40.6656 0 0 1-40.4224 40.8704H463.74455l-47.36 0.1536-86.784 79.36" +
        "c-18.2272 11.5968-16.8832-17.6512-16.8832-17.6512v-30.72c0.4608-13.2352-0.3456-31.0784-0.3456-31.0784" +
        "s-11.8272-0.2304-18.048-0.0768H252.18615a40.6656 40.6656 0 0 1-40.4224-40.8704V517.2096" +
        "A40.6528 40.6528 0 0 1 252.18615 476.3648h343.5648A40.64 40.64 0 0 1 636.18615 517.2096v203.6096z" +
        "M757.44055 293.12H393.62615c-33.4976 0-60.6336 27.4304-60.6336 61.2608v40.8704h40.4224v-20.48" +
        "a40.6272 40.6272 0 0 1 40.4224-40.8576h323.392a40.64 40.64 0 0 1 40.4224 40.8576v203.0848" +
        "a40.6528 40.6528 0 0 1-40.4224 40.8576h-20.224v40.8576h40.4224c33.472 0 60.6336-27.4304 60.6336-61.2608V354.4448" +
        "c0-33.8304-27.136-61.2608-60.6208-61.2608z" +
        "M535.06615 558.6944H312.78135a20.48 20.48 0 0 0 0 40.8576H535.06615a20.48 20.48 0 0 0 0-40.8576z" +
        " m-40.4224 81.7152H312.78135a20.48 20.48 0 0 0 0 40.8576h181.9136a20.48 20.48 0 0 0 0-40.8576z" +
        "M785.60055 204.9024c-18.8416 0-35.6736-9.3696-42.496-25.9456a46.5024 46.5024 0 0 1 0-49.5744" +
        "c9.3056-14.2592 25.8944-25.9456 42.5088-25.9456 28.3008 0 49.6384 21.2224 49.6384 49.5744" +
        "s-23.5776 51.8912-49.6384 51.8912z m0-25.9456a25.152 25.152 0 0 0 21.2608-11.776c4.8-7.1168 4.8-16.576 0-25.9456" +
        "a24.8192 24.8192 0 0 0-21.2608-11.776 26.112 26.112 0 0 0-25.984 25.8688c0 11.8528 11.7888 23.6288 25.984 23.6288z m0 0",
)
