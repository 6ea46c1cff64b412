package com.cyterio.inspectionkit.messages

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.activity.AiDetailActivity
import com.cyterio.inspectionkit.erp.StandIn
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.model.LeadItemDecision
import com.cyterio.inspectionkit.composeUI.feed.model.LeadTransitionAction
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.composeUI.feed.repository.ReservationRepository
import com.cyterio.inspectionkit.composeUI.feed.screen.LeadDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.screen.ReservationDetailScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadDetailViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadAssigneeUiItem
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateOptions
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadCreateViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedNoticeViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.FeedThreadDetailViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationDetailViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Needs the backend stand-in (stubs/backend/start.sh): the seeded lead-1 with its items (seed-messages.json). */
@RunWith(RobolectricTestRunner::class)
class LeadDetailFlowTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
    }

    private fun lead() = runBlocking { LeadRepository().getLead("lead-1") }

    @Test
    fun leadDetailLogsAFollowUpDecidesAnItemBooksAndIsLost() {
        val list = LeadListViewModel()
        val activity = show { LeadDetailScreen(list, "lead-1", onBack = {}) }
        val viewModel = ViewModelProvider(activity)["lead_flow_lead-1", LeadDetailViewModel::class.java]
        waitFor { viewModel.uiState.value.detail?.items?.size == 2 }
        assertNotNull("lead detail: ${viewModel.uiState.value}", viewModel.uiState.value.detail)
        assertEquals("沪A12345", viewModel.uiState.value.detail!!.lead.licensePlateNo)

        var logged = false
        viewModel.logActivity("call", "reached", "客户下周到店", null, emptyList()) { logged = true }
        waitFor { logged && viewModel.uiState.value.detail?.activities?.any { it.notes == "客户下周到店" } == true }
        assertEquals("working", lead().lead.status)

        val brakes = viewModel.uiState.value.detail!!.items.first { it.name == "更换前刹车片" }
        viewModel.setItemDecision(brakes.id, LeadItemDecision.Declined)
        waitFor { lead().items.first { it.id == brakes.id }.customerDecision == LeadItemDecision.Declined }

        var reservationId: String? = null
        viewModel.createReservation(CreateReservationRequest(expectedArrivalAt = "2025-06-12 09:00")) { reservationId = it }
        waitFor { reservationId != null }
        assertEquals(reservationId, lead().lead.reservationId)
        assertEquals("booked", lead().lead.status)

        viewModel.transitionLead(LeadTransitionAction.Lose, "客户去了别家")
        waitFor { viewModel.uiState.value.detail?.lead?.status == "lost" }
        assertEquals("客户去了别家", lead().lead.outcomeReason)
        activity.finish()
    }

    @Test
    fun reservationDetailConfirmsArrivesReschedulesAndDeletes() {
        val id = runBlocking {
            ReservationRepository().createReservation(
                CreateReservationRequest(expectedArrivalAt = "2025-07-02 10:00", licensePlateNo = "沪F22222", customerName = "吴先生")
            )
        }.reservationId
        val list = ReservationListViewModel()
        var closed = false
        val activity = show { ReservationDetailScreen(list.uiState.value, list, id, onBack = { closed = true }) }
        val viewModel = ViewModelProvider(activity)["reservation_$id", ReservationDetailViewModel::class.java]
        waitFor { viewModel.uiState.value.reservation?.status == "pending" }

        viewModel.confirmReservation()
        waitFor { viewModel.uiState.value.reservation?.status == "confirmed" }
        viewModel.updateExpectedArrival("2025-07-03 14:00")
        waitFor { viewModel.uiState.value.reservation?.expectedArrivalAt == "2025-07-03 14:00" }
        viewModel.markArrived()
        waitFor { viewModel.uiState.value.reservation?.status == "arrived" }

        viewModel.deleteReservation { closed = true }
        waitFor { closed }
        assertTrue(closed)
        assertFalse(runCatching { runBlocking { ReservationRepository().getReservation(id) } }.isSuccess)
        activity.finish()
    }

    @Test
    fun maintenancePlanNoticeBecomesALeadOnce() {
        val notices = FeedNoticeViewModel()
        notices.refresh()
        waitFor { notices.uiState.value.threads.any { it.id == "thread-plan-1" } }
        val thread = notices.uiState.value.threads.first { it.id == "thread-plan-1" }
        val detail = FeedThreadDetailViewModel()
        detail.openThread(thread)
        waitFor { detail.uiState.value.leadCoverageByPlanDetailId[501] != null }
        assertEquals("uncovered", detail.uiState.value.leadCoverageByPlanDetailId[501]?.coverage)

        var leadId: String? = null
        detail.convertPlanDetailsToLead(listOf(501)) { leadId = it }
        waitFor { leadId != null }
        val lead = runBlocking { LeadRepository().getLead(leadId!!) }
        assertEquals("沪C33333", lead.lead.licensePlateNo)
        assertEquals(listOf("更换空调滤芯"), lead.items.map { it.name })
        assertEquals(leadId, detail.uiState.value.leadCoverageByPlanDetailId[501]?.leadId)

        // The plan detail now belongs to a lead: a second conversion is refused.
        val again = FeedThreadDetailViewModel()
        again.openThread(thread)
        waitFor { again.uiState.value.leadCoverageByPlanDetailId[501]?.leadId == leadId }
        again.convertPlanDetailsToLead(listOf(501))
        waitFor { again.uiState.value.errorMessage != null }
        assertNotNull(again.uiState.value.errorMessage)
    }

    @Test
    fun aiDetailPageOpensTheLeadAndClosesWithoutAnId() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AiDetailActivity::class.java)
            .putExtra("page", "lead_detail").putExtra("id", "lead-2")
        val activity = Robolectric.buildActivity(AiDetailActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity)["lead_flow_lead-2", LeadDetailViewModel::class.java]
        waitFor { viewModel.uiState.value.detail != null }
        assertEquals("lead-2", viewModel.uiState.value.detail?.lead?.id)
        activity.finish()

        val blank = Intent(RuntimeEnvironment.getApplication(), AiDetailActivity::class.java).putExtra("page", "lead_detail")
        assertTrue(Robolectric.buildActivity(AiDetailActivity::class.java, blank).setup().get().isFinishing)
    }

    @Test
    fun closedLeadRefusesAnotherTransition() {
        val viewModel = LeadDetailViewModel()
        viewModel.openLead("lead-3")
        waitFor { viewModel.uiState.value.detail != null }
        viewModel.transitionLead(LeadTransitionAction.Cancel)
        waitFor { !viewModel.uiState.value.submitting && viewModel.uiState.value.error != null }
        assertNotNull(viewModel.uiState.value.error)
        assertEquals("converted", runBlocking { LeadRepository().getLead("lead-3") }.lead.status)
    }
}

/** Manual lead creation: the form's rules, then the lead the stand-in stored. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ManualLeadTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
    }

    @Test
    fun incompleteFormIsRefusedAndACompleteOneCreatesTheLead() {
        val viewModel = LeadCreateViewModel()
        viewModel.submit()
        assertEquals("请输入车牌号", viewModel.uiState.value.errorMessage)

        viewModel.updateLicensePlateNo("沪D44444")
        viewModel.updateCustomerName("钱女士")
        viewModel.updateCustomerPhone("13900000009")
        viewModel.submit()
        assertEquals("请选择线索来源", viewModel.uiState.value.errorMessage)

        viewModel.updateOrigin(LeadCreateOptions.origins.first { it.value == "walk_in" })
        viewModel.updateAssignee(LeadAssigneeUiItem(1, "王店长", "王"))
        viewModel.submit()
        waitFor { viewModel.uiState.value.successLeadId != null || viewModel.uiState.value.errorMessage != null }
        val id = viewModel.uiState.value.successLeadId
        assertNotNull("form: ${viewModel.uiState.value}", id)
        val lead = runBlocking { LeadRepository().getLead(id!!) }.lead
        assertEquals("沪D44444", lead.licensePlateNo)
        assertEquals("walk_in", lead.origin)
        assertEquals("pending", lead.status)
    }
}
