/*
 * Builds one AI chat screen in Compose: a pinned header, a lazy message list and a composer, all
 * derived from an AiChatState plus an optional tool, settlement and campaign. AiChatView wraps its
 * send callback into AiChatActions and publishes them, with the plan, settlement and campaign,
 * through composition locals that the message rows read. aiChatItems fills the list using the
 * latest assistant key and the reply-holder maps, which are computed once per message list. Two
 * effects watch the list's layout: one keeps it pinned to the end while AiChatScrollConnection
 * reports following, the other calls onEarlier when the top is reached.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignMonitorDto
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.ai.AiClientActionExecutor
import com.cyterio.inspectionkit.composeUI.ai.LocalAiWorkshopWidgetActions
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.bi.biChatWidgetActions
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReaction
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatReplyStatus
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatState
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiTool
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiToolForBundle
import com.cyterio.inspectionkit.composeUI.zhicheai.prilevioAiTools
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiStatusBar
import com.cyterio.inspectionkit.composeUI.zhicheai.components.filled
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

private val NearBottomDistance = 64.dp

/**
 * One conversation screen: the header (back, title, chips, campaign banner), the message list
 * and the composer.
 *
 * @param showBack whether to offer the back button in the header.
 *
 * @param checklist the agent plan checklist for the current turn (null when the turn has no
 *   plan), provided to the messages through [LocalAiChatPlan].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AiChatView(
    state: AiChatState,
    tool: PrilevioAiTool?,
    showBack: Boolean,
    backIcon: ImageVector = PrilevioAiIcons.chevronLeft,
    onBack: () -> Unit,
    onSend: (String, List<AiAttachmentInfoDto>, AiChatTap?) -> Boolean,
    onStop: () -> Unit,
    onRetry: () -> Unit,
    onReact: (String, AiChatReaction) -> Unit,
    onEarlier: () -> Unit,
    checklist: JsonObject?,
    settled: JsonObject?,
    campaign: ApdmCampaignMonitorDto?,
    tapSettled: Flow<AiChatTap> = emptyFlow(),
) {
    // Remembered so the composer and actions.focusComposer share one handle, letting message
    // widgets move focus into the composer shown below.
    val composerHandle = remember { AiChatComposerHandle() }
    // Each conversation keeps its own scroll position.
    val listState = key(state.conversationKey) { rememberLazyListState() }

    // Uses the first user message with non-empty content, then the tool's title, then a fixed
    // default. For example, messages [User(""), User("hi")] give "hi"; the header shows it on one
    // line with an ellipsis.
    val title = state.messages.firstNotNullOfOrNull { (it as? AiChatMessage.User)?.content?.takeIf(String::isNotEmpty) }
        ?: tool?.title ?: "新对话"

    // The last assistant message in the list.
    val lastAssistantKey =
        remember(state.messages) {
            // Null when the list holds no assistant message; then no row is treated as latest and
            // state.steps is shown nowhere.
            state.messages.lastOrNull { it is AiChatMessage.Assistant }?.key
        }

    // Index the reply holders once per message list.
    val (visibleOf, companionsOf) = remember(state.messages) { replyHolders(state.messages) }

    // Used only by the empty-state starters; it sends the text with no attachments and no tap, and
    // EmptyChat discards the Boolean result.
    val sendAction = remember(onSend) { { text: String -> onSend(text, emptyList(), null) } }
    // Chip taps and attachments share the one send path.
    val followUpAction =
        remember(onSend) {
            { prompt: String, action: JsonObject?, cards: List<AiAttachmentInfoDto> ->
                onSend(prompt, cards, action?.let { AiChatTap.Apdm(it) })
            }
        }
    // BI card taps send their prompt with the answer attached.
    val biAction =
        remember(onSend) {
            { text: String, answer: BiAnswer -> onSend(text, emptyList(), AiChatTap.Bi(answer)) }
        }
    // Not remembered, so a new AiChatActions is built on each recomposition and busy always
    // reflects the current state; send routes through followUpAction, which turns a non-null
    // action into an APDM tap.
    val actions =
        AiChatActions(
            send = followUpAction,
            busy = state.busy,
            focusComposer = composerHandle::focus,
            tapSettled = tapSettled,
            sendBi = biAction,
        )

    // A settlement or a campaign puts the APDM tool in the header.
    val activeTool =
        tool
            ?: if (settled != null || campaign != null) {
                // An explicit tool always wins; this bundle lookup only runs when there is no tool
                // and a settlement or campaign is present.
                prilevioAiToolForBundle("apdm")
            } else {
                null
            }
    // Hides the tool chip when it would just repeat the title. In a new conversation with tool
    // "X", the title falls back to "X" and no chip appears; after the user sends "hello", the
    // title differs and the chip shows. A campaign always shows it.
    val showChip = activeTool != null && (campaign != null || title != activeTool.title)
    // Matches EmptyChat's welcome branch, so the wall's background colour appears only when that
    // intro can render; otherwise the whole screen uses the card colour.
    val welcome = !state.loading && state.messages.isEmpty() && !tool?.welcomeText.isNullOrEmpty()

    val nearBottomDistance = with(LocalDensity.current) { NearBottomDistance.roundToPx() }
    // The list counts as at the bottom while its last item ends within NearBottomDistance of the viewport end.
    val scroll =
        remember(listState, nearBottomDistance) {
            AiChatScrollConnection {
                val layoutInfo = listState.layoutInfo
                val last = layoutInfo.visibleItemsInfo.lastOrNull()
                // Example with a 176 px threshold: the last item (index 9 of 10) has offset 500
                // and size 400 and the viewport ends at 850, so 900 − 850 = 50 ≤ 176 and the list
                // counts as at the bottom; with a viewport end of 700 the overshoot is 200 and it
                // does not.
                last != null &&
                    last.index == layoutInfo.totalItemsCount - 1 &&
                    last.offset + last.size - layoutInfo.viewportEndOffset <= nearBottomDistance
            }
        }
    // The flow yields the item count only while followEnd is true and the list is non-empty; nulls
    // are dropped. snapshotFlow emits only changed values, so a scroll happens when following
    // begins or when the count changes while following, e.g. 5 → 6 scrolls to index 5. A new
    // conversation key gives a new listState and restarts this effect.
    LaunchedEffect(listState, scroll) {
        snapshotFlow { if (scroll.followEnd) listState.layoutInfo.totalItemsCount.takeIf { it > 0 } else null }
            .filterNotNull()
            .collect { count -> listState.scrollToItem(count - 1) }
    }
    // Reaching the top of the list asks for earlier messages.
    LaunchedEffect(listState) {
        // distinctUntilChanged makes onEarlier fire once per arrival at the top; the user must
        // leave index 0 and come back to trigger it again. The loading and empty rows count toward
        // totalItemsCount, and a list that opens at index 0 with items satisfies this at once.
        snapshotFlow { listState.firstVisibleItemIndex == 0 && listState.layoutInfo.totalItemsCount > 0 }
            .distinctUntilChanged()
            .filter { it }
            .collect { onEarlier() }
    }

    val navigator = LocalPrilevioAiNavigator.current
    val context = LocalContext.current
    // Rebuilt only when the navigator, session or context changes; client actions run only if the
    // context unwraps to an AppCompatActivity, and are otherwise dropped without error.
    val biActions =
        remember(navigator, state.sessionId, context) {
            biChatWidgetActions(navigator, state.sessionId) { action: ClientAction ->
                (context.hostActivity() as? AppCompatActivity)?.let { activity ->
                    AiClientActionExecutor.execute(activity, action)
                }
            }
        }

    // The message rows read these locals; aiChatItems reads LocalAiChatActions for suggestion
    // sends, so rows depend on being composed inside this provider.
    CompositionLocalProvider(
        LocalAiChatActions provides actions,
        LocalAiWorkshopWidgetActions provides biActions,
        LocalAiChatPlan provides checklist,
        LocalAiChatSettled provides settled,
        LocalAiChatCampaign provides campaign,
    ) {
        PrilevioAiStatusBar(PrilevioAiColors.card, true)
        Column(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(if (welcome) PrilevioAiColors.background else PrilevioAiColors.card)
                    .imePadding(),
        ) {
            // The pinned header: back + title row, chips, and the campaign banner.
            Column(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(PrilevioAiColors.card)
                        .statusBarsPadding(),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().heightIn(min = 56.dp).padding(horizontal = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // The back button's accessibility label comes from the icon vector's name;
                    // when the button is hidden, an 8 dp spacer keeps the title off the edge.
                    if (showBack) {
                        Box(
                            modifier =
                                Modifier.size(40.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .semantics { contentDescription = backIcon.name }
                                    .clickable(onClick = onBack),
                            contentAlignment = Alignment.Center,
                        ) { Icon(backIcon, null, Modifier.size(22.dp), PrilevioAiColors.foreground) }
                    } else {
                        Spacer(Modifier.width(8.dp))
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(3.dp),
                    ) {
                        Text(
                            title,
                            color = PrilevioAiColors.foreground,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // Shown when the tool chip is due or a settlement exists;
                        // FlowRowChipContent receives showChip so it can render the settlement
                        // without the tool chip. Its content is built as a value and invoked
                        // inside FlowRow's scope.
                        if (showChip || settled != null) {
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp),
                            ) {
                                with(FlowRowChipContent(showChip, activeTool, settled, campaign)) { invoke() }
                            }
                        }
                    }
                }
                // The campaign banner gets the same 760 dp cap and centring as the message list so
                // both line up on wide screens.
                if (campaign != null) {
                    Box(
                        modifier =
                            Modifier.align(Alignment.CenterHorizontally)
                                .widthIn(max = 760.dp)
                                .fillMaxWidth()
                                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp),
                    ) { AiCampaignMonitor(campaign) }
                }
                HorizontalDivider(thickness = 0.5.dp, color = PrilevioAiColors.border)
            }
            // weight(1f) gives the list all the height left between the header and the composer.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                LazyColumn(
                    modifier = Modifier.widthIn(max = 760.dp).fillMaxSize().nestedScroll(scroll),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                ) {
                    // Skipped while loading because aiChatItems then adds its own loading row, so
                    // the two never show together; with a load error and no messages, EmptyChat
                    // shows the error instead of the welcome.
                    if (state.messages.isEmpty() && !state.loading) {
                        item(key = "empty") { EmptyChat(tool, state.loadError) { sendAction(it) } }
                    }
                    aiChatItems(
                        state = state,
                        lastAssistantKey = lastAssistantKey,
                        visibleOf = visibleOf,
                        companionsOf = companionsOf,
                        onRetry = onRetry,
                        onReact = onReact,
                    )
                }
            }
            val hasOwner = campaign != null
            // A campaign takes precedence; a tool's placeholder is used only if the tool has a
            // bundle id and the text is non-empty, so a tool without a bundle id falls back to the
            // default even if it sets a placeholder.
            val placeholder =
                when {
                    hasOwner -> "问问活动进展、回复和线索…"
                    activeTool?.bundleId != null && activeTool.composerPlaceholder.isNotEmpty() -> activeTool.composerPlaceholder
                    else -> "有什么想做的，告诉我…"
                }
            // Input is disabled while loading or after a failed load, and busy is passed
            // separately; composer sends carry attachments but never a tap.
            AiChatComposer(
                busy = state.busy,
                disabled = state.loading || state.loadError != null,
                placeholder = placeholder,
                onSend = { text: String, attachments: List<AiAttachmentInfoDto> -> onSend(text, attachments, null) },
                onStop = onStop,
                handle = composerHandle,
            )
        }
    }
}

/** The empty chat wall: an error line on a failed load, otherwise the tool's icon, heading,
 *  intro and example prompts. */
@Composable
internal fun EmptyChat(
    tool: PrilevioAiTool?,
    loadError: String?,
    onStarter: (String) -> Unit,
) {
    // The error takes precedence over the welcome; with no error and no tool welcome text, nothing
    // is drawn.
    when {
        loadError != null -> {
            Text(
                loadError,
                color = PrilevioAiColors.destructive,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(top = 40.dp),
            )
        }
        tool != null && tool.welcomeText.isNotEmpty() -> {
            Column(modifier = Modifier.padding(top = 16.dp)) {
                val markShape = RoundedCornerShape(16.dp)
                // The shadow is applied before clip so it renders outside the rounded mark instead
                // of being cut off.
                Box(
                    modifier =
                        Modifier
                            .shadow(
                                6.dp,
                                markShape,
                                ambientColor = tool.color.tint(0.25f),
                                spotColor = tool.color.tint(0.25f),
                            )
                            .size(56.dp)
                            .clip(markShape)
                            .background(tool.color),
                    contentAlignment = Alignment.Center,
                ) { Icon(remember(tool.icon) { tool.icon.filled() }, null, Modifier.size(26.dp), Color.White) }
                Text(
                    tool.welcomeEmphasis,
                    color = PrilevioAiColors.foreground,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 20.dp),
                )
                Text(
                    tool.welcomeText,
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 14.sp,
                    lineHeight = 23.sp,
                    modifier = Modifier.padding(top = 8.dp),
                )
                Text(
                    "试试这样说",
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(top = 28.dp, bottom = 10.dp),
                )
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    tool.starters.forEach { starter ->
                        val shape = RoundedCornerShape(16.dp)
                        // Remembered per position in the starters loop, so each starter row tracks
                        // its own press state for the dimming below.
                        val source = remember { MutableInteractionSource() }
                        val pressed by source.collectIsPressedAsState()
                        Row(
                            modifier =
                                Modifier.fillMaxWidth()
                                    // Pressed starters dim instead of showing a ripple.
                                    .alpha(if (pressed) 0.7f else 1f)
                                    .shadow(
                                        2.dp,
                                        shape,
                                        ambientColor = Color(0xFF0F172A).tint(0.06f),
                                        spotColor = Color(0xFF0F172A).tint(0.06f),
                                    )
                                    .clip(shape)
                                    .background(PrilevioAiColors.card)
                                    .border(1.dp, PrilevioAiColors.border, shape)
                                    .clickable(interactionSource = source, indication = null, role = Role.Button) {
                                        // Passes the starter's own text as the message; AiChatView
                                        // wires this to sendAction.
                                        onStarter(starter.text)
                                    }.padding(14.dp),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Box(
                                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(10.dp)).background(starter.color.tint(0.1f)),
                                contentAlignment = Alignment.Center,
                            ) { Icon(starter.icon, null, Modifier.size(16.dp), starter.color) }
                            Text(starter.text, color = PrilevioAiColors.foreground, fontSize = 14.sp, modifier = Modifier.weight(1f))
                            Icon(PrilevioAiIcons.chevronRight, null, Modifier.size(16.dp), PrilevioAiColors.mutedForeground)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Preview of the empty state, using the tool registered under bundle id "apdm" if one exists.
 */
@Preview(name = "聊天页 · 空", showBackground = true)
@Composable
private fun AiChatViewEmptyPreview() {
    AiChatView(
        state = AiChatState(),
        tool = prilevioAiTools.firstOrNull { it.bundleId == "apdm" },
        showBack = true,
        onBack = {},
        onSend = { _, _, _ -> true },
        onStop = {},
        onRetry = {},
        onReact = { _, _ -> },
        onEarlier = {},
        checklist = null,
        settled = null,
        campaign = null,
    )
}

/**
 * Preview of a finished two-message exchange with no tool, so the title comes from the user
 * message.
 */
@Preview(name = "聊天页 · 真实对话", showBackground = true)
@Composable
private fun AiChatViewConversationPreview() {
    // Both sample messages share this timestamp.
    val now = System.currentTimeMillis()
    AiChatView(
        state =
            AiChatState(
                messages =
                    listOf(
                        AiChatMessage.User("u1", "这个月保养客户流失多少？", emptyList(), emptyList(), false, now),
                        AiChatMessage.Assistant(
                            "a1",
                            "aim_1",
                            "本月有 **42** 位保养客户超过 6 个月未到店。",
                            AiChatReplyStatus.Done,
                            false,
                            now,
                        ),
                    ),
            ),
        tool = null,
        showBack = true,
        onBack = {},
        onSend = { _, _, _ -> true },
        onStop = {},
        onRetry = {},
        onReact = { _, _ -> },
        onEarlier = {},
        checklist = null,
        settled = null,
        campaign = null,
    )
}

/** Walks the context wrappers down to the hosting activity, if any. */
private fun Context.hostActivity(): Activity? {
    // Unwraps ContextWrapper.baseContext until an Activity appears; it returns null at the first
    // context that is neither, so a theme wrapper around an activity resolves in one step.
    var context = this
    while (context !is Activity) {
        if (context !is ContextWrapper) return null
        context = context.baseContext
    }
    return context
}

/**
 * The message rows: a loading row first while a session loads, then each message. Only the
 * assistant message keyed [lastAssistantKey] is the latest and gets the turn's steps; each reply
 * gets the plan steps ([visibleOf]) and BI uploads ([companionsOf]) it holds. Suggestion taps go
 * through the chat's send path.
 */
internal fun LazyListScope.aiChatItems(
    state: AiChatState,
    lastAssistantKey: String?,
    visibleOf: Map<String, List<String>>,
    companionsOf: Map<String, List<String>>,
    onRetry: () -> Unit,
    onReact: (String, AiChatReaction) -> Unit,
) {
    // The loading row goes before the messages, so earlier history being fetched shows above the
    // existing rows.
    if (state.loading) item(key = "loading") { LoadingContent() }
    // Rows are keyed by message.key; LazyColumn requires those keys to be unique and distinct from
    // the "loading" and "empty" keys.
    itemsIndexed(state.messages, key = { _, message -> message.key }) { _, message ->
        when (message) {
            is AiChatMessage.User -> UserMessage(message)
            is AiChatMessage.Assistant -> {
                // Only the latest assistant row receives state.steps, but every assistant row
                // receives state.working.
                val latest = message.key == lastAssistantKey
                val actions = LocalAiChatActions.current
                // Map lookups fall back to empty lists for replies that hold no plan steps or BI
                // uploads; suggestion taps call actions.send with no action and no cards, which
                // reaches onSend with no tap.
                AssistantMessage(
                    message = message,
                    latest = latest,
                    answers = visibleOf[message.key].orEmpty(),
                    working = state.working,
                    work = if (latest) state.steps else emptyList(),
                    onRetry = onRetry,
                    onSuggestion = { text -> actions.send(text, null, emptyList()) },
                    onReact = onReact,
                    biUploads = companionsOf[message.key].orEmpty(),
                )
            }
        }
    }
}
