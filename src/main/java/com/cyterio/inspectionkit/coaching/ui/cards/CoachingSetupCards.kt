/*
 * Renders the coaching-setup cards shown inside the chat. A JSON payload is parsed into a
 * CoachingSetupCard spec, and each spec kind is routed to its own card composable. The drill and
 * difficulty choosers keep a single saved pick. They lock once a pick is made, when the message is
 * not the latest, or while the chat is busy, and they send the pick's visible label as the next
 * chat message through sendFromCard. The summary card reads a per-setup controller from the
 * SummaryStarts view model and redraws from that controller's state as a start moves from picking
 * to starting, started, failed or changed. Bullets and AssumedItems are shared list renderers that
 * draw nothing for an empty list.
 */
package com.cyterio.inspectionkit.coaching.ui.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.topBorder
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.domain.CoachingDifficulty
import com.cyterio.inspectionkit.coaching.domain.CoachingSetupCard
import com.cyterio.inspectionkit.coaching.domain.CoachingSetupTaps
import com.cyterio.inspectionkit.coaching.domain.CoachingStoryDraft
import com.cyterio.inspectionkit.coaching.domain.CustomerGender
import com.cyterio.inspectionkit.coaching.domain.parseCoachingSetupCard
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.SecondaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator

/**
 * In-chat cards for setting up a coaching session:
 *
 *  - `story`      situation + 你知道的情况 + assumed items + actions
 *  - `drillOffer` 一刻练 / 完整练 chooser
 *  - `difficulty` level list with a one-line hint per level
 *  - `summary`    setup summary with customer picker and start button
 */

// Drill-offer choices: format key to its one-line explanation.
private val DrillChoices = listOf(
    "drill" to "从这一刻开始，几个来回就能练完，练到这一步做好为止。",
    "full" to "从接待开始走完整段对话，结束时有完整点评。"
)

// Customer gender options; null lets the session decide.
private val Genders: List<Pair<CustomerGender?, String>> = listOf(
    null to "自动",
    CustomerGender.Male to "先生",
    CustomerGender.Female to "女士"
)

/**
 * Parses one setup-card payload and routes it to the matching card.
 */
@Composable
fun CoachingSetupCardView(payload: String) {
    // Parsing is remembered per payload string, so it runs again only when the payload changes.
    // The widget JSON is parsed first and then mapped to a spec, and a null spec means the payload
    // could not be turned into a card.
    val spec = remember(payload) { parseCoachingSetupCard(parseWidgetJson(payload)) }
    // Returning early after the fallback notice lets the when below work on a non-null spec.
    if (spec == null) {
        CardNotice("这张练习卡片暂时显示不了。")
        return
    }
    // Each recognised spec maps to its card. Summary passes the whole spec because that card reads
    // many of its fields.
    when (spec) {
        is CoachingSetupCard.Story -> StoryCard(spec.story)
        is CoachingSetupCard.DrillOffer -> DrillOfferCard(spec.title)
        is CoachingSetupCard.Difficulty -> DifficultyCard(spec.subject, spec.levels)
        is CoachingSetupCard.Summary -> SummaryCard(spec)
        else -> {}
    }
}

/**
 * Shows a story draft with its situation, what the trainee knows and the assumed items. Only the
 * latest chat message gets the accept and edit buttons, so older story cards stay read-only.
 */
@Composable
fun StoryCard(story: CoachingStoryDraft) {
    val actions = LocalAiChatActions.current
    // The latest flag comes from the enclosing chat message and decides whether this card is still
    // interactive.
    val latest = LocalAiChatMessage.current.latest
    ChatCard(
        icon = PrilevioAiIcons.notebookPen,
        title = story.title,
        color = PrilevioAiColors.green,
        subtitle = "${CoachingCopy.channelName(story.channel)} · ${CoachingCopy.openingName(story.openingSide)}",
        flush = true
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The situation text is shown first and unlabelled, above the titled sections.
            Text(
                text = story.situation,
                color = PrilevioAiColors.foreground,
                fontSize = 13.sp,
                lineHeight = 20.sp
            )
            // Bullets and AssumedItems each draw nothing for an empty list, so a story without
            // known facts or assumptions shows just the situation.
            Bullets("你知道的情况", story.traineeKnows)
            AssumedItems(story.assumed)
            // Once a newer message arrives, latest turns false on recomposition and both buttons
            // disappear.
            if (latest) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The accept button is disabled while the chat is busy, and its click handler
                    // is built by StoryPractice from the same actions.
                    PrimaryButton(
                        title = "就练这个",
                        onClick = StoryPractice(actions),
                        disabled = actions.busy
                    )
                    // The edit button has no busy check. It only moves focus to the composer so
                    // the user can type a change.
                    SecondaryButton(
                        title = "改一改",
                        onClick = actions.focusComposer,
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * A one-shot chooser between the two DrillChoices formats. The first tap records the pick, sends
 * the label and locks both options. The title parameter is shown only as the subtitle.
 */
@Composable
fun DrillOfferCard(title: String) {
    val actions = LocalAiChatActions.current
    val latest = LocalAiChatMessage.current.latest
    // Saved so the pick survives scrolling away and configuration changes.
    var chosen by rememberSaveable { mutableStateOf<String?>(null) }

    ChatCard(
        icon = PrilevioAiIcons.split,
        title = "练这一刻，还是走完整段？",
        color = PrilevioAiColors.primary,
        subtitle = title,
        flush = true
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Rows appear in DrillChoices order, each destructured into the key that is stored and
            // the explanation line shown under the label.
            DrillChoices.forEach { (key, detail) ->
                val isChosen = chosen == key
                // Example: after tapping drill, chosen is "drill", so both rows lock. The chosen
                // row keeps full alpha and the primary border, and the other row dims to 0.6.
                val locked = !latest || chosen != null || actions.busy
                // The same formatName label is both the bold row title and the text sent to the
                // chat.
                val label = CoachingCopy.formatName(key)
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .alpha(if (locked && !isChosen) 0.6f else 1f)
                        .clip(RoundedCornerShape(10.dp))
                        .background(
                            if (isChosen) tint(PrilevioAiColors.primary, 0.06f) else PrilevioAiColors.card
                        )
                        .border(
                            1.dp,
                            if (isChosen) PrilevioAiColors.primary else PrilevioAiColors.border,
                            RoundedCornerShape(10.dp)
                        )
                        .apdmPressable(onClick = {
                            if (chosen == null) {
                                // Besides enabled = !locked, the null check inside the handler
                                // means a second tap never overwrites the first pick or sends
                                // again, because chosen is set before the send.
                                chosen = key
                                // The visible label becomes the user's message, and the format key
                                // goes into the source slot.
                                actions.sendFromCard(label, key)
                            }
                        }, pressedAlpha = 0.7f, enabled = !locked)
                        .padding(12.dp)
                ) {
                    Text(
                        text = label,
                        color = PrilevioAiColors.foreground,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = detail,
                        color = PrilevioAiColors.mutedForeground,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    )
                }
            }
        }
    }
}

/**
 * A single-pick list of difficulty levels. Each row shows a label and a one-line hint. The first
 * tap stores the level, locks the list and sends the level's label as a chat message.
 */
@Composable
fun DifficultyCard(subject: String, levels: List<Int>) {
    val actions = LocalAiChatActions.current
    val latest = LocalAiChatMessage.current.latest
    // Only the exact subject "case" uses the case hints. Any other value, including empty, falls
    // back to the story hints.
    val hints = if (subject == "case") CoachingCopy.caseLevelHints else CoachingCopy.storyLevelHints

    // Saved so the pick survives scrolling away and configuration changes.
    var chosen by rememberSaveable { mutableStateOf<Int?>(null) }

    ChatCard(
        icon = PrilevioAiIcons.slidersHorizontal,
        title = "难度",
        color = PrilevioAiColors.primary,
        subtitle = "难的是藏得多、限制多，不是客户难缠",
        flush = true
    ) {
        Column {
            // Display order comes from CoachingDifficulty.all, and levels acts only as a filter.
            // For example, levels [3, 1] are shown in the order of all, and a level missing from
            // all is never shown.
            CoachingDifficulty.all.filter { it in levels }.forEach { level ->
                val selected = chosen == level
                // This is the same lock rule as the drill chooser: not latest, already picked, or
                // busy.
                val locked = !latest || chosen != null || actions.busy
                // The label from CoachingSetupTaps.level is what the user sees and also what is
                // sent. The numeric level itself is not part of the message.
                val label = CoachingSetupTaps.level(level)
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (selected) Modifier.background(tint(PrilevioAiColors.green, 0.12f)) else Modifier
                        )
                        .topBorder()
                        .apdmPressable(onClick = {
                            if (chosen == null) {
                                // The level is stored before sending, so the selected styling and
                                // the lock apply on the next recomposition.
                                chosen = level
                                actions.sendFromCard(label, "difficulty_choice")
                            }
                        }, pressedAlpha = 0.7f, enabled = !locked)
                        .semantics { this.selected = selected }
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A radio-style marker: a filled primary circle with a white check when
                    // selected, otherwise an outlined empty circle.
                    Box(
                        modifier = Modifier
                            .padding(top = 2.dp)
                            .size(16.dp)
                            .clip(CircleShape)
                            .then(
                                if (selected) {
                                    Modifier.background(PrilevioAiColors.primary)
                                } else {
                                    Modifier.border(1.dp, PrilevioAiColors.border, CircleShape)
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        if (selected) {
                            Icon(
                                PrilevioAiIcons.check,
                                contentDescription = null,
                                modifier = Modifier.size(10.dp),
                                tint = Color.White
                            )
                        }
                    }
                    // Weight 1 gives the text column all the width left after the 16dp marker and
                    // the 12dp gap, so long hints wrap instead of pushing the row wider.
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = label,
                            color = PrilevioAiColors.foreground,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // When the hint lookup for a level yields null, orEmpty shows an empty
                        // line instead of failing.
                        Text(
                            text = hints[level].orEmpty(),
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 11.sp,
                            lineHeight = 17.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Summarises a finished setup and starts the practice session. The picker, buttons and notices all
 * follow the controller's state rather than local state, so every composition of the same setup
 * shows the same progress.
 */
@Composable
fun SummaryCard(card: CoachingSetupCard.Summary) {
    val actions = LocalAiChatActions.current
    val latest = LocalAiChatMessage.current.latest
    val navigator = LocalPrilevioAiNavigator.current
    // Keyed by setupId and settledKey so a changed setup gets its own controller.
    val starts = viewModel<SummaryStarts>()
    // The controller from starts.of is reused across recompositions until the view model, setupId
    // or settledKey changes.
    val controller = remember(starts, card.setupId, card.settledKey) {
        starts.of(card.setupId, card.settledKey)
    }
    // The card recomposes each time the controller's state emits, and that state drives every
    // branch below.
    val state by controller.state.collectAsState()

    // Three (value, label) tiles: format, length and scene. A missing expectedTurns or channel
    // falls back to fixed text. The scene label gains the opening side when it is known, so a null
    // channel with an opening side set still shows that side in the label.
    val facts = listOf(
        CoachingCopy.formatName(card.format) to "形式",
        (card.expectedTurns?.let { CoachingCopy.turnsLabel(it) } ?: "按情况而定") to "时长",
        (card.channel?.let { CoachingCopy.channelName(it) } ?: "开始时安排") to
            (card.openingSide?.let { "场景 · ${CoachingCopy.openingName(it)}" } ?: "场景")
    )
    // The title joins the setup title with the difficulty level name.
    ChatCard(
        icon = PrilevioAiIcons.target,
        title = "${card.title} · ${CoachingCopy.levelName(card.difficulty)}",
        color = PrilevioAiColors.green,
        subtitle = card.summary,
        flush = true
    ) {
        Column(
            modifier = Modifier.padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Each tile takes an equal weight, so the three share the row width, and values are
            // cut to one line with an ellipsis.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                facts.forEach { (value, label) ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(PrilevioAiColors.muted)
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = value,
                            color = PrilevioAiColors.foreground,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                        Text(text = label, color = PrilevioAiColors.mutedForeground, fontSize = 10.sp)
                    }
                }
            }

            // The customer can only be picked before the session has started.
            if (state.started == null) {
                // The picker is disabled while a start is in flight, so the gender cannot change
                // mid-request. Its callback is built by SummaryGenderPick around the controller.
                GenderPicker(
                    gender = state.gender,
                    enabled = !state.starting,
                    onPick = SummaryGenderPick(controller)
                )
            }
            // These reuse the shared renderers, so empty lists leave no gap or heading.
            Bullets("你已知道", card.traineeKnows)
            AssumedItems(card.assumed)

            // There are three outcomes. A started session shows a continue button. A Changed
            // problem shows only a notice and no way to start. Otherwise the start button is
            // shown, with a danger notice above it after a Failed attempt.
            if (state.started != null) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    CardNotice(text = "已开始，这次练习在「我的练习」里。")
                    // The handler reads state.started when clicked, and
                    // SummaryStartPractice(navigator) runs only when it is still non-null.
                    PrimaryButton(
                        title = "继续练习",
                        onClick = { state.started?.let(SummaryStartPractice(navigator)) },
                        icon = PrilevioAiIcons.play
                    )
                }
            } else if (state.problem == SummaryStartProblem.Changed) {
                // No buttons are offered here, so an outdated summary cannot start a session.
                CardNotice(text = "这之后练习内容又改过了，请从最新的总结开始。")
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // After a Failed attempt the start button stays, so the user can retry from
                    // the same card.
                    if (state.problem == SummaryStartProblem.Failed) {
                        CardNotice(text = "没能开始，请稍后再试。", danger = true)
                    }
                    // The start button shows loading while starting and is disabled when the chat
                    // is busy. Unlike the story card, it stays visible even when the message is
                    // not the latest.
                    PrimaryButton(
                        title = "开始练习",
                        onClick = SummaryStartAction(controller, navigator),
                        icon = PrilevioAiIcons.play,
                        loading = state.starting,
                        disabled = actions.busy
                    )
                    // Only the edit button depends on latest, because it points the user at the
                    // composer for the newest setup.
                    if (latest) {
                        SecondaryButton(
                            title = "改一下",
                            onClick = actions.focusComposer,
                            modifier = Modifier.fillMaxWidth()
                        )
                    }
                }
            }
        }
    }
}

/**
 * A stateless pill row for the customer gender. The caller owns the selection and decides what a
 * pick does, and the null option is selected whenever gender is null.
 */
@Composable
private fun GenderPicker(
    gender: CustomerGender?,
    enabled: Boolean,
    onPick: (CustomerGender?) -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "客户", color = PrilevioAiColors.mutedForeground, fontSize = 12.sp)
        Genders.forEach { (option, label) ->
            val selected = gender == option
            // A 999dp corner radius is larger than any chip height, so each chip is drawn as a
            // full pill.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .border(
                        1.dp,
                        if (selected) PrilevioAiColors.primary else PrilevioAiColors.border,
                        RoundedCornerShape(999.dp)
                    )
                    .background(if (selected) PrilevioAiColors.primary else PrilevioAiColors.card)
                    .semantics {
                        // The radio role plus the selected flag let accessibility services
                        // announce the chips as a single-choice group.
                        role = Role.RadioButton
                        this.selected = selected
                    }
                    .apdmPressable(onClick = { onPick(option) }, label = label, enabled = enabled)
                    .padding(horizontal = 14.dp, vertical = 5.dp)
            ) {
                // The text switches to primaryForeground so it stays readable on the primary fill
                // of the selected chip.
                Text(
                    text = label,
                    color = if (selected) PrilevioAiColors.primaryForeground else PrilevioAiColors.foreground,
                    fontSize = 13.sp,
                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * A titled bullet list. It returns before drawing anything when items is empty, so no orphan
 * heading appears.
 */
@Composable
fun Bullets(title: String, items: List<String>) {
    if (items.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(text = title, color = PrilevioAiColors.foreground, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        items.forEach { item ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // The 4dp dot is pushed down 7dp so it sits roughly level with the first line of
                // the 18sp-high item text.
                Box(
                    modifier = Modifier
                        .padding(top = 7.dp)
                        .size(4.dp)
                        .clip(CircleShape)
                        .background(PrilevioAiColors.mutedForeground)
                )
                // Weight 1 lets each item wrap within the remaining width beside the dot.
                Text(
                    text = item,
                    modifier = Modifier.weight(1f),
                    color = PrilevioAiColors.mutedForeground,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/**
 * Draws each assumption as an amber-tinted box with a small badge. There is no section heading,
 * and nothing is drawn for an empty list.
 */
@Composable
fun AssumedItems(items: List<String>) {
    if (items.isEmpty()) return
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items.forEach { item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(tint(PrilevioAiColors.amber, 0.1f))
                    .border(1.dp, tint(PrilevioAiColors.amber, 0.4f), RoundedCornerShape(8.dp))
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The badge gets a solid amber fill behind white bold text, so it stands out
                // against the lighter tinted box around it.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(4.dp))
                        .background(PrilevioAiColors.amber)
                        .padding(horizontal = 6.dp, vertical = 1.dp)
                ) {
                    Text(text = "假设", color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
                // Weight 1 keeps the badge at its natural size and lets the assumption text take
                // and wrap within the rest of the row.
                Text(
                    text = item,
                    modifier = Modifier.weight(1f),
                    color = PrilevioAiColors.foreground,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            }
        }
    }
}

/** Sends a card's visible label as the next chat message; the source tag only names the card. */
internal fun AiChatActions.sendFromCard(text: String, @Suppress("UNUSED_PARAMETER") source: String): Boolean =
    send(text, null, emptyList())
