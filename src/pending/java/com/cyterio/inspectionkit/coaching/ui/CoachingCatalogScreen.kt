package com.cyterio.inspectionkit.coaching.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.coaching.domain.CoachingNamedItem
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.PrilevioAiNavigator

private const val EndNoticeMin = 10
private val LoadAhead: Dp = 600.dp

@Composable
fun CoachingCatalogScreen(
    navigator: PrilevioAiNavigator,
    collection: String?,
    tag: String?,
    tagName: String?,
    onBack: () -> Unit,
) {
    // The factory is only called when this screen's owner holds no view model of this type yet.
    val createViewModel: () -> ViewModel = remember(collection, tag) {
        { CoachingCatalogViewModel(collection, tag) }
    }
    val viewModel: CoachingCatalogViewModel = viewModel(factory = CoachingViewModelFactory(createViewModel))
    val search = viewModel.search
    val queryState by search.request.collectAsStateWithLifecycle()
    val searchState by search.state.collectAsStateWithLifecycle()
    val catalogue by viewModel.catalogue.collectAsStateWithLifecycle()
    // A tag passed in becomes one chip labelled with tagName, or with the raw tag when tagName is
    // null; no tag gives an empty list.
    val requestFlagTags = remember(tagName, tag) {
        tag?.let { listOf(CoachingNamedItem(it, tagName ?: it)) }.orEmpty()
    }
    // Saveable, so an open sheet stays open after a configuration change.
    var filtersOpen by rememberSaveable { mutableStateOf(false) }
    // A null tags field counts as no tags. This is recomputed whenever the query, catalogue or
    // passed-in tags change.
    val selectedFilters = remember(queryState, catalogue, requestFlagTags) {
        selectedCaseFilters(
            queryState,
            caseFilterSections(catalogue, queryState.tags ?: emptyList(), requestFlagTags),
        )
    }
    CoachingPage("案例库", onBack) {
        CatalogView(
            query = queryState,
            searchState = searchState,
            catalogue = catalogue,
            selectedFilters = selectedFilters,
            onQueryChange = search::editQuery,
            onQuerySubmit = search::submit,
            onCollectionSelected = { collection ->
                search.change {
                    // Switching collection empties every tag, vertical, symptom and part filter,
                    // so choices made under the previous collection do not carry over.
                    copy(
                        collection = collection,
                        tags = emptyList(),
                        verticals = emptyList(),
                        symptoms = emptyList(),
                        parts = emptyList(),
                    )
                }
            },
            onCollectionFull = { navigator.to("coaching/collections") },
            onBack = { navigator.back() },
            onOpenFilters = { filtersOpen = true },
            onResetFilters = { search.change(CaseSearchResetUseCase()) },
            onFilterChange = search::change,
            onCase = { item -> navigator.to("coaching/case/${item.caseId}") },
            onClearQuery = { search.clear(CaseSearchField.Query) },
            onClearFilters = {
                search.clear(
                    CaseSearchField.Tags,
                    CaseSearchField.Verticals,
                    CaseSearchField.Symptoms,
                    CaseSearchField.Parts,
                )
            },
        )
    }
    // The sheet edits a draft; only onApply writes it into the search, and dismissing discards it.
    if (filtersOpen) {
        CaseFilterSheet(
            request = queryState,
            catalogue = catalogue,
            requestFlagTags = requestFlagTags,
            onApply = { draft ->
                search.change { draft }
                filtersOpen = false
            },
            onDismiss = { filtersOpen = false },
        )
    }
}
