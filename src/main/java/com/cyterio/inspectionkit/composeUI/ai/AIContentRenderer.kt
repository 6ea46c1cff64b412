/*
 * Renders AI chat content and the fenced widgets inside it. AIContentRenderer puts the available
 * width into LocalAiChartWidth and passes the text to MarkdownView. RenderAIWidget picks a
 * composable for one fence tag and its payload, taking callbacks from
 * LocalAiWorkshopWidgetActions. RenderAIWidgetLoading picks what to show while a payload is not
 * yet available. Both functions test three literal tags first, then classify the rest with
 * AiComponentType.fromFenceLabel.
 */
package com.cyterio.inspectionkit.composeUI.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.cyterio.inspectionkit.composeUI.charts.ChartRenderer
import com.cyterio.inspectionkit.composeUI.message.markdown.AiComponentType
import com.cyterio.inspectionkit.composeUI.message.markdown.AiWidgetTypes
import com.cyterio.inspectionkit.composeUI.message.widgets.ApdmCampaignPreviewWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.AiBundleHandoffWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.ApdmImportMappingWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.FacadeWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.GaugeWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.MilestoneWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCard
import com.cyterio.inspectionkit.composeUI.message.widgets.ReportLinkWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.SuggestedQuestionsWidget
import com.cyterio.inspectionkit.composeUI.message.widgets.TechnicianWorkload
import com.cyterio.inspectionkit.composeUI.message.widgets.VehicleCard
import com.cyterio.inspectionkit.composeUI.message.widgets.WidgetLoadingPlaceholder
import com.cyterio.inspectionkit.composeUI.message.widgets.WorkflowProgress
import com.cyterio.inspectionkit.composeUI.message.widgets.WorkshopStreamingPlaceholder
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.BiChatWidget

/// 读取可用内容宽度：由 `AIContentRenderer` 在进入 MarkdownView 前通过
/// CompositionLocalProvider 注入。
val LocalAiChartWidth: androidx.compose.runtime.ProvidableCompositionLocal<androidx.compose.ui.unit.Dp?> =
    androidx.compose.runtime.compositionLocalOf { null }

/// 工作单 AI widget 默认 actions。
val LocalAiWorkshopWidgetActions: androidx.compose.runtime.ProvidableCompositionLocal<AiWorkshopWidgetActions> =
    androidx.compose.runtime.compositionLocalOf { AiWorkshopWidgetActions() }

/// AI 内容渲染器：注入图表宽度后交给 MarkdownView 渲染。
@Composable
fun AIContentRenderer(
    content: String,
    modifier: Modifier = Modifier,
    onSuggestionPress: ((String) -> Unit)? = null,
    disabledWidgets: Set<String> = AiWidgetTypes.disabled,
    contentWidth: Dp? = null,
    messageId: String? = null,
    autoExecute: Boolean = false,
    streaming: Boolean = false,
) {
    // The width is provided only to the MarkdownView subtree below. A null contentWidth gives the
    // same null as the local's default.
    CompositionLocalProvider(LocalAiChartWidth provides contentWidth) {
        // A null onSuggestionPress becomes an empty lambda, so MarkdownView always gets a non-null
        // click handler.
        com.cyterio.inspectionkit.composeUI.message.markdown.MarkdownView(
            content = content,
            modifier = modifier,
            isStreaming = streaming,
            autoExecuteClientActions = autoExecute,
            onSuggestedQuestionClick = onSuggestionPress ?: {},
            disabledWidgets = disabledWidgets,
            messageId = messageId,
        )
    }
}

// ── 对外分发入口 ──

/// 按 tag + payload 分发单个工作单 fence widget。
@Composable
fun RenderAIWidget(widget: String, payload: String?, props: AiWidgetRenderProps) {
    // These three tags are checked before the null-payload return, so they still render when the
    // payload is null. They are the only branches that receive the streaming flag.
    if (widget == "ai_bundle_handoff") {
        AiBundleHandoffWidget(payload = payload, streaming = props.streaming)
        return
    }
    if (widget == "apdm_campaign_preview") {
        ApdmCampaignPreviewWidget(payload = payload, streaming = props.streaming)
        return
    }
    if (widget == "apdm_import_mapping") {
        ApdmImportMappingWidget(payload = payload, streaming = props.streaming)
        return
    }
    // BI 路径：复用 `BiChatWidget`
    if (AiWidgetTypes.bi.contains(widget)) {
        // BI tags also come before the null check, so BiChatWidget may get a null payload.
        BiChatWidget(widget, payload)
        return
    }
    if (payload == null) return     // payload 为空时跳过渲染

    val actions = LocalAiWorkshopWidgetActions.current
    // blockKey identifies this block in client-action lookups. For example, blockIndex 3 gives
    // "3". A null blockIndex gives "", so every block without an index shares that one key.
    val blockKey = props.blockIndex?.toString() ?: ""

    // Tags that fromFenceLabel does not recognise map to Unknown and render nothing. The else
    // branch also renders nothing for any other enum value.
    when (AiComponentType.fromFenceLabel(widget)) {
        AiComponentType.OrderCard ->
            OrderCard(payload, onNavigate = actions.onOrderCardNavigate)
        AiComponentType.WorkflowProgress -> WorkflowProgress(payload)
        AiComponentType.VehicleCard -> VehicleCard(payload)
        AiComponentType.TechnicianWorkload -> TechnicianWorkload(payload)
        AiComponentType.SuggestedQuestions ->
            SuggestedQuestionsWidget(payload = payload, onSuggestedQuestionClick = props.onSuggestionPress ?: {})
        AiComponentType.ClientAction -> {
            // Auto-execution requires the flag and a finished message. With autoExecute true and
            // streaming true, autoRun is false, so no action fires from a partly streamed block.
            val autoRun = props.autoExecute && !props.streaming
            // The outer braces are the remember block and the inner braces are the lambda it
            // stores. The same callback instance is kept across recompositions until actions or
            // blockKey changes.
            val consume = remember(actions, blockKey) { { actions.onConsumeClientAction(blockKey) } }
            // 查询审批结果
            val decision = actions.getClientActionDecision(blockKey)
            // 包装 onDecideClientAction，绑定 blockKey
            val onDecide = actions.onDecideClientAction?.let { cb ->
                remember(cb, blockKey) {
                    { allowed: Boolean -> cb(blockKey, allowed) }
                }
            }
            // onDecide stays null when actions.onDecideClientAction is null, so the widget gets no
            // decision callback.
            ClientActionWidget(
                payload = payload,
                autoExecute = autoRun,
                onAutoExecute = consume,
                savedDecision = decision,
                onDecide = onDecide,
                onExecute = actions.onClientAction,
            )
        }
        AiComponentType.Chart -> ChartRenderer(payload)
        AiComponentType.Gauge -> GaugeWidget(payload)
        AiComponentType.ReportLink -> ReportLinkWidget(payload, onClick = actions.onReportLinkClick)
        AiComponentType.Facade -> FacadeWidget(payload)
        AiComponentType.Milestone -> MilestoneWidget(payload)
        AiComponentType.Unknown -> { }
        else -> { }
    }
}

/// widget 的加载态占位：非流式时部分 tag 直接渲染无数据的 widget；
/// 已知类型用工作单流式占位，其余用通用占位。
@Composable
fun RenderAIWidgetLoading(tag: String, props: AiWidgetRenderProps) {
    // Once streaming has stopped, these three tags render their own widget with a null payload.
    // While streaming, they fall through to the placeholder choice below.
    if (!props.streaming) {
        when (tag) {
            "ai_bundle_handoff" -> { AiBundleHandoffWidget(payload = null); return }
            "apdm_import_mapping" -> { ApdmImportMappingWidget(payload = null); return }
            "apdm_campaign_preview" -> { ApdmCampaignPreviewWidget(payload = null); return }
        }
    }
    val type = AiComponentType.fromFenceLabel(tag)
    // A recognised type gets a type-specific workshop placeholder. Any tag that maps to Unknown
    // gets the generic placeholder, which receives the raw tag.
    if (type != AiComponentType.Unknown) {
        WorkshopStreamingPlaceholder(type)
    } else {
        WidgetLoadingPlaceholder(tag)
    }
}
