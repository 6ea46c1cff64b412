/*
 * Saves a name from a prompt. Create makes a dashboard and opens its id, while Rename renames the
 * prompt's item. The prompt closes only on success, and other failures are logged and shown
 * through errorState.
 */
package com.cyterio.inspectionkit.bi.ui.list

import android.util.Log
import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.bi.data.biErrorMessage
import com.cyterio.inspectionkit.bi.ui.isBiRevisionConflict
import java.util.concurrent.CancellationException

internal class SubmitNameAction(
    private val current: NamePrompt?,
    private val viewModel: BiDashboardListViewModel,
    private val name: String,
    private val onOpen: (String) -> Unit,
    private val busyState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val promptState: MutableState<NamePrompt?>,
) {
    suspend operator fun invoke() {
        busyState.value = true
        // Cleared first so that a stale message never outlives a new attempt.
        errorState.value = null
        try {
            when (val prompt = current) {
                NamePrompt.Create -> {
                    val dashboard = viewModel.create(name)
                    promptState.value = null
                    onOpen(dashboard.id)
                }
                is NamePrompt.Rename -> {
                    viewModel.rename(prompt.item, name)
                    promptState.value = null
                }
                // With no open prompt there is nothing to save, but the busy flag still toggles.
                null -> Unit
            }
        } catch (e: CancellationException) {
            throw e
        } catch (throwable: Throwable) {
            runCatching { Log.e("BiDashboard", "BI dashboard name failed", throwable) }
            // A revision conflict reloads the list before the message asks the user to retry.
            if (throwable.isBiRevisionConflict()) viewModel.refresh()
            errorState.value =
                if (throwable.isBiRevisionConflict()) {
                    "看板刚被修改过，已刷新，请再试一次。"
                } else {
                    biErrorMessage(throwable, "没有保存成功，请稍后重试。")
                }
        } finally {
            // Runs on success, failure and cancellation, so the busy flag never stays set.
            busyState.value = false
        }
    }
}
