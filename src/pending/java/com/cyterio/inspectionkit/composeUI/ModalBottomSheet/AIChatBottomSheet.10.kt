package com.cyterio.inspectionkit.composeUI.ModalBottomSheet

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiReplySegment
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.replyParts
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.uploadOfWidget
import com.cyterio.inspectionkit.view_model.AiChatMessage
import com.cyterio.inspectionkit.view_model.AiChatRole
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

private lateinit var MESSAGE_TIME_FORMATTER: DateTimeFormatter

@Composable
private fun AssistantFooterAction(
    iconRes: Int,
    contentDescription: String,
    selected: Boolean = false,
    selectedColor: Color = Colors.colorBlue,
    onClick: () -> Unit,
) {
    val color = when {
        selected -> selectedColor
        else -> Color(0xFF94A3B8)
    }
    // Clip comes before background so the selected highlight is circular. Padding comes after
    // clickable, so the touch area is 20 dp: a 12 dp icon plus 4 dp on each side.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        tint = color,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (selected) Color(0xFFF1F5F9) else Color.Transparent)
            .clickable { onClick() }
            .padding(4.dp)
            .size(12.dp)
    )
}

/**
 * Tries offset, then zoned, then plain "yyyy-MM-dd HH:mm:ss" parsing. If none match, the trimmed
 * input is returned unchanged, so callers always get text and never an exception.
 */
private fun String?.toMessageTimeText(): String {
    val value = this?.trim() ?: ""
    // Null, empty or whitespace-only input yields an empty string.
    if (value.isBlank()) return ""
    return runCatching {
        // Offset and zoned times are shifted to the device zone, so a +08:00 time shows eight
        // hours earlier on a UTC device.
        OffsetDateTime.parse(value).atZoneSameInstant(ZoneId.systemDefault()).format(MESSAGE_TIME_FORMATTER)
    }.getOrNull()
        ?: runCatching {
            // Reached for values with a bracketed region id, which OffsetDateTime.parse rejects.
            ZonedDateTime.parse(value).withZoneSameInstant(ZoneId.systemDefault()).format(MESSAGE_TIME_FORMATTER)
        }.getOrNull()
        ?: runCatching {
            // This form carries no zone, so it is formatted without any conversion.
            LocalDateTime.parse(value, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                .format(MESSAGE_TIME_FORMATTER)
        }.getOrNull()
        ?: value
}

@Composable
private fun AiSuggestionSkeleton(width: Int) {
    val infiniteTransition = rememberInfiniteTransition(label = "suggestions")
    // Alpha runs from 0.4 to 1 in 800 ms and then reverses, so one full pulse lasts 1.6 s.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(800),
            repeatMode = RepeatMode.Reverse
        ),
        label = "pulse"
    )
    // The 10 dp corner radius is half of the 20 dp height, so the bar has fully rounded ends at
    // any width.
    Box(
        modifier = Modifier
            .width(width.dp)
            .height(20.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFFE2E8F0).copy(alpha = alpha))
    )
}

/**
 * 把消息流里的每个 biUpload 卡片归到最后出现它的助手消息下，返回 messageId → 卡片列表（按卡片首次出现的顺序）。
 * 无 Compose 依赖。
 */
fun floatingBiUploadHolders(messages: List<AiChatMessage>): Map<String, List<String>> =
    messages.filter { it.role == AiChatRole.Assistant }
        .flatMap { msg ->
            replyParts(msg.content).segments
                .mapNotNull { seg ->
                    ((seg as? AiReplySegment.Widget)
                        ?.let(::uploadOfWidget)
                        ?.let { upload -> upload to msg.id })
                }
        }
        .toMap()
        .entries
        .groupBy({ it.value }, { it.key })
