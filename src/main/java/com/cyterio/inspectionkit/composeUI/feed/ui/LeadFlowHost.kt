/*
 * Hosts a small navigation graph for one lead. It has a detail screen, plus screens to log an
 * activity, create a reservation and view a reservation. A single LeadDetailViewModel, keyed by
 * the lead id, drives all of them. Every screen reads the same collected uiState, and screen
 * callbacks either call view model methods or navigate. Effects open the lead on entry, refresh it
 * when the detail route is shown again after another route, and pass each new lead value to
 * onLeadUpdated. A system back press pops the inner stack first and calls onExit only when nothing
 * could be popped.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cyterio.inspectionkit.composeUI.feed.model.Lead
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadDetailViewModel
import com.cyterio.inspectionkit.composeUI.popBackStackIfCurrent
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams

@Composable
fun LeadFlowHost(
    leadId: String,
    onExit: () -> Unit,
    onOpenServiceRecord: (ServiceRecordEntryParams) -> Unit,
    onLeadUpdated: (Lead) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val navController = rememberNavController()
    // The key includes the lead id, so a different leadId gets its own view model instance instead
    // of reusing another lead's state.
    val viewModel: LeadDetailViewModel = viewModel(key = "lead_flow_$leadId")
    val state by viewModel.uiState.collectAsState()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // Remembered across recompositions so the route effect can compare the current route with the
    // last one it saw; null means no route has been recorded yet.
    var previousRoute by remember { mutableStateOf<String?>(null) }

    // Reruns whenever leadId changes; a blank id leaves the flow instead of asking the view model
    // to open it.
    LaunchedEffect(leadId) {
        if (leadId.isBlank()) {
            onExit()
        } else {
            viewModel.openLead(leadId)
        }
    }

    // Reload the lead when coming back to the detail screen from another route.
    LaunchedEffect(currentRoute) {
        // The null check skips the first arrival at the start destination, so null -> detail does
        // not refresh, while log_activity -> detail does.
        if (currentRoute == DETAIL_ROUTE && previousRoute != null && previousRoute != DETAIL_ROUTE) {
            viewModel.refresh()
        }
        // Stored after the check so the next run compares against this route, not the one before
        // it.
        previousRoute = currentRoute
    }

    // Keyed on the lead value, so onLeadUpdated runs again only when that lead changes, not on
    // every other uiState emission.
    LaunchedEffect(state.detail?.lead) {
        state.detail?.lead?.let(onLeadUpdated)
    }

    BackHandler {
        // popBackStack returns false when nothing could be popped, which is the case while detail
        // is the only entry, so that press leaves the flow.
        if (!navController.popBackStack()) {
            onExit()
        }
    }

    NavHost(
        navController = navController,
        startDestination = DETAIL_ROUTE,
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        composable(DETAIL_ROUTE) {
            // The screen's own back action calls onExit directly rather than popping. Opening the
            // log first clears activity media, so a new entry starts without attachments left from
            // an earlier visit.
            LeadDetailScreen(
                uiState = state,
                onBack = onExit,
                onRefresh = viewModel::refresh,
                onOpenLog = {
                    viewModel.clearActivityMedia()
                    navController.navigate(LOG_ROUTE)
                },
                onOpenReservation = { navController.navigate(RESERVATION_ROUTE) },
                onOpenReservationDetail = { reservationId ->
                    navController.navigate("reservation_detail/$reservationId")
                },
                onAdvance = viewModel::transitionLead,
                onLossReview = viewModel::setItemDecision,
                onRemoveInspectionItem = viewModel::removeItem,
                onIntentionChanged = viewModel::setLeadIntention,
                onTargetDateChanged = viewModel::updateTargetServiceDate,
                onAssignChanged = viewModel::updateAssignee,
                onLoadAdvisors = viewModel::loadAssignees,
                onVisibilityChanged = viewModel::updateVisibility,
                onCustomerInfoChanged = viewModel::updateCustomerInfo,
                onAddMaintenance = viewModel::addMaintenanceItems,
                onAddCatalogItems = viewModel::addCatalogItems,
                onUploadMessageMedias = viewModel::uploadMessageMedias,
                onRemoveMessageMedia = viewModel::removeMessageMedia,
                onRetryMessageMedia = viewModel::retryMessageMedia,
                onDeleteMessage = viewModel::deleteMessage,
                onOpenServiceRecord = onOpenServiceRecord,
                onSendMessage = viewModel::sendMessage,
            )
        }

        composable(LOG_ROUTE) {
            // Activity media is a separate list from message media in the ui state. It is cleared
            // on this screen's back action as well as before entering.
            LeadLogActivityScreen(
                submitting = state.submitting,
                mediaItems = state.activityMediaItems,
                onBack = {
                    viewModel.clearActivityMedia()
                    navController.popBackStackIfCurrent(LOG_ROUTE)
                },
                onUploadMessageMedias = viewModel::uploadActivityMedias,
                onRemoveMessageMedia = viewModel::removeActivityMedia,
                onRetryMessageMedia = viewModel::retryActivityMedia,
                onSubmit = { channel, status, notes, outcome, attachments ->
                    viewModel.logActivity(
                        channel,
                        status,
                        notes,
                        outcome,
                        attachments
                    ) {
                        // Runs as the completion callback passed to logActivity, using the same
                        // route-checked pop as the back action rather than a plain pop.
                        navController.popBackStackIfCurrent(LOG_ROUTE)
                    }
                }
            )
        }

        composable(RESERVATION_ROUTE) {
            LeadCreateReservationScreen(
                detail = state.detail,
                submitting = state.submitting,
                onBack = {
                    navController.popBackStackIfCurrent(RESERVATION_ROUTE)
                },
                onSubmit = { request ->
                    viewModel.createReservation(request) { reservationId ->
                        if (navController.currentDestination?.route != RESERVATION_ROUTE) {
                            // The user may have left the form before the result arrives; returning
                            // here leaves the back stack as it is.
                            return@createReservation
                        }
                        // A blank id gives no reservation to show, so the form just closes.
                        if (reservationId.isBlank()) {
                            navController.popBackStackIfCurrent(RESERVATION_ROUTE)
                        } else {
                            navController.navigate("reservation_detail/$reservationId") {
                                // Removing the form from the stack means back from the reservation
                                // detail returns to the lead detail, not to the submitted form.
                                popUpTo(RESERVATION_ROUTE) { inclusive = true }
                            }
                        }
                    }
                }
            )
        }

        composable(RESERVATION_DETAIL_ROUTE) { entry ->
            ReservationDetailScreen(
                reservationId = entry.arguments?.getString(RESERVATION_DETAIL_ARG_RESERVATION_ID).orEmpty(),
                onBack = {
                    navController.popBackStackIfCurrent(RESERVATION_DETAIL_ROUTE)
                }
            )
        }
    }
}

private const val DETAIL_ROUTE = "detail"
private const val LOG_ROUTE = "log_activity"
private const val RESERVATION_ROUTE = "create_reservation"
/**
 * The placeholder name must equal RESERVATION_DETAIL_ARG_RESERVATION_ID; navigate calls fill it in
 * as "reservation_detail/" followed by the id.
 */
private const val RESERVATION_DETAIL_ROUTE = "reservation_detail/{reservationId}"
private const val RESERVATION_DETAIL_ARG_RESERVATION_ID = "reservationId"
