/*
 * Shows one reservation and the actions the store can take on it. The view model is keyed by the
 * reservation id, so each reservation gets its own instance from the enclosing ViewModelStore, and
 * load runs whenever the id changes. An effect remembers the last status it saw and calls
 * onStatusChanged only when a later status differs, so the first load never triggers it. While the
 * view model reports submitting, every action chip is disabled.
 */
package com.cyterio.inspectionkit.composeUI.feed.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyterio.inspectionkit.composeUI.feed.screen.FeedSearchField
import com.cyterio.inspectionkit.composeUI.feed.screen.detailLines
import com.cyterio.inspectionkit.composeUI.feed.screen.statusLabel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationDetailViewModel

/**
 * One reservation: its details, and the steps the store takes with it (confirm, arrived, no-show,
 * cancel), a new arrival time, and deleting it (which leaves the screen). [onStatusChanged] runs
 * each time a step changed the reservation's status.
 */
@Composable
fun ReservationDetailScreen(reservationId: String, onBack: () -> Unit, onStatusChanged: () -> Unit = {}) {
    // The key string ties the view model to this id. Opening a second reservation from the same
    // owner therefore gets a separate instance rather than reusing this one.
    val viewModel: ReservationDetailViewModel = viewModel(key = "reservation_$reservationId")
    val state by viewModel.uiState.collectAsState()
    // The arrival draft survives recreation. shownStatus is plain remember, so after recreation
    // the first status seen becomes the baseline again and does not fire onStatusChanged.
    var arrival by rememberSaveable { mutableStateOf("") }
    var shownStatus by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(reservationId) { viewModel.load(reservationId) }
    // A null status leaves shownStatus untouched. For example, the first load of "pending" only
    // records it. If a later action turns it into "confirmed", onStatusChanged fires once and the
    // new value becomes the baseline.
    LaunchedEffect(state.reservation?.status) {
        val status = state.reservation?.status ?: return@LaunchedEffect
        if (shownStatus != null && shownStatus != status) onStatusChanged()
        shownStatus = status
    }
    Column(Modifier.fillMaxSize().background(LeadColors.PageBackground)) {
        LeadAction("‹ 预约详情", onBack)
        state.error?.let { Text(it, color = Color(0xFFDC2626), fontSize = 13.sp, modifier = Modifier.padding(12.dp)) }
        val reservation = state.reservation
        // Until a reservation is present, only the loading or empty text is shown. return@Column
        // skips the remaining sections.
        if (reservation == null) {
            Text(if (state.loading) "加载中…" else "暂无数据", color = LeadColors.MutedText, modifier = Modifier.padding(16.dp))
            return@Column
        }
        // The section title is the plate, or the customer name when the plate is blank, or an
        // empty string when both are missing.
        LeadSection(reservation.licensePlateNo.ifBlank { reservation.customerName.orEmpty() }) {
            // When statusLabel() gives null, the raw status string is shown instead.
            LeadLine("状态 ${reservation.statusLabel() ?: reservation.status}")
            (reservation.detailLines() + listOf(reservation.remark.orEmpty())).forEach { LeadLine(it) }
        }
        LeadSection("处理") {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                LeadChip("确认", enabled = !state.submitting) { viewModel.confirmReservation() }
                LeadChip("已到店", enabled = !state.submitting) { viewModel.markArrived() }
                LeadChip("未到店", enabled = !state.submitting) { viewModel.markNoShow() }
                LeadChip("取消", enabled = !state.submitting) { viewModel.cancelReservation() }
            }
            FeedSearchField(arrival, "改到店时间 (yyyy-MM-dd HH:mm)", { arrival = it }, {})
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The time is sent trimmed, and the field is cleared as soon as the call is handed
                // to the view model, whatever the outcome later turns out to be.
                LeadChip("保存时间", enabled = arrival.isNotBlank() && !state.submitting) {
                    viewModel.updateExpectedArrival(arrival.trim())
                    arrival = ""
                }
                // The back callback is given to the view model instead of being called here, so it
                // runs whenever the view model invokes it.
                LeadChip("删除预约", enabled = !state.submitting) { viewModel.deleteReservation(onBack) }
            }
        }
    }
}
