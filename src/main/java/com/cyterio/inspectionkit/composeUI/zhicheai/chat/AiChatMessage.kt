/*
 * Renders the rows of an AI chat in Compose. User messages sit on the right, with selectable text,
 * attachment cards and a row holding the time and a copy button. Assistant replies show an avatar
 * beside a body that receives the parsed reply parts, the work steps and a thinking label derived
 * from the reply status. A user message takes its attachments from the message itself, and only
 * when that list is empty from a per-id fetch through one lazily built repository shared by every
 * row. AssistantMessage passes latest, answers and biUploads to nested reply content through
 * LocalAiChatMessage.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmImportRepository
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReplyStatus
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatStep
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.attachments.OpenableAttachment
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import java.util.concurrent.CancellationException
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Shared gray for timestamps, work step text, step spinners and the copy icon.
 */
internal val Muted = Color(0xFF94A3B8)
internal val AssistantBubble = Color(0xFFF1F5F9)

/** 消息时间：当天只显示时分，跨天带日期（"7月7日 14:30"）。 */
fun messageTime(createdAt: Long): String {
    // Both this conversion and LocalDate.now() use the device's default zone, so "today" means the
    // local calendar day; a message from 23:50 yesterday shows the date even if it is only minutes
    // old.
    val time = Instant.ofEpochMilli(createdAt).atZone(ZoneId.systemDefault())
    return if (time.toLocalDate() == LocalDate.now()) {
        time.format(DateTimeFormatter.ofPattern("HH:mm"))
    } else {
        time.format(DateTimeFormatter.ofPattern("M月d日 HH:mm"))
    }
}

/**
 * Built on first access and then reused by every attachment fetch in the process.
 */
private val attachmentRepository: ApdmImportRepository by lazy { createAttachmentRepository() }

@Composable
private fun rememberAttachments(
    attachments: List<AiAttachmentInfoDto>,
    ids: List<String>,
): List<AiAttachmentInfoDto> {
    // Keyed on ids, so a new id list starts from an empty list until its own fetch completes.
    val fetched = remember(ids) { mutableStateOf<List<AiAttachmentInfoDto>>(emptyList()) }
    // The effect restarts whenever ids changes; with no ids the state stays empty.
    LaunchedEffect(ids) {
        if (ids.isEmpty()) return@LaunchedEffect
        // Ids are fetched one after another and the whole list is assigned once at the end, so the
        // attachments appear together. Ids that throw or return null are dropped, which can make
        // the list shorter than ids.
        fetched.value = ids.mapNotNull { id ->
            try {
                attachmentRepository.attachment(id)
            } catch (cause: Exception) {
                // Cancellation is rethrown so leaving the composition or changing ids stops the
                // effect instead of being swallowed as a failed id.
                if (cause is CancellationException) throw cause
                null
            }
        }
    }
    // Inline attachments win; fetched ones are used only when the message carries none, though the
    // fetch still runs whenever ids is non-empty.
    return attachments.ifEmpty { fetched.value }
}

@Composable
fun UserMessage(message: AiChatMessage.User) {
    // Called before the event check, so the fetch also runs for event messages that render
    // nothing.
    val resolved = rememberAttachments(message.attachments, message.attachmentIds)
    if (message.event) return  // 事件消息不在对话里渲染
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Caps the bubble and attachment cards at 85% of the row, e.g. 400dp available gives
        // 340dp.
        val bubbleMax = maxWidth * 0.85f
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.End,
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // With empty content there is no bubble and no copy button, but attachments and the
            // time still show.
            if (message.content.isNotEmpty()) {
                SelectionContainer {
                    UserMessageContent(message = message, widthLimit = bubbleMax)
                }
            }
            // 消息里的附件在气泡外逐个渲染。
            resolved.forEach { attachment ->
                Box(modifier = Modifier.widthIn(max = bubbleMax), contentAlignment = Alignment.TopStart) {
                    OpenableAttachment(attachment)
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // No timestamp is drawn when createdAt is null.
                message.createdAt?.let {
                    Text(messageTime(it), color = Muted, fontSize = 10.sp)
                }
                if (message.content.isNotEmpty()) {
                    val clipboard = LocalClipboardManager.current
                    val context = LocalContext.current
                    // Passing false as active keeps the button background transparent.
                    MetaButton("复制", PrilevioAiIcons.copy, Muted, false) {
                        copyUserMessage(clipboard, message, context)
                    }
                }
            }
        }
    }
}

/** 助手消息：左侧头像，右侧为工作清单、思考提示与回复正文。 */
@Composable
fun AssistantMessage(
    message: AiChatMessage.Assistant,
    latest: Boolean,
    answers: List<String>,
    working: String?,
    work: List<AiChatStep> = emptyList(),
    onRetry: () -> Unit,
    onSuggestion: (String) -> Unit,
    onReact: (String, AiChatReaction) -> Unit,
    biUploads: List<String> = emptyList(),
) {
    val streaming = message.status == AiChatReplyStatus.Streaming
    // Parsing is cached per content string, so every streamed update to the content is parsed
    // again.
    val parts = remember(message.content) { replyParts(message.content) }
    // True when any widget segment passes isStepAnswerWidget; the body receives this as
    // holdsAnswers.
    val holdsAnswers = parts.segments.any { it is AiReplySegment.Widget && isStepAnswerWidget(it) }
    val finished = message.status == AiChatReplyStatus.Done
    // A stopped reply is treated the same as a failed one.
    val failed = message.status == AiChatReplyStatus.Failed || message.status == AiChatReplyStatus.Stopped
    // Work steps are shown only while streaming; once the reply is done, failed or stopped the
    // list is dropped.
    val shownWork = if (streaming) work else emptyList()
    val pending = shownWork.any { it.done < it.total }
    // 流式输出中且没有未完成步骤时，显示思考提示；有工作清单时不用外部传入的文案
    val thinking = if (streaming && !pending && (parts.segments.isEmpty() || working != null)) {
        if (shownWork.isEmpty() && working != null) working else "正在思考"
    } else {
        null
    }
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    // Nested reply content reads these values from LocalAiChatMessage instead of taking them as
    // parameters.
    CompositionLocalProvider(LocalAiChatMessage provides AiChatMessageInfo(latest, answers, biUploads)) {
        Row(verticalAlignment = Alignment.Top) {
            Box(
                modifier = Modifier
                    .padding(top = 2.dp, end = 8.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(PrilevioAiColors.primary.tint(0.08f)),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    PrilevioAiIcons.sparkles, null,
                    modifier = Modifier.size(14.dp),
                    tint = PrilevioAiColors.primary,
                )
            }
            // The weight gives the reply body the rest of the row after the 28dp avatar and its
            // 8dp end padding, and maxWidth becomes the body's width limit.
            BoxWithConstraints(Modifier.weight(1f)) {
                AssistantReplyBody(
                    work = shownWork,
                    parts = parts,
                    thinking = thinking,
                    streaming = streaming,
                    latest = latest,
                    finished = finished,
                    holdsAnswers = holdsAnswers,
                    message = message,
                    onReact = onReact,
                    failed = failed,
                    onRetry = onRetry,
                    clipboard = clipboard,
                    context = context,
                    onSuggestion = onSuggestion,
                    widthLimit = maxWidth,
                )
            }
        }
    }
}

/** 进行中的工作清单一行项：进行中转圈、收口后打勾（文案去"正在"、去省略号）。 */
@Composable
internal fun WorkLine(step: AiChatStep) {
    // A step counts as done once done reaches total, so a step with total 0 shows a check at once.
    val done = step.done >= step.total
    val base = if (done) step.label.removePrefix("正在").removeSuffix("…") else step.label.removeSuffix("…")
    // Example: label "正在查询…" with total 3 reads "正在查询 ×3" while running and "查询 ×3" once done
    // reaches 3.
    val label = if (step.total > 1) "$base ×${step.total}" else base
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (done) {
            Icon(
                PrilevioAiIcons.check, null,
                modifier = Modifier.size(13.dp),
                tint = PrilevioAiColors.green,
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier.size(13.dp),
                color = Muted,
                strokeWidth = 1.5.dp,
            )
        }
        Text(label, color = Muted, fontSize = 12.sp)
    }
}

@Composable
internal fun MetaButton(
    label: String,
    icon: ImageVector,
    tint: Color,
    active: Boolean,
    onClick: () -> Unit,
) {
    // The label is never drawn; it is exposed only as the content description. Clipping comes
    // before the background and click handling, so the tint and the ripple stay inside the rounded
    // shape. The padding sits inside the clickable area, giving an 18dp target around the 12dp
    // icon.
    Box(
        modifier = Modifier
            .semantics(mergeDescendants = false) {
                // 图标按钮没有文字，读屏器读出按钮文案
                contentDescription = label
            }
            .clip(RoundedCornerShape(6.dp))
            .background(if (active) PrilevioAiColors.primary.tint(0.08f) else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(3.dp)
            ,
        contentAlignment = Alignment.TopStart,
    ) {
        Icon(
            icon, null,
            modifier = Modifier.size(12.dp),
            tint = tint,
        )
    }
}

/**
 * The assistant sample has status Done, so streaming is false, no work list or thinking label
 * appears, and only the parsed reply body renders.
 */
@Preview(showBackground = true)
@Composable
private fun AiChatMessagePreview() {
    Column(
        modifier = Modifier
            .background(PrilevioAiColors.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        UserMessage(
            message = AiChatMessage.User(
                key = "u1",
                content = "给半年没到店的客户发一张保养优惠券",
                attachments = emptyList(),
                attachmentIds = emptyList(),
                event = false,
                createdAt = System.currentTimeMillis(),
            ),
        )
        AssistantMessage(
            message = AiChatMessage.Assistant(
                key = "a1",
                id = "aim_01hzx0000000000000000000000",
                content = "好的，我先筛选半年没到店的客户。\n\n```apdm_plan_progress\n{\"text\":\"已筛选出 312 位客户\"}\n```\n\n```apdm_plan_step\n{\"step\":\"what\",\"suggested\":\"win_back\"}\n```\n\n```suggested_questions\n[\"换成保养提醒\"]\n```",
                status = AiChatReplyStatus.Done,
                live = false,
                createdAt = System.currentTimeMillis(),
            ),
            latest = true,
            answers = emptyList(),
            working = null,
            onRetry = {},
            onSuggestion = {},
            onReact = { _, _ -> },
        )
    }
}
