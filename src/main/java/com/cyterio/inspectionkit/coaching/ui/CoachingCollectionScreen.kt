/*
 * Shows one coaching collection, chosen by slug: a header with illustration, name, case count and
 * optional description, then the collection's cases as tappable cards. A view model keyed by the
 * slug exposes two separate flows, a catalogue state and a case-list state, and each drives its
 * own part of the page. The catalogue decides between a full-height error, a not-found message and
 * the content. The case state then picks a spinner, a retry message, an empty message or the card
 * list. Tapping a card pushes that case's screen through the navigator.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

const val CoachingCollectionLimit: Int = 100

/**
 * The slug picks both the view model instance and the matching entry in the catalogue. The
 * remember(slug) around the factory lambda keeps the same creator across recompositions until the
 * slug changes.
 */
@Composable
fun CoachingCollectionScreen(
    navigator: PrilevioAiNavigator,
    slug: String,
    onBack: () -> Unit,
) {
    // One view model per collection slug.
    val viewModel: CoachingCollectionViewModel = viewModel(
        key = "coaching-collection-$slug",
        factory = CoachingViewModelFactory(remember(slug) { { CoachingCollectionViewModel(slug) } }),
    )
    // Both flows are collected only while the lifecycle is at least STARTED, and each new value
    // recomposes the screen.
    val catalogue by viewModel.catalogue.collectAsStateWithLifecycle()
    val cases by viewModel.cases.collectAsStateWithLifecycle()

    CoachingPage(
        title = "合集",
        onBack = onBack,
    ) {
        // This stays null while the catalogue is not Ready, such as during loading, and also when
        // no collection has this slug. The when below tells these cases apart.
        val collection = (catalogue as? CollectionCatalogueState.Ready)
            ?.catalogue
            ?.collections
            ?.firstOrNull { it.slug == slug }

        when {
            // A failed catalogue replaces the whole page with a retry, so cases that loaded
            // successfully are not shown.
            catalogue is CollectionCatalogueState.Failed -> CoachingEmpty(
                message = "合集暂时没加载出来",
                onRetry = viewModel::reloadCatalogue,
                fullHeight = true,
            )

            // The catalogue loaded but lacks this slug. No retry is offered, since reloading the
            // same catalogue would not change the result.
            catalogue is CollectionCatalogueState.Ready && collection == null -> CoachingEmpty(
                message = "没有找到这个合集",
                fullHeight = true,
            )

            else -> {
                // Collection header followed by its case list.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .navigationBarsPadding()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 40.dp),
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        CollectionIllustration(slug = slug, size = 72.dp)
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            // While the catalogue is still loading, a single space keeps the line
                            // at full height. The header therefore does not jump when the name
                            // arrives.
                            Text(
                                text = collection?.name ?: " ",
                                color = PrilevioAiColors.foreground,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            // A collection with caseCount 12 renders as "12 个场景". A single space
                            // fills the line until then.
                            Text(
                                text = collection?.let { "${it.caseCount} 个场景" } ?: " ",
                                color = PrilevioAiColors.mutedForeground,
                                fontSize = 12.sp,
                            )
                        }
                    }
                    // A null or blank description is skipped entirely, so its top padding never
                    // appears on its own.
                    collection?.description?.takeIf { it.isNotBlank() }?.let { description ->
                        Text(
                            text = description,
                            modifier = Modifier.padding(top = 12.dp),
                            color = PrilevioAiColors.mutedForeground,
                            fontSize = 13.sp,
                            lineHeight = 20.sp,
                        )
                    }

                    Box(modifier = Modifier.fillMaxWidth().padding(top = 20.dp)) {
                        // Loading and Failed are matched as single objects and Ready with a type
                        // check. Any other state falls to the final branch and renders nothing.
                        when (val state = cases) {
                            CaseListState.Loading -> ApdmSpinner(modifier = Modifier.padding(top = 12.dp))
                            CaseListState.Failed -> CoachingEmpty(
                                message = "案例暂时没加载出来",
                                onRetry = viewModel::reloadCases,
                            )

                            is CaseListState.Ready -> {
                                // A loaded but empty list gets a plain message with no retry,
                                // unlike the Failed branch.
                                if (state.cases.isEmpty()) {
                                    CoachingEmpty("这个合集还没有案例")
                                } else {
                                    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                        // Each card opens its case on top of this screen.
                                        state.cases.forEach { item ->
                                            CaseCard(
                                                card = item,
                                                onClick = { navigator.openCoaching(CoachingScreen.Case(item.id, push = true)) },
                                            ) {
                                                // Only the first three tags reach the card's
                                                // trailing slot, which keeps each card compact.
                                                CaseTags(tags = item.tags, max = 3)
                                            }
                                        }
                                    }
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
