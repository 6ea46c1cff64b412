/*
 * Shows a Compose picker for adding construction items to the task whose number arrives as an
 * intent extra. getRootView creates the ComposeView, and initView later fills it, so initView
 * relies on getRootView having set composeView first. initView gets ConstructionScheduleViewModel,
 * renders ServiceItemPickerScreen from its uiState, and routes each user action back to a
 * view-model call. Effects keyed on state fields trigger the load, show one-shot error toasts, and
 * post the result after a commit.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.composeUI.comm.Colors
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.servicecatalog.model.ServiceItemPickerMode
import com.cyterio.inspectionkit.composeUI.servicecatalog.ui.ServiceItemPickerScreen
import com.cyterio.inspectionkit.composeUI.servicecatalog.viewmodel.ConstructionScheduleViewModel
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.ToastUtil

class ConstructItemActivity : VBaseActivity() {
    companion object {
        const val INSPECTION_CATE: String = "检测项目"
        private const val EXTRA_TASK_NO = "taskNo"

        /**
         * A null taskNo is still stored as the extra, and initView then reads it as empty and
         * closes the screen with a toast.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, ConstructItemActivity::class.java)
            intent.putExtra(EXTRA_TASK_NO, taskNo)
            context.startActivity(intent)
        }
    }

    private lateinit var composeView: ComposeView

    override fun getRootView(): View {
        composeView = ComposeView(this).apply {
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // when the view is merely detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        return composeView
    }

    override fun initView(onSaveInstance: Bundle?) {
        // orEmpty turns a missing extra into an empty string, so the isBlank check covers both a
        // null value and a whitespace-only value.
        val taskNo = intent.getStringExtra(EXTRA_TASK_NO).orEmpty()
        if (taskNo.isBlank()) {
            ToastUtil.showShort("任务信息不存在")
            finish()
            return
        }
        // The view model is scoped to this activity, so the same instance survives configuration
        // changes along with its selection state.
        val viewModel = ViewModelProvider(this)[ConstructionScheduleViewModel::class.java]
        composeView.setContent {
            val state by viewModel.uiState.collectAsState()
            // Keyed on taskNo, so load runs when this effect enters the composition, not on every
            // recomposition.
            LaunchedEffect(taskNo) { viewModel.load(taskNo) }
            // Each new non-null submitError is toasted and then consumed, so the view model can
            // clear it.
            LaunchedEffect(state.submitError) {
                state.submitError?.let {
                    ToastUtil.showShort(it)
                    viewModel.consumeSubmitError()
                }
            }
            // Once the jobs are committed, broadcast them and close the screen
            LaunchedEffect(state.submitRevision) {
                // A null revision skips the effect; any non-null value is the payload posted on
                // RxBus before the activity finishes.
                state.submitRevision?.let {
                    RxBus.getDefault().post(EventType.TYPE_COMMIT_JOB, it)
                    finish()
                }
            }
            Box(modifier = Modifier.fillMaxSize()) {
                // selectedKeys and selectedItems come from the same map, so they describe the same
                // selection.
                ServiceItemPickerScreen(
                    state = state.catalog,
                    categories = state.catalog.categories,
                    selectedKeys = state.selectedItems.keys,
                    selectedItems = state.selectedItems.values.toList(),
                    pickerMode = ServiceItemPickerMode.ConstructionSchedule,
                    title = "添加施工项目",
                    onBack = { finish() },
                    onRetry = { viewModel.retry() },
                    onQueryChange = { viewModel.updateQuery(it) },
                    onToggleSelection = { viewModel.toggleItem(it) },
                    onRemoveSelection = { viewModel.clearItems(it) },
                    assigneeAvatarUrls = state.initialAssignments,
                    selectedSectionTitle = "已选",
                    readOnlyItemIds = state.readonlyKeys,
                    onCreateProject = { viewModel.addItem(it) },
                    onConfirm = { viewModel.commit(taskNo, it) }
                )
                // A dimmed, centred progress overlay is drawn over the picker while a submit is in
                // progress.
                if (state.submitting) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.18f)),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Colors.colorBlue)
                    }
                }
                // GlobalDialogHost is placed last in the Box, so any dialog it shows draws above
                // both the picker and the overlay.
                GlobalDialogHost()
            }
        }
    }
}
