/*
 * Keeps the AI home screen's suggestions and recent activity as state flows filled from
 * AiAssistantRepository. Suggestions load once when the view model is created and again on each
 * loadSuggestions call. Each new call cancels any earlier load, so only the newest result is
 * written. Activity loads only when a caller suspends on loadActivity.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.composeUI.zhicheai.home.AiHomeSuggestionsState
import com.cyterio.inspectionkit.network.ai.AiAssistantRepository
import com.cyterio.inspectionkit.network.ai.AiHomeActivityResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * AI 助手主页的 ViewModel：加载首页建议和最近动态。
 */
class PrilevioAiHomeViewModel(
  private val repository: AiAssistantRepository = AiAssistantRepository(),
) : ViewModel() {
  private val _suggestions = MutableStateFlow(AiHomeSuggestionsState())
  val suggestions: StateFlow<AiHomeSuggestionsState> = _suggestions.asStateFlow()

  private val _activity = MutableStateFlow<AiHomeActivityResult?>(null)
  val activity: StateFlow<AiHomeActivityResult?> = _activity.asStateFlow()

  private var suggestionsJob: Job? = null

  init { loadSuggestions() }

  fun loadSuggestions() {
    suggestionsJob?.cancel()
    // Clears the previous items or failed flag at once, before the new request finishes.
    _suggestions.value = AiHomeSuggestionsState()
    suggestionsJob = viewModelScope.launch {
      _suggestions.value = try {
        AiHomeSuggestionsState(items = repository.getHomeSuggestions().items)
      } catch (e: CancellationException) { throw e } catch (e: Exception) {
        Log.e("PrilevioAi", "AI home suggestions failed", e)
        AiHomeSuggestionsState(failed = true)
      }
    }
  }

  suspend fun loadActivity() {
    // This runs in the caller's coroutine and is not tracked as a job. On an error the previous
    // value stays, which is null until the first success.
    try { _activity.value = repository.getHomeActivity() } catch (e: CancellationException) { throw e } catch (e: Exception) {
      Log.e("PrilevioAi", "AI home activity failed", e)
    }
  }
}
