/*
 * Renders one coaching case's detail page in Compose. CoachingCaseScreen gets a view model for the
 * case id and collects its detail state. It then shows a spinner, a retryable empty state, or the
 * loaded layout. Once loaded, a scrolling CaseDetailView fills the space above a fixed bottom bar
 * that holds the practice button. CaseDetailView shows each part of the detail and passes taps on
 * related cases, the "view all" link and tags back through callbacks, which the screen turns into
 * navigator routes. DetailCard and Fact are private layout helpers that its sections share.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.apdm.ui.components.topBorder
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseCard
import com.cyterio.inspectionkit.coaching.domain.CoachingCaseDetail
import com.cyterio.inspectionkit.coaching.domain.CoachingCopy
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.coaching.navigation.openCoachingCase
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/** 案例详情页。 */
@Composable
fun CoachingCaseScreen(navigator: PrilevioAiNavigator, caseId: String, onBack: () -> Unit) {
    // The key includes caseId so each case gets its own view model in the shared
    // ViewModelStoreOwner. Without it, a second case screen under the same owner would get back
    // the first case's instance, because viewModel returns the existing instance for a matching
    // key and class.
    val viewModelKey = "coaching-case:$caseId"
    // The creator lambda captures caseId. It is remembered with caseId as the key, so
    // recompositions reuse the same lambda and only a new case id builds a new one.
    val viewModelCreator = remember(caseId) { { CoachingCaseViewModel(caseId) } }
    val vm: CoachingCaseViewModel = viewModel(key = viewModelKey, factory = CoachingViewModelFactory(viewModelCreator))
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the when below.
    val state by vm.detail.state.collectAsStateWithLifecycle()

    CoachingPage(
        title = "案例详情",
        onBack = onBack,
    ) {
        // The delegated state is copied into a local so the Ready branch can be smart-cast; a
        // by-delegated property cannot be smart-cast.
        when (val s = state) {
            CaseDetailState.Loading -> ApdmSpinner(Modifier.padding(top = 48.dp))
            // The retry action is a bound reference to the detail's reload, so tapping it reloads
            // the same case.
            CaseDetailState.Failed -> CoachingEmpty(
                "案例暂时没加载出来",
                vm.detail::reload,
                true,
            )
            is CaseDetailState.Ready -> Column(Modifier.fillMaxSize()) {
                // weight(1f) gives the content only the height left after the bottom bar is
                // measured. This keeps the bar on screen however long the case text is.
                Box(Modifier.fillMaxWidth().weight(1f)) {
                    // A related card pushes a Case route for that card's id. "View all" opens
                    // Related for the current caseId. A tag pushes a Catalog route with both its
                    // slug and its name.
                    CaseDetailView(
                        detail = s.detail,
                        onOpenRelated = { card ->
                            navigator.openCoaching(CoachingScreen.Case(card.id, push = true))
                        },
                        onOpenAllRelated = {
                            navigator.openCoaching(CoachingScreen.Related(caseId))
                        },
                        onOpenTag = { tag ->
                            navigator.openCoaching(CoachingScreen.Catalog(tag = tag.slug, tagName = tag.name, push = true))
                        },
                    )
                }
                // 「开始练习」钉在页面底部、不随内容滚动——案例正文再长也找得到
                Box(
                    Modifier
                        .fillMaxWidth()
                        .background(PrilevioAiColors.card)
                        .topBorder()
                        .navigationBarsPadding()
                        .padding(16.dp),
                ) {
                    // The practice route uses the id and title from the loaded detail card, not
                    // the caseId parameter.
                    PrimaryButton(
                        title = "开始练习",
                        onClick = { openCoachingCase(navigator, s.detail.card.id, s.detail.card.title) },
                    )
                }
            }
        }
    }
}

/** 案例详情内容：分类标签、标题与说明、信息卡片、标签和相关案例。 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
fun CaseDetailView(
    detail: CoachingCaseDetail,
    onOpenRelated: (CoachingCaseCard) -> Unit,
    onOpenAllRelated: () -> Unit,
    onOpenTag: (CoachingNamedItem) -> Unit,
) {
    // Summary fields (title, caption, category, format, levels, tags) come from card. The lists
    // shown below come from detail itself.
    val card = detail.card

    // verticalScroll comes before padding, so the padding is inside the scrolled content. The 40dp
    // bottom padding is blank space after the last section, not a fixed margin.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
    ) {
        // 主分类 · 父分类，其后是附加分类
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // This first chip is always shown and joins the category and parent names. For
            // example, category "A" with parent "B" reads "A · B". Additional categories follow in
            // the muted colour.
            CoachingChip("${card.category.name} · ${card.parentCategory.name}", PrilevioAiColors.primary)
            detail.additionalCategories.forEach { category ->
                CoachingChip(category.name, PrilevioAiColors.mutedForeground)
            }
        }

        Text(
            text = card.title,
            modifier = Modifier.padding(top = 12.dp),
            color = PrilevioAiColors.foreground,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = card.caption,
            modifier = Modifier.padding(top = 8.dp),
            color = PrilevioAiColors.mutedForeground,
            fontSize = 14.sp,
            lineHeight = 22.sp,
        )

        DetailCard {
            Text(text = "你知道的情况", color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            detail.initiallyKnown.forEach { line ->
                Row(
                    modifier = Modifier.padding(top = 10.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // The 6dp dot gets 8dp of top padding so its centre sits at 11, which is half
                    // of the 22sp line height at font scale 1. This lines the dot up with the
                    // first line of the text.
                    Box(Modifier.padding(top = 8.dp).size(6.dp).clip(CircleShape).background(PrilevioAiColors.primary))
                    Text(
                        text = line,
                        modifier = Modifier.weight(1f),
                        color = PrilevioAiColors.foreground,
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                    )
                }
            }
        }

        DetailCard {
            Text(text = "练习重点", color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            FlowRow(
                modifier = Modifier.padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // Each criterion becomes a chip prefixed with "#". An empty criteria list leaves
                // the card with only its heading.
                detail.criteria.forEach { focus ->
                    CoachingChip("#${focus.name}", PrilevioAiColors.primary)
                }
            }
        }

        // Four label/value pairs. Empty levels or traineeRoles lists become an empty string
        // through joinToString, so the label is still shown with a blank value.
        val facts = listOf(
            "形式" to CoachingCopy.formatName(card.format),
            "预计时长" to CoachingCopy.turnsLabel(card.expectedTurns),
            "可选难度" to card.levels.joinToString("、") { CoachingCopy.levelName(it) },
            "适合岗位" to detail.traineeRoles.joinToString("、") { CoachingCopy.roleName(it) },
        )
        DetailCard {
            Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                // chunked(2) splits the four facts into two rows, [[format, turns], [levels,
                // roles]]. Any odd count leaves a last chunk of one.
                facts.chunked(2).forEach { pair ->
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                        // Each Fact gets weight(1f), so the facts in a row split its width
                        // equally.
                        pair.forEach { (label, value) -> Fact(label, value, Modifier.weight(1f)) }
                        // 落单时补一个占位格子，让剩下的 Fact 仍只占半行
                        if (pair.size == 1) Box(Modifier.weight(1f))
                    }
                }
                // 场景单独占一行
                Fact("可能发生的场景", detail.channels.joinToString(" · ") { CoachingCopy.channelName(it) }, Modifier.fillMaxWidth())
            }
        }

        // Tag taps go straight to onOpenTag, which the screen maps to a Catalog route.
        CaseTags(card.tags, onPress = onOpenTag)

        // 相关案例
        if (detail.related.isNotEmpty()) {
            Column(
                modifier = Modifier.padding(top = 28.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text(text = "相关案例", color = PrilevioAiColors.foreground, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                detail.related.forEach { related ->
                    val shape = RoundedCornerShape(14.dp)
                    // clip comes before background and border, so both follow the rounded 14dp
                    // shape. The press modifier comes before the inner padding, so the whole card,
                    // padding included, responds to taps.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(shape)
                            .background(PrilevioAiColors.card)
                            .border(1.dp, PrilevioAiColors.border, shape)
                            .apdmPressable(onClick = { onOpenRelated(related) })
                            .padding(14.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                    ) {
                        Text(
                            text = "${related.category.name} · ${related.parentCategory.name}",
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 11.sp,
                        )
                        Text(
                            text = related.title,
                            color = PrilevioAiColors.foreground,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // The caption is limited to two lines with an ellipsis, so every related
                        // card stays compact.
                        Text(
                            text = related.caption,
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 12.sp,
                            lineHeight = 18.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                }
                // 相关案例没有全部展示时，提供查看全部的入口
                if (detail.relatedTotal > detail.related.size) {
                    // For example, with relatedTotal 12 and three related items shown, this row
                    // reads "查看全部 12 个相关案例". When the total equals the shown count, the row is
                    // left out.
                    Row(
                        modifier = Modifier.fillMaxWidth().apdmPressable(pressedAlpha = 0.6f, onClick = onOpenAllRelated).padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(2.dp, Alignment.CenterHorizontally),
                    ) {
                        Text(
                            text = "查看全部 ${detail.relatedTotal} 个相关案例",
                            color = PrilevioAiColors.primary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                        // The chevron has no content description because the text beside it
                        // already says what the row does.
                        Icon(
                            imageVector = PrilevioAiIcons.chevronRight,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = PrilevioAiColors.primary,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The leading top padding sits outside the background and border, so it works as the gap between
 * cards. The trailing 16dp padding is the inner inset around the content.
 */
@Composable
private fun DetailCard(content: @Composable () -> Unit) {
    val shape = RoundedCornerShape(14.dp)
    Column(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, shape)
            .padding(16.dp),
    ) { content() }
}

/**
 * The label sits above the value. The caller's modifier sets the width: half a row by weight in
 * the grid, or the full width for the scenario line.
 */
@Composable
private fun Fact(label: String, value: String, modifier: Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        Text(text = label, color = PrilevioAiColors.mutedForeground, fontSize = 11.sp)
        Text(text = value, color = PrilevioAiColors.foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}
