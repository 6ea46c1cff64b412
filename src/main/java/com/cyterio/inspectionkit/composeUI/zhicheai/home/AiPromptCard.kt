/*
 * Renders an input card that holds a draft prompt and up to MaxAttachments uploaded attachments in
 * composition-local state, and hands both to onSubmit. Submission can come from two places: the
 * send button and the end of a dictation session. Each path clears the draft and attachments only
 * when onSubmit returns true. A focus interaction source drives the outer ring and the border
 * colour. A dictation flag both locks the text field and makes the card not ready to send.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadAppearance
import com.cyterio.inspectionkit.apdm.ui.imports.ApdmUploadButton
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.AttachmentChip
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.voice_input.composer.DictationMic

/**
 * Cap on attachments, enforced twice: it drives the upload button's first argument, and onUploaded
 * re-checks it before adding.
 */
private const val MaxAttachments = 5
/**
 * The outer Box pads by this width and rounds its corners to 14 + 3 = 17 dp, so the ring follows
 * the card's 14 dp corners at an even 3 dp.
 */
private val Ring = 3.dp
private val RingColor = Color(0xFFC6DBF5)

/**
 * AI 首页输入卡：多行文本输入，附件经 [ApdmUploadButton] 上传，
 * 语音听写经 [DictationMic]（预览渲染或开关关闭时不显示）。
 * `onSubmit` 返回 true 才清空草稿和附件。
 */
@Composable
fun AiPromptCard(onSubmit: (message: String, attachments: List<AiAttachmentInfoDto>) -> Boolean) {
    var text by remember { mutableStateOf("") }
    val attachments = remember { mutableStateListOf<AiAttachmentInfoDto>() }
    val textSource = remember { MutableInteractionSource() }
    val focused by textSource.collectIsFocusedAsState()
    val inspectionMode = LocalInspectionMode.current
    // Computed once, because remember has no key, so a gate that changes later is not picked up.
    // Preview rendering skips the gate call, and any exception it throws counts as voice off.
    val voice = remember { if (inspectionMode) false else runCatching { EulerFeatureGates.voiceInputEnabled() }.getOrDefault(false) }
    var dictating by remember { mutableStateOf(false) }
    // Example: text "   " with no attachments gives false because it is blank. Any text or
    // attachments while dictating also gives false.
    val ready = !dictating && (text.isNotBlank() || attachments.isNotEmpty())
    // The lambda is rebuilt when ready or onSubmit changes. It reads text and attachments through
    // their state objects, so it sees current values when invoked.
    val submit = remember(ready, onSubmit) {
        {
            // toList hands the caller a separate list, so the clear() that follows does not empty
            // what onSubmit received.
            if (ready && onSubmit(text, attachments.toList())) {
                text = ""
                attachments.clear()
            }
        }
    }
    val cardShape = RoundedCornerShape(14.dp)

    // 聚焦时卡片外圈显示一圈光环，未聚焦时透明
    Box(
        modifier = Modifier
            .padding(horizontal = 0.dp)
            .clip(RoundedCornerShape(14.dp + Ring))
            .background(if (focused) RingColor else Color.Transparent)
            .padding(Ring)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .aiElevation(AiElevation.Raised, cardShape)
                .clip(cardShape)
                .background(PrilevioAiColors.card)
                .border(1.dp, if (focused) RingColor else PrilevioAiColors.border, cardShape)
                .padding(16.dp),
        ) {
            Box {
                // Disabled while dictating, so typing cannot race with the mic writing into the
                // same text state.
                BasicTextField(
                    value = text,
                    onValueChange = { text = it },
                    enabled = !dictating,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 64.dp, max = 160.dp)
                        .semantics {
                            contentDescription = "告诉知车 AI 您想做什么"
                        },
                    textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 15.sp, lineHeight = 22.sp),
                    cursorBrush = SolidColor(PrilevioAiColors.primary),
                    interactionSource = textSource,
                )
                // Uses isEmpty, not isBlank, so a single space already hides the placeholder even
                // though ready stays false.
                if (text.isEmpty()) {
                    Text(
                        text = "说说您想做什么，例如：给半年没来的老客户发个保养优惠",
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 15.sp,
                        lineHeight = 22.sp,
                    )
                }
            }
            if (attachments.isNotEmpty()) {
                Column(
                    modifier = Modifier.padding(top = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Iterates a copy of the list. Each chip's onRemove deletes by id, not by
                    // position.
                    attachments.toList().forEach { dto ->
                        AttachmentChip(
                            fileName = dto.fileName,
                            mimeType = dto.mimeType,
                            sizeBytes = dto.sizeBytes,
                            onRemove = { attachments.removeAll { it.id == dto.id } },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                // The first argument becomes true once five attachments are held. onUploaded still
                // guards the cap in case an upload completes at the limit.
                ApdmUploadButton(
                    attachments.size >= MaxAttachments,
                    onUploaded = { dto ->
                        // 去重，并限制附件数量
                        if (attachments.none { it.id == dto.id } && attachments.size < MaxAttachments) attachments.add(dto)
                    },
                    appearance = ApdmUploadAppearance.Chip,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    if (voice) {
                        DictationMic(
                            value = text,
                            onValueChange = { text = it },
                            onSend = submit@{ full, _ ->
                                // 语音结束后直接提交识别出的完整文本
                                if (full.isBlank() && attachments.isEmpty()) return@submit
                                // This path does not consult ready or submit. It checks blankness
                                // itself and sends the recognised full text instead of the current
                                // draft. Like the button path, it clears only on a true result.
                                if (onSubmit(full, attachments.toList())) {
                                    text = ""
                                    attachments.clear()
                                }
                            },
                            canTalk = true,
                            onDictatingChange = { dictating = it },
                        )
                    }
                    // When not ready, the button is dimmed to 45% opacity and its click is
                    // disabled. When ready, it invokes the same submit lambda as above.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .alpha(if (ready) 1f else 0.45f)
                            .clip(RoundedCornerShape(10.dp))
                            .background(PrilevioAiColors.primary)
                            .semantics { contentDescription = "发送" }
                            .clickable(enabled = ready, onClick = submit),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = PrilevioAiIcons.arrowUp,
                            contentDescription = null,
                            tint = PrilevioAiColors.primaryForeground,
                            modifier = Modifier.size(18.dp),
                        )
                    }
                }
            }
        }
    }
}

// ── 预览 ─────────────────────────────────────────────────────────────────────

@Preview
@Composable
private fun AiPromptCardPreview() {
    Box(Modifier.background(PrilevioAiColors.background).padding(16.dp)) {
        // The stub always accepts, so a submit in interactive preview clears the card. Inspection
        // mode also keeps the mic hidden here.
        AiPromptCard(onSubmit = { _, _ -> true })
    }
}
