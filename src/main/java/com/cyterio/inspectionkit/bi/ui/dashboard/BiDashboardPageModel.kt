package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.bi.domain.BiDashboardOp
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiDashboardGrantInput
import com.cyterio.inspectionkit.bi.domain.BiDashboardRevisionView
import com.cyterio.inspectionkit.bi.domain.BiDashboardVisibility
import com.cyterio.inspectionkit.bi.ui.BiCardResults
import com.cyterio.inspectionkit.bi.ui.BiDashboardHost
import com.cyterio.inspectionkit.bi.ui.sharing.BiSharingSource
import com.cyterio.inspectionkit.bi.domain.BiCardView
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.ui.editor.BiCardEditor
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorLoaded
import com.cyterio.inspectionkit.bi.ui.editor.BiEditorTarget
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.cyterio.inspectionkit.bi.ui.BiDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiDateChoice
import com.cyterio.inspectionkit.bi.ui.BiRepositoryDashboardApi
import com.cyterio.inspectionkit.bi.ui.BiViewModelFactory
import com.cyterio.inspectionkit.bi.ui.BiVisits
import com.cyterio.inspectionkit.bi.ui.biChatUndoAnswer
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
    cardId: String? = null,
) : ViewModel() {
    val store = BiDashboardStore(dashboardId, api, viewModelScope)
    internal val cardData = BiCardDataStore(api, viewModelScope)
    internal val setDefault = BiSetDefault(api)
    internal val visits = BiVisits()

    /** The page's AI chat, about this dashboard (or its card); a settled BI answer reloads the dashboard. */
    val chat = BiPageChat(AiAssistantRepository(), viewModelScope, biPageContext(dashboardId, cardId), store::settleChatTap)

    /** What the chat's cards see of this dashboard: its revision and the ghost cards they preview. */
    val host = BiDashboardHost(
        dashboardId,
        store.state.map { (it as? BiDashboardState.Ready)?.dashboard?.revision ?: 0 }
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0),
        reveal = { chat.setVisible(false) },
    )

    /** The cards' loaded results, which the export panel previews. */
    internal val results = BiCardResults()

    /** The dashboard's sharing: its grants, the store's members, and saving visibility then grants. */
    internal val sharing = object : BiSharingSource {
        override suspend fun grants() = api.grants(dashboardId)
        override suspend fun members() = api.storeMembers()
        override suspend fun save(
            before: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>,
            after: Pair<BiDashboardVisibility, List<BiDashboardGrantInput>>,
        ) {
            if (after.first != before.first) api.setVisibility(dashboardId, after.first)
            if (after.second != before.second) api.replaceGrants(dashboardId, after.second)
        }
    }

    private val _editor = MutableStateFlow<BiCardEditor?>(null)
    /** The open card editor, if any. */
    internal val editor: StateFlow<BiCardEditor?> = _editor.asStateFlow()

    /** Editing [card] at the dashboard's current revision; null until the dashboard has loaded. */
    internal fun editTarget(card: BiCardView, loaded: BiEditorLoaded?): BiEditorTarget? =
        store.dashboard?.let { BiEditorTarget.Edit(card, it.revision, loaded) }

    /** Opens the card editor on [target], previewing under [filters]. */
    internal fun openEditor(target: BiEditorTarget, filters: BiDashboardFilters) {
        _editor.value = BiCardEditor(api, store, target, filters, viewModelScope)
    }

    fun closeEditor() {
        _editor.value = null
    }

    /** The dashboard's revisions, newest first, for the revisions panel. */
    suspend fun revisions(): List<BiDashboardRevisionView> = api.revisions(dashboardId)

    private val _renameError = MutableStateFlow<String?>(null)
    /** Why the last rename was refused, shown in the rename panel. */
    val renameError: StateFlow<String?> = _renameError.asStateFlow()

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

    /** Renames the dashboard; true once saved, else the refusal shows in [renameError]. */
    suspend fun rename(name: String): Boolean {
        val outcome = store.apply(listOf(BiDashboardOp.RenameDashboard(name = name)), "已重命名看板")
        _renameError.value = (outcome as? BiApplyOutcome.Refused)?.message
        return outcome is BiApplyOutcome.Ok
    }

    fun clearRenameError() {
        _renameError.value = null
    }

    /** Opens the AI chat panel of this page. */
    fun askAi() = chat.setVisible(true)

    /** The undo toast's action: undoes the dashboard's last change; one the AI chat made is undone through the chat. */
    fun undoToast() {
        biChatUndoAnswer(dashboardId, store.toast.value)?.let { chat.answer(it); return }
        viewModelScope.launch { store.undo() }
    }

    /** Sets the dashboard's palette; true once saved. */
    suspend fun setPalette(palette: BiPalette): Boolean =
        store.apply(listOf(BiDashboardOp.SetPalette(palette)), "已更换配色") is BiApplyOutcome.Ok

    /** Drops the cards' narrow-layout heights. */
    suspend fun resetNarrow() {
        val layout = store.dashboard?.layout ?: return
        store.apply(listOf(BiDashboardOp.SetLayout(biWithoutNarrowRows(layout))), "已重置布局")
    }

    override fun onCleared() {
        chat.dispose()
    }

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
        factory = BiViewModelFactory { BiDashboardViewModel(dashboardId, cardId = cardId) },
    )
