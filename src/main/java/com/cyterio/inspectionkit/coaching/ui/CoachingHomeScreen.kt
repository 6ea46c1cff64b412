/*
 * Builds the sales-coaching home screen: a greeting, a free-text or dictation prompt, an optional
 * streak card, recommended practice cases and a strip of collections. CoachingHomeScreen gets the
 * view model, collects its home and streak state with lifecycle awareness, and passes plain values
 * and navigation callbacks to CoachingHomeView. CoachingHomeView draws from its parameters and
 * reports taps back through those callbacks. CoachingPrompt keeps its own draft text and dictation
 * flag, and sends a trimmed message upward through onSubmit, which the screen routes into the
 * setup flow.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingCollection
import com.cyterio.inspectionkit.coaching.domain.CoachingStreakView
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.coaching.navigation.openCoachingCase
import com.cyterio.inspectionkit.coaching.navigation.openCoachingSetup
import com.cyterio.inspectionkit.coaching.practice.report.OnReturn
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.home.TypewriterText
import com.cyterio.inspectionkit.composeUI.zhicheai.home.rememberTypewriter
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator
import com.cyterio.inspectionkit.composeUI.zhicheai.tint
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.voice_input.composer.DictationMic

@Composable
fun CoachingHomeScreen(
    navigator: PrilevioAiNavigator,
    name: String?,
    onBack: () -> Unit,
    showBack: Boolean = true,
) {
    // viewModel() scopes the instance to the current ViewModelStoreOwner, so the factory lambda
    // runs only when no instance exists yet. The same view model, with its loaded state, is reused
    // across recompositions and configuration changes.
    val vm: CoachingHomeViewModel = viewModel(factory = CoachingViewModelFactory { CoachingHomeViewModel() })
    val home = vm.home.state.collectAsStateWithLifecycle()
    val streak = vm.streak.state.collectAsStateWithLifecycle()
    // Here only the streak is reloaded. The home suggestions are reloaded only when the user taps
    // retry through onRetry.
    OnReturn { vm.streak.reload() }
    // Passing null for onBack when showBack is false is how the back button is hidden.
    CoachingPage(
        title = "销售对练",
        onBack = if (showBack) onBack else null,
        right = { CoachingHistoryButton { navigator.openCoaching(CoachingScreen.History) } },
    ) {
        // The collected streak state wraps the view in its own value, hence the double value. A
        // null streak simply leaves the streak card out.
        CoachingHomeView(
            name = name,
            state = home.value,
            streak = streak.value.value,
            onRetry = vm.home::reload,
            onDescribe = { openCoachingSetup(navigator, it) },
            onPractise = { openCoachingCase(navigator, it.id, it.title) },
            onBrowse = { navigator.openCoaching(CoachingScreen.Catalog()) },
            onOpenCollection = { navigator.openCoaching(CoachingScreen.Catalog(collection = it.slug)) },
        )
    }
}

@Composable
internal fun CoachingHomeView(
    name: String?,
    state: CoachingHomeState,
    streak: CoachingStreakView? = null,
    onRetry: () -> Unit,
    onDescribe: (String) -> Unit,
    onPractise: (CoachingCaseCard) -> Unit,
    onBrowse: () -> Unit,
    onOpenCollection: (CoachingCollection) -> Unit,
) {
    // Null suggestions mean nothing has arrived yet. Unless the load failed, the spinner below is
    // shown in their place.
    val suggest = state.suggestions
    // Suggestions loaded but no name known: treat as a first visit.
    val isFirstTime = suggest != null && name.isNullOrEmpty()
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 32.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Box(Modifier.size(44.dp).clip(RoundedCornerShape(16.dp)).background(tint(PrilevioAiColors.green, 0.14f)), contentAlignment = Alignment.Center) {
                Icon(PrilevioAiIcons.messagesSquare, null, Modifier.size(22.dp), tint = PrilevioAiColors.accentForeground)
            }
            Column(Modifier.weight(1f)) {
                // The name is included only when it is neither null nor empty. A name of "" gives
                // the plain question without a prefix.
                val hero = if (!name.isNullOrEmpty()) "$name，今天想练哪种对话？" else "今天想练哪种对话？"
                val subtitle = if (isFirstTime) "第一次来？从一个基础场景开始吧。" else "选一个推荐的场景，或者直接说说你遇到的情况。"
                // The typewriter state is indexed in list order, so typed[0] must go with hero and
                // typed[1] with subtitle. Reordering the list without changing the indices would
                // pair each text with the other's progress.
                val typed = rememberTypewriter(listOf(hero, subtitle))
                TypewriterText(hero, typed[0], PrilevioAiColors.foreground, 20.sp, fontWeight = FontWeight.Bold)
                TypewriterText(subtitle, typed[1], PrilevioAiColors.mutedForeground, 13.sp, modifier = Modifier.padding(top = 4.dp))
            }
        }
        // The prompt is shown whatever the load state, so the user can describe a situation even
        // while suggestions are loading or after they failed.
        Box(Modifier.padding(top = 24.dp)) { CoachingPrompt(onDescribe) }
        streak?.let { Box(Modifier.padding(top = 24.dp)) { StreakCard(it) } }
        Column(Modifier.padding(top = 24.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                Text("推荐场景", color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                Text("查看全部案例 →", color = PrilevioAiColors.primary, fontSize = 12.sp,
                    modifier = Modifier.apdmPressable(onBrowse, 0.6f))
            }
            // A failure takes precedence over any suggestions already present. When failed is
            // true, the retry message replaces the list even if suggestions is non-null.
            if (state.failed) {
                CoachingEmpty("推荐暂时没加载出来", onRetry)
            } else if (suggest != null) {
                Column(Modifier.padding(top = 12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    for (item in suggest) {
                        // A footer is built only when the suggestion has a reason. Otherwise null
                        // is passed and the card has no footer.
                        CaseCard(item.case, onClick = { onPractise(item.case) },
                            level = item.difficulty,
                            footer = item.reason?.let { reason -> @Composable { SuggestionReason(reason) } })
                    }
                }
            } else {
                ApdmSpinner(Modifier.padding(top = 24.dp))
            }
        }
        // The collection section — only shown when there is at least one collection.
        state.catalogue
            ?.takeIf { it.collections.isNotEmpty() }
            ?.let { cat ->
                Column(Modifier.padding(top = 24.dp)) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                        Text("系列合集", color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // The total is the sum of each collection's caseCount. For example,
                        // collections of 3 and 5 cases show 共 8 个场景, with no deduplication of
                        // cases shared between collections.
                        Text("共 ${cat.collections.sumOf { it.caseCount }} 个场景", color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
                    }
                    Box(Modifier.padding(top = 12.dp)) { CollectionStrip(cat.collections, onOpen = onOpenCollection) }
                }
            }
    }
}

/** The intent input pane. */
@Composable
internal fun CoachingPrompt(onSubmit: (String) -> Unit) {
    val inPreview = LocalInspectionMode.current
    // rememberSaveable keeps the draft across configuration changes and saved-state restoration.
    var text by rememberSaveable { mutableStateOf("") }
    // Dictation sits behind a feature gate; in a Compose preview it stays off instead of
    // touching the gate, and any failure reading the gate also means off.
    val voiceInputEnabled = remember { if (inPreview) false else runCatching { EulerFeatureGates.voiceInputEnabled() }.getOrDefault(false) }
    // This flag uses plain remember, so it is not saved. After recreation it starts as false even
    // if dictation had been running.
    var dictating by remember { mutableStateOf(false) }
    // Whitespace-only text such as "   " cannot be sent, and nothing can be sent while dictating.
    val canSubmit = !dictating && text.isNotBlank()
    // The lambda checks canSubmit again, so a stray call while disabled does nothing. A sent draft
    // of "  hi " arrives as "hi", and the field is then cleared.
    val submit: () -> Unit = { if (canSubmit) { onSubmit(text.trim()); text = "" } }

    Column(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(18.dp))
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, RoundedCornerShape(18.dp)),
    ) {
        Box(Modifier.fillMaxWidth().heightIn(min = 84.dp).padding(start = 16.dp, end = 16.dp, top = 12.dp)) {
            // The field is disabled while dictating so that typing cannot compete with the
            // transcript being written into text. The placeholder is drawn only while text is
            // empty, and the inner field is drawn on top of it.
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                enabled = !dictating,
                textStyle = TextStyle(color = PrilevioAiColors.foreground, fontSize = 15.sp, lineHeight = 22.sp),
                cursorBrush = SolidColor(PrilevioAiColors.primary),
                modifier = Modifier.fillMaxWidth(),
                decorationBox = { inner ->
                    if (text.isEmpty()) Text("说说你遇到的情况，比如“客户嫌刹车片贵，说网上便宜三百”…", color = PrilevioAiColors.mutedForeground, fontSize = 15.sp, lineHeight = 22.sp)
                    inner()
                },
            )
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (voiceInputEnabled) {
                    // A finished dictation does not pass through submit, so it is not gated by
                    // canSubmit. It applies its own blank check and then trims and clears just as
                    // submit does. The second value of the completion callback is ignored.
                    DictationMic(
                        text,
                        // The growing transcript is typed into the field.
                        { text = it },
                        // A finished, non-blank message is submitted right away.
                        { message, _ ->
                            if (message.isNotBlank()) { onSubmit(message.trim()); text = "" }
                        },
                        true,
                        // While listening, the field and the send button are disabled.
                        { dictating = it },
                    )
                }
                // When canSubmit is false, the send button is drawn at half opacity and
                // apdmPressable receives enabled = false. The look of the button and whether it
                // responds are both driven by the same condition.
                Box(Modifier.size(36.dp).alpha(if (canSubmit) 1f else 0.5f).clip(RoundedCornerShape(12.dp)).background(PrilevioAiColors.primary).apdmPressable(onClick = submit, label = "发送", enabled = canSubmit), contentAlignment = Alignment.Center) {
                    Icon(PrilevioAiIcons.arrowUp, null, Modifier.size(18.dp), tint = PrilevioAiColors.primaryForeground)
                }
            }
        }
    }
}
