package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.BiVisits
import com.cyterio.inspectionkit.bi.ui.biDateChoiceOfParam
import com.cyterio.inspectionkit.bi.ui.biSaveFiltersOp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * One dashboard page (the dashboard, or one of its cards): the dashboard [store], the cards' data
 * ([cardData]), the date choice of this visit and the actions on the dashboard.
 */
class BiDashboardViewModel internal constructor(
    val dashboardId: String,
    private val api: BiDashboardApi = BiRepositoryDashboardApi(),
) : ViewModel() {
    val store = BiDashboardStore(dashboardId, api, viewModelScope)
    internal val cardData = BiCardDataStore(api, viewModelScope)
    internal val setDefault = BiSetDefault(api)
    internal val visits = BiVisits()

    private val _choice = MutableStateFlow<BiDateChoice>(BiDateChoice.Saved)
    /** The date range of this visit; Saved follows the dashboard's saved filters. */
    val choice: StateFlow<BiDateChoice> = _choice.asStateFlow()

    private val _refreshTick = MutableStateFlow(0)
    /** Bumped by [refreshAll]; part of each card's data key, so every card loads again. */
    val refreshTick: StateFlow<Int> = _refreshTick.asStateFlow()

    init {
        store.refresh()
    }

    fun pick(choice: BiDateChoice) {
        _choice.value = choice
    }

    /** The card page opens on the range its link carries (none = the saved filters). */
    fun openOn(range: String?) = pick(biDateChoiceOfParam(range))

    fun changeRange(choice: BiDateChoice) = pick(choice)

    fun refreshAll() {
        store.refresh()
        _refreshTick.value += 1
    }

    /** Renames the dashboard; true once saved. */
    suspend fun rename(name: String): Boolean =
        store.apply(listOf(BiDashboardOp.RenameDashboard(name = name)), "已重命名看板") is BiApplyOutcome.Ok

    /** Saves [choice] as the dashboard's date filter; true once saved (keeping the saved one is no change). */
    suspend fun saveFilters(choice: BiDateChoice): Boolean {
        val op = biSaveFiltersOp(choice) ?: return true
        return store.apply(listOf(op), "已保存日期筛选") is BiApplyOutcome.Ok
    }
}

/** The page model of [dashboardId] (and [cardId], for a card page) in the current view model store. */
@Composable
fun rememberBiDashboardViewModel(dashboardId: String, cardId: String? = null): BiDashboardViewModel =
    viewModel(
        key = "bi-dashboard-$dashboardId-${cardId.orEmpty()}",
        factory = BiViewModelFactory { BiDashboardViewModel(dashboardId) },
    )
