/*
 * Shows the coaching collections as a two-column catalogue driven by a view model's state flow.
 * CoachingCollectionsScreen gets a CoachingCollectionsViewModel through a factory and collects its
 * state with lifecycle awareness. It then renders one of three branches: an empty view with a
 * retry on failure, a spinner while loading, or a scrolling grid once ready. Each tile is a
 * CollectionCard, and pressing one asks the navigator to open the Collection screen for that
 * collection's slug.
 */
package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.cyterio.inspectionkit.apdm.ui.components.ApdmSpinner
import com.cyterio.inspectionkit.apdm.ui.components.apdmPressable
import com.cyterio.inspectionkit.coaching.domain.CoachingCollection
import com.cyterio.inspectionkit.coaching.navigation.CoachingScreen
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

/**
 * Used both to chunk the list into rows and to count the filler spacers a short row needs, so
 * changing it keeps the two in step.
 */
private const val CollectionColumns = 2

/**
 * All collections as a two-column catalogue. Each tile opens that collection's screen.
 */
@Composable
fun CoachingCollectionsScreen(navigator: PrilevioAiNavigator, onBack: () -> Unit) {
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so the factory
    // lambda runs only when none exists yet, and recompositions reuse the same view model and its
    // loaded state.
    val viewModel: CoachingCollectionsViewModel =
        viewModel(factory = CoachingViewModelFactory { CoachingCollectionsViewModel() })
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the when below.
    val state by viewModel.state.collectAsStateWithLifecycle()

    CoachingPage(title = "全部合集", onBack = onBack) {
        // Binding the state to a local lets the Ready branch smart-cast to reach its catalogue,
        // which a delegated property cannot do.
        when (val current = state) {
            // Retry is wired to the view model's reload method reference.
            CollectionCatalogueState.Failed ->
                CoachingEmpty("合集暂时没加载出来", viewModel::reload, true)

            CollectionCatalogueState.Loading ->
                ApdmSpinner(Modifier.padding(top = 48.dp))

            is CollectionCatalogueState.Ready -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 40.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // chunked splits the list into rows of at most two, so five collections give rows
                // of 2, 2 and 1, and the last row gets one spacer from the repeat below. An empty
                // list gives no rows and an empty scroll area.
                current.catalogue.collections.chunked(CollectionColumns).forEach { row ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Every tile gets weight 1, so the tiles in a row share its width equally
                        // after the 10 dp gaps.
                        row.forEach { collection ->
                            CollectionCard(
                                collection = collection,
                                modifier = Modifier.weight(1f),
                                onPress = {
                                    navigator.openCoaching(CoachingScreen.Collection(collection.slug))
                                },
                            )
                        }
                        // Hold the last row's tiles to one column so a lone tile
                        // doesn't stretch across the screen.
                        repeat(CollectionColumns - row.size) {
                            Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

/**
 * The caller's modifier is applied first, so the weight given by the row reaches the outer Column.
 */
@Composable
fun CollectionCard(
    collection: CoachingCollection,
    modifier: Modifier = Modifier,
    onPress: () -> Unit,
) {
    // The same shape serves clip and border, so the outline matches the clipped corners.
    val shape = RoundedCornerShape(14.dp)
    // Order matters here: clip comes before background so the fill follows the rounded corners,
    // and the press modifier comes before padding so it also covers the padded area.
    Column(
        modifier = modifier
            .clip(shape)
            .background(PrilevioAiColors.card)
            .border(1.dp, PrilevioAiColors.border, shape)
            .apdmPressable(onPress)
            .padding(horizontal = 12.dp, vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CollectionIllustration(collection.slug, size = 84.dp)
        // The name is cut to one line with an ellipsis, so its length doesn't change the tile's
        // height.
        Text(
            text = collection.name,
            modifier = Modifier.padding(top = 12.dp),
            color = PrilevioAiColors.foreground,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
        )
        // caseCount goes straight into the label, with no special case for zero or one.
        Text(
            text = "${collection.caseCount} 个场景",
            modifier = Modifier.padding(top = 2.dp),
            color = PrilevioAiColors.mutedForeground,
            fontSize = 12.sp,
        )
    }
}
