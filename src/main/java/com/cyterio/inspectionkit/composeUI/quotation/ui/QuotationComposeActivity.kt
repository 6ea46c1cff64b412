/*
 * Hosts a quotation screen and a settlement screen in one activity, switching between them with a
 * horizontal slide. Intent extras choose the task, the quotation mode and the first screen. The
 * current screen and whether quotation was entered from settlement survive recreation through the
 * saved-state bundle. The quotation view model drives navigation through one-shot effects
 * collected while started, while the settlement screen changes screens directly through callbacks.
 * A legacy view model does the printing, and its results arrive on a second collected flow that
 * shares the PDF or shows a dialog.
 */
package com.cyterio.inspectionkit.composeUI.quotation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cyterio.inspectionkit.activity.VBaseActivity
import com.cyterio.inspectionkit.composeUI.comm.DialogData
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogHost
import com.cyterio.inspectionkit.composeUI.comm.GlobalDialogManager
import com.cyterio.inspectionkit.composeUI.quotation.data.toDraft
import com.cyterio.inspectionkit.composeUI.quotation.data.toLegacySubjects
import com.cyterio.inspectionkit.composeUI.quotation.domain.QuotationMode
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationAction
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationComposeViewModel
import com.cyterio.inspectionkit.composeUI.quotation.presentation.QuotationEffect
import com.cyterio.inspectionkit.composeUI.quotation.presentation.SettlementComposeViewModel
import com.cyterio.inspectionkit.fragment.QuotationSubjectsFragment
import com.cyterio.inspectionkit.model.QuotationSubject
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view_model.QuotationPrintEvent
import com.cyterio.inspectionkit.view_model.QuotationViewModel
import kotlinx.coroutines.launch

class QuotationComposeActivity : VBaseActivity() {
    private lateinit var composeView: ComposeView
    private lateinit var viewModel: QuotationComposeViewModel
    private lateinit var settlementViewModel: SettlementComposeViewModel
    private val legacyQuotationViewModel by lazy { ViewModelProvider(this)[QuotationViewModel::class.java] }
    /**
     * Compose state, so that assigning it makes AnimatedContent recompose and animate to the other
     * screen.
     */
    private val destination = mutableStateOf(Destination.Quotation)
    /**
     * Sign of the next slide: 1 brings the new screen in from the right, -1 from the left. The
     * initial 0 is treated as 1 by transitionSpec.
     */
    private val navigationDirection = mutableStateOf(0)
    /**
     * Decides what a Close effect does: return to settlement when true, finish the activity when
     * false. It is saved and restored with the destination.
     */
    private var quotationOpenedFromSettlement = false

    override fun getRootView(): View {
        composeView = ComposeView(this).apply {
            // Disposes the composition when the view tree's lifecycle is destroyed rather than
            // when the view is detached.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        return composeView
    }

    override fun initView(onSaveInstance: Bundle?) {
        val taskNo = intent.getStringExtra(EXTRA_TASK_NO).orEmpty()
        // A missing or blank task number ends the activity before any view model is built, so
        // nothing below runs.
        if (taskNo.isBlank()) {
            ToastUtil.showShort("任务信息不存在")
            finish()
            return
        }
        val reportMode = intent.getBooleanExtra(EXTRA_REPORT_MODE, false)
        // The report flag wins over everything else; otherwise a settlement status of 2 gives
        // Confirmed, and any other status, including the default 0 for a missing extra, gives
        // Edit. For example, reportMode false with status 2 gives Confirmed.
        val mode = when {
            reportMode -> QuotationMode.Report
            intent.getIntExtra(EXTRA_SETTLEMENT_STATUS, 0) == 2 -> QuotationMode.Confirmed
            else -> QuotationMode.Edit
        }
        // ViewModelProvider only uses the factory when no instance exists yet, so after recreation
        // the existing model keeps its original taskNo and mode.
        viewModel = ViewModelProvider(
            this,
            QuotationComposeViewModel.Factory(application, taskNo, mode)
        )[QuotationComposeViewModel::class.java]
        settlementViewModel = ViewModelProvider(
            this,
            SettlementComposeViewModel.Factory(taskNo)
        )[SettlementComposeViewModel::class.java]
        // A saved destination name takes priority over the intent. A name matching no entry, or no
        // saved state at all, falls back to the startSettlement extra.
        destination.value = onSaveInstance?.getString(STATE_DESTINATION)
            ?.let { saved -> Destination.entries.firstOrNull { it.name == saved } }
            ?: if (intent.getBooleanExtra(EXTRA_START_SETTLEMENT, false)) Destination.Settlement else Destination.Quotation
        quotationOpenedFromSettlement = onSaveInstance?.getBoolean(STATE_QUOTATION_OPENED_FROM_SETTLEMENT, false) ?: false
        // Settlement data is loaded here only when starting on that screen; otherwise it is loaded
        // when an OpenSettlement effect arrives or on retry.
        if (destination.value == Destination.Settlement) settlementViewModel.load()

        // Each returned subject becomes a draft keyed by its position plus its id, or its name
        // when the id is null. For example, the second item with a null id and name "A" gets
        // "selected:1:A".
        supportFragmentManager.setFragmentResultListener("quotationComposeSelection", this) { _, bundle ->
            val legacy = bundle.getParcelableArrayList<QuotationSubject>("quotationComposeSelectionData").orEmpty()
            viewModel.onAction(QuotationAction.ReconcileSubjects(legacy.mapIndexed { index, item ->
                item.toDraft("selected:$index:${item.id ?: item.name.orEmpty()}")
            }))
        }
        // On quotation, back is handed to the view model, which may answer with Close; on
        // settlement it finishes directly.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when (destination.value) {
                    Destination.Quotation -> viewModel.onAction(QuotationAction.Back)
                    Destination.Settlement -> finish()
                }
            }
        })
        lifecycleScope.launch {
            // Effects are collected only while at least STARTED, and collection restarts each time
            // the activity starts again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.effects.collect { effect ->
                    when (effect) {
                        QuotationEffect.OpenSubjectSelector -> openSubjectSelector()
                        // Returning to settlement clears the flag and slides backwards (-1);
                        // without the flag, Close ends the activity.
                        QuotationEffect.Close -> if (quotationOpenedFromSettlement) {
                            quotationOpenedFromSettlement = false
                            navigationDirection.value = -1
                            destination.value = Destination.Settlement
                        } else finish()
                        // Settlement is reloaded on every entry so it reflects the current
                        // quotation, then slides forward.
                        QuotationEffect.OpenSettlement -> {
                            quotationOpenedFromSettlement = false
                            settlementViewModel.load()
                            navigationDirection.value = 1
                            destination.value = Destination.Settlement
                        }
                        // An absent order number becomes an empty string; the outcome comes back
                        // on printEvents, collected further down.
                        QuotationEffect.Print -> legacyQuotationViewModel.printQuotationForm(intent.getStringExtra(EXTRA_ORDER_NO).orEmpty(), "quotation-form")
                        is QuotationEffect.Message -> ToastUtil.showShort(effect.text)
                    }
                }
            }
        }

        composeView.setContent {
            val state by viewModel.uiState.collectAsState()
            val settlement by settlementViewModel.uiState.collectAsState()
            // Keyed on the message, so a new dialog appears each time it changes to a non-null
            // value; confirming the dialog sends ConsumeError back to the view model.
            LaunchedEffect(state.operationErrorMessage) {
                state.operationErrorMessage?.let { message ->
                    GlobalDialogManager.show(
                        DialogData(
                            title = "操作失败",
                            content = message,
                            onConfirm = { viewModel.onAction(QuotationAction.ConsumeError) }
                        )
                    )
                }
            }
            Box(contentAlignment = Alignment.TopStart) {
                // With direction 1, the incoming screen starts one full width to the right and the
                // outgoing screen leaves to the left; -1 mirrors this. Both slides take 260 ms.
                AnimatedContent(
                    targetState = destination.value,
                    transitionSpec = {
                        val direction = navigationDirection.value.takeIf { it != 0 } ?: 1
                        slideInHorizontally(animationSpec = tween(260)) { fullWidth -> direction * fullWidth } togetherWith
                            slideOutHorizontally(animationSpec = tween(260)) { fullWidth -> -direction * fullWidth }
                    },
                    label = "quotationDestination"
                ) { currentDestination ->
                    when (currentDestination) {
                        Destination.Quotation -> QuotationScreen(
                            state = state,
                            onAction = viewModel::onAction
                        )
                        // Back on this screen finishes the activity, while opening quotation sets
                        // the flag so that a later Close returns here instead of finishing.
                        Destination.Settlement -> SettlementScreen(
                            state = settlement,
                            onBack = { finish() },
                            onRetry = settlementViewModel::load,
                            onOpenQuotation = {
                                quotationOpenedFromSettlement = true
                                navigationDirection.value = 1
                                destination.value = Destination.Quotation
                            },
                            onPrintSettlement = {
                                legacyQuotationViewModel.printQuotationForm(intent.getStringExtra(EXTRA_ORDER_NO).orEmpty(), "settlement-form")
                            }
                        )
                    }
                }
                // Placed after the animated content inside the Box, so dialogs draw above
                // whichever screen is showing.
                GlobalDialogHost()
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // A successful print shares the PDF at the returned path; a failure shows its
                // message in a dialog with no confirm action.
                legacyQuotationViewModel.printEvents.collect { event ->
                    when (event) {
                        is QuotationPrintEvent.Printed -> CommUtil.sharePDF(event.path)
                        is QuotationPrintEvent.Failed -> GlobalDialogManager.show(
                            DialogData(
                                title = "打印失败",
                                content = event.message
                            )
                        )
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored by enum name and matched by name in initView, so renaming an entry makes a saved
        // value fall back to the intent.
        outState.putString(STATE_DESTINATION, destination.value.name)
        outState.putBoolean(STATE_QUOTATION_OPENED_FROM_SETTLEMENT, quotationOpenedFromSettlement)
        super.onSaveInstanceState(outState)
    }

    private fun openSubjectSelector() {
        // With no draft yet, the selector opens with an empty list. Picks come back through the
        // result listener registered in initView under its key.
        val draft = viewModel.uiState.value.draft
        val selected = draft?.toLegacySubjects() ?: arrayListOf()
        QuotationSubjectsFragment.newInstance(selected).show(supportFragmentManager, "quotationTemplate")
    }

    private enum class Destination { Quotation, Settlement }

    companion object {
        private const val EXTRA_TASK_NO = "taskNo"
        private const val EXTRA_ORDER_NO = "orderNo"
        private const val EXTRA_SETTLEMENT_STATUS = "settlementStatus"
        private const val EXTRA_START_SETTLEMENT = "startSettlement"
        private const val EXTRA_REPORT_MODE = "reportMode"
        private const val STATE_DESTINATION = "quotationDestination"
        private const val STATE_QUOTATION_OPENED_FROM_SETTLEMENT = "quotationOpenedFromSettlement"

        /**
         * startSettlement defaults to true when the status is 2, so a confirmed settlement opens
         * on the settlement screen unless the caller overrides it. A null taskNo leads initView to
         * finish at once.
         */
        fun startActivity(
            context: Context,
            taskNo: String?,
            orderNo: String?,
            settlementStatus: Int,
            startSettlement: Boolean = settlementStatus == 2,
            reportMode: Boolean = false
        ) {
            context.startActivity(
                Intent(context, QuotationComposeActivity::class.java)
                    .putExtra(EXTRA_TASK_NO, taskNo)
                    .putExtra(EXTRA_ORDER_NO, orderNo)
                    .putExtra(EXTRA_SETTLEMENT_STATUS, settlementStatus)
                    .putExtra(EXTRA_START_SETTLEMENT, startSettlement)
                    .putExtra(EXTRA_REPORT_MODE, reportMode)
            )
        }
    }
}
