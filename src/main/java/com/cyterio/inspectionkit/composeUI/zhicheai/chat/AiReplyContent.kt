/*
 * Splits an assistant reply's markdown into an ordered timeline of text segments and widget
 * segments, pulling suggested follow-up questions out of that timeline. Helper functions then read
 * each finished widget for its plan step or bi_upload id. replyHolders runs that parsing over
 * every assistant message and records which message last holds each step and upload id.
 * ReplyWidget scopes widget actions and chart width to one message, then RenderReplyWidget chooses
 * a card by widget type, or a loading placeholder while the card is still streaming.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.apdm.domain.ApdmBuildCardKind
import com.cyterio.inspectionkit.bi.domain.parseBiUploadWidgetPayload
import com.cyterio.inspectionkit.coaching.ui.cards.CoachingSetupCardView
import com.cyterio.inspectionkit.composeUI.ai.LocalAiChartWidth
import com.cyterio.inspectionkit.composeUI.ai.LocalAiWorkshopWidgetActions
import com.cyterio.inspectionkit.composeUI.ai.AiWidgetRenderProps
import com.cyterio.inspectionkit.composeUI.ai.RenderAIWidget
import com.cyterio.inspectionkit.composeUI.ai.RenderAIWidgetLoading
import com.cyterio.inspectionkit.composeUI.message.markdown.AiMarkdownBlock
import com.cyterio.inspectionkit.composeUI.message.markdown.AiMarkdownParser
import com.cyterio.inspectionkit.composeUI.message.markdown.AiWidgetTypes
import com.cyterio.inspectionkit.composeUI.message.markdown.MarkdownView
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.BiChatWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.forReplyMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.CampaignControlCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.CouponCampaignCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.CouponChoiceCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.ImportChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanAudienceCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanCampaignCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanCouponChoiceCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanMessagesCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanStepCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanTimelineLine
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.PlanUploadCard
import com.cyterio.inspectionkit.composeUI.zhicheai.cards.parseApdmPlanStepWidget
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardLoading

/** 这些指令不入时间线，一律不渲染 */
private val Hidden = setOf("suggested_questions", "ai_bundle_handoff")

/** 卡片流式生成中占位处的文案 */
private val LoadingLabels = mapOf(
    "apdm_campaign_preview" to "正在准备活动预览…",
    "apdm_coupon_choice" to "正在列出优惠券活动…",
    "apdm_coupon_campaign" to "正在整理优惠券活动…",
    "apdm_import_mapping" to "正在读取表格…",
    "bi_visualization" to "正在生成图表…",
    "bi_dashboard_choice" to "正在列出看板…",
    "bi_dashboard_changes" to "正在准备看板修改…",
    "apdm_plan_card" to "正在准备…",
    "coaching_setup_card" to "正在准备练习…",
)

/**
 * 把助手回复（markdown 原文）拆成「文字段 + 卡片段」时间线；
 * 内部指令（suggested_questions / ai_bundle_handoff）整块不入时间线。
 * suggestedQuestions 是追问候选，answer 是纯文字摘要。
 */
fun replyParts(content: String): AiReplyParts {
    // Segments keep the parser's token order; suggestions is kept outside the timeline.
    val segments = mutableListOf<AiReplySegment>()
    var suggestions: List<String> = emptyList()

    // Adjacent text is merged so only a widget breaks a text run. For example, Markdown "a", then
    // Code (kotlin, "x"), then a widget gives [Text("a\n```kotlin\nx\n```\n"), Widget].
    fun pushText(text: String) {
        val last = segments.lastOrNull()
        if (last is AiReplySegment.Text) {
            segments[segments.lastIndex] = AiReplySegment.Text(last.content + text)
        } else {
            segments += AiReplySegment.Text(text)
        }
    }

    // Parsing with isStreaming = true lets an unfinished component arrive as StreamingComponent,
    // which becomes a loading widget below instead of being lost.
    AiMarkdownParser.parse(content, isStreaming = true).forEach { token ->
        when (token) {
            is AiMarkdownBlock.Markdown -> pushText(token.content)
            // 围栏代码块原样保留为文字
            is AiMarkdownBlock.Code -> pushText("\n```${token.language}\n${token.content}\n```\n")
            is AiMarkdownBlock.CustomComponent -> when (token.rawType) {
                "suggested_questions" -> {
                    // 候选问题：解析成字符串数组，不入时间线
                    val el = runCatching { JsonParser.parseString(token.payload ?: "") }.getOrNull()
                    // A payload that cannot be parsed or is not an array leaves earlier
                    // suggestions untouched. A later valid block replaces earlier ones, and
                    // non-string items are dropped, so ["a", 1, "b"] gives ["a", "b"].
                    if (el != null && el.isJsonArray) {
                        suggestions = el.asJsonArray.mapNotNull {
                            if (it.isJsonPrimitive && it.asJsonPrimitive.isString) it.asString else null
                        }
                    }
                }
                in Hidden -> {}
                else -> segments += AiReplySegment.Widget(token.rawType, token.payload)
            }
            is AiMarkdownBlock.StreamingComponent -> {
                // Hidden types are skipped while streaming too, so an unfinished
                // suggested_questions block shows nothing.
                if (token.rawType !in Hidden) {
                    segments += AiReplySegment.Widget(token.rawType, payload = null, loading = true)
                }
            }
        }
    }

    // 剔掉空文字段
    val cleaned = segments.filter { it !is AiReplySegment.Widget && (it as AiReplySegment.Text).content.isNotBlank() || it is AiReplySegment.Widget }
    // answer：文字段拼成纯文字
    val answer = cleaned.filterIsInstance<AiReplySegment.Text>()
        .joinToString(separator = "\n\n") { it.content.trim() }.trim()

    // Blank text segments have already been filtered out. The answer joins each remaining trimmed
    // text with a blank line, even when the texts were separated by widgets, so it carries no
    // widget content.
    return AiReplyParts(segments = cleaned, suggestions = suggestions, text = answer)
}

/** 一条助手回复拆出的阶段（step）列表。 */
fun replySteps(parts: AiReplyParts): List<String> = parts.segments.mapNotNull { seg ->
    (seg as? AiReplySegment.Widget)?.let { stepOfWidget(it) }
}

/** 单张卡片对应的计划阶段：apdm_plan_step 取 payload 里的 step，apdm_plan_card 按 card 种类查阶段。 */
fun stepOfWidget(segment: AiReplySegment.Widget): String? {
    // A loading widget has no payload yet, so it never counts as a step.
    if (segment.loading) return null
    val obj = parseWidgetJson(segment.payload)?.takeIf { it.isJsonObject }?.asJsonObject
    // obj may be null here; the step parser then decides the result.
    if (segment.widget == "apdm_plan_step") return parseApdmPlanStepWidget(obj)?.step
    if (segment.widget != "apdm_plan_card") return null
    // planCardKind only passes kinds that are keys of ApdmBuildCardKind.steps, so an unknown card
    // kind gives null.
    return planCardKind(segment.payload)?.let { ApdmBuildCardKind.steps[it] }
}

/** 上传卡（bi_upload）的 uploadId。 */
fun uploadOfWidget(segment: AiReplySegment.Widget): String? {
    // Only a finished bi_upload widget can carry an uploadId.
    if (segment.loading || segment.widget != "bi_upload") return null
    val payload = parseBiUploadWidgetPayload(parseWidgetJson(segment.payload))
    return payload?.uploadId
}

/** 该卡是否为非「launch」阶段的阶段卡。 */
fun isStepAnswerWidget(segment: AiReplySegment.Widget): Boolean {
    // Loading widgets and widgets without a step return false, as does the launch step.
    val s = stepOfWidget(segment)
    return s != null && s != "launch"
}

/**
 * 建立「助手消息 key → 其挂的阶段」与「助手消息 key → 其挂的 uploadId」的归属表。
 * 同一阶段 / uploadId 若在多条回复出现，归在最后那条。
 */
fun replyHolders(messages: List<AiChatMessage>): Pair<Map<String, List<String>>, Map<String, List<String>>> {
    // Keyed by step, so a later message overwrites the owner (last wins). LinkedHashMap keeps the
    // position where a key was first seen.
    val stepMap = LinkedHashMap<String, String>() // step -> assistant key
    val uploadMap = LinkedHashMap<String, String>() // uploadId -> assistant key
    for (msg in messages) {
        if (msg !is AiChatMessage.Assistant) continue
        val parts = replyParts(msg.content)
        for (step in replySteps(parts)) stepMap[step] = msg.key
        // Upload ids follow the same last-wins rule as steps.
        for (u in parts.segments.mapNotNull { (it as? AiReplySegment.Widget)?.let { uploadOfWidget(it) } }) uploadMap[u] = msg.key
    }
    // Each map is inverted by grouping. For example, {plan→m1, audience→m2, upload→m2} becomes
    // {m1: [plan], m2: [audience, upload]}. Messages that own nothing do not appear.
    return stepMap.entries.groupBy({ it.value }, { it.key }) to uploadMap.entries.groupBy({ it.value }, { it.key })
}

/**
 * Returns null when the payload is not a JSON object, when "card" is missing or not a primitive,
 * or when the kind is not a key of steps.
 */
private fun planCardKind(payload: String?): String? {
    val obj = parseWidgetJson(payload)?.takeIf { it.isJsonObject }?.asJsonObject
    val kind = obj?.get("card")?.takeIf { it.isJsonPrimitive }?.asString
    return kind?.takeIf { it in ApdmBuildCardKind.steps }
}

/**
 * Renders with a fixed 14 body font size and 8.dp spacing between blocks.
 */
@Composable
fun ReplyText(content: String, modifier: Modifier = Modifier) {
    // 裁掉前后空白
    MarkdownView(
        content = content.trim(),
        modifier = modifier,
        bodyFontSize = 14,
        blockSpacing = 8.dp,
    )
}

/**
 * The live flag is passed on as autoExecute. The streaming flag reaches both the card and the
 * render props.
 */
@Composable
fun ReplyWidget(
    segment: AiReplySegment.Widget,
    messageId: String,
    blockIndex: Int,
    streaming: Boolean,
    live: Boolean,
    width: Dp,
    disabledWidgets: Set<String> = AiWidgetTypes.disabled,
) {
    // 每条回复的卡片动作发回各自的助手消息
    val outerActions = LocalAiWorkshopWidgetActions.current
    // The derived actions are remembered against both outerActions and messageId, so recomposition
    // reuses the same instance until one of them changes.
    val messageActions = remember(outerActions, messageId) {
        outerActions.forReplyMessage(messageId)
    }
    // Widgets rendered inside this block read the given width and the per-message actions from
    // these composition locals.
    CompositionLocalProvider(
        LocalAiChartWidth provides width,
        LocalAiWorkshopWidgetActions provides messageActions,
    ) {
        // props bundles the message id and block index, so a card can tell which reply and which
        // position it belongs to.
        RenderReplyWidget(
            segment = segment,
            props = AiWidgetRenderProps(
                messageId = messageId,
                blockIndex = blockIndex,
                streaming = streaming,
                autoExecute = live,
            ),
            disabledWidgets = disabledWidgets,
        )
    }
}

@Composable
private fun RenderReplyWidget(
    segment: AiReplySegment.Widget,
    props: AiWidgetRenderProps,
    disabledWidgets: Set<String>,
) {
    // A known type gets its fixed label, and any other type gets the generic loading renderer. The
    // return skips payload handling, since a loading payload is null.
    if (segment.loading) {
        val label = LoadingLabels[segment.widget]
        if (label != null) CardLoading(label) else RenderAIWidgetLoading(segment.widget, props)
        return
    }
    // A null payload reaches the cards as an empty string.
    val payload = segment.payload.orEmpty()
    // An apdm_plan_card whose kind is not one of the five listed, or whose payload is invalid,
    // renders nothing. The APDM and coaching cards are not checked against disabledWidgets; only
    // BI types and the fallback are checked.
    when (segment.widget) {
        // 活动总控卡
        "apdm_campaign_control" -> CampaignControlCard(payload, props.streaming)
        // 进度事件共用同一条计划时间线，按卡片类型区分
        "apdm_plan_progress", "apdm_plan_settled" -> PlanTimelineLine(segment.widget, payload)
        // 计划步骤卡
        "apdm_plan_step" -> PlanStepCard(payload, props.streaming)
        "apdm_plan_card" -> when (planCardKind(payload)) {
            "coupon_choice" -> PlanCouponChoiceCard(props.messageId, props.streaming)
            "upload" -> PlanUploadCard(props.messageId, props.streaming)
            "messages" -> PlanMessagesCard(props.messageId, props.streaming)
            "campaign" -> PlanCampaignCard(props.messageId, props.streaming)
            "audience" -> PlanAudienceCard(props.messageId, props.streaming)
        }
        "apdm_import_mapping" -> ImportChatCard(payload, props.streaming)
        "apdm_coupon_choice" -> CouponChoiceCard(payload, props.streaming)
        "apdm_coupon_campaign" -> CouponCampaignCard(payload, props.streaming)
        "coaching_setup_card" -> CoachingSetupCardView(payload)
        // BI 卡：同样受 disabledWidgets 门控
        in AiWidgetTypes.bi -> {
            // A BI type listed in disabledWidgets renders nothing.
            if (segment.widget !in disabledWidgets) {
                BiChatWidget(segment.widget, payload)
            }
        }
        else -> if (segment.widget !in disabledWidgets) {
            // Any other type goes to the shared renderer with the full props, unless that type is
            // disabled.
            RenderAIWidget(segment.widget, payload, props)
        }
    }
}
