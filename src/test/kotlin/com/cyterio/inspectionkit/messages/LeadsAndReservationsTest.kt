package com.cyterio.inspectionkit.messages

import com.cyterio.inspectionkit.composeUI.feed.model.CreateReservationRequest
import com.cyterio.inspectionkit.composeUI.feed.repository.LeadRepository
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import com.cyterio.inspectionkit.composeUI.feed.ui.LeadListScreen
import com.cyterio.inspectionkit.composeUI.feed.ui.ReservationListScreen
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.LeadStatusTab
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.ReservationListViewModel
import com.cyterio.inspectionkit.composeUI.feed.viewmodel.normalizeLeadDateRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Needs the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class LeadsAndReservationsTest {
    @Before
    fun login() {
        StandIn.reset()
        signIn()
    }

    @Test
    fun leadsTabLoadsListAndStatsAndFiltersByStatus() {
        val viewModel = LeadListViewModel()
        show { LeadListScreen(viewModel) }
        waitFor { viewModel.uiState.value.leads.isNotEmpty() && !viewModel.uiState.value.loading }
        val state = viewModel.uiState.value
        // Other tests may add leads to the stand-in, so the count is the server's.
        val serverTotal = runBlocking { LeadRepository().listLeadStats() }.total
        assertTrue(serverTotal >= 3)
        assertEquals(serverTotal, state.total)
        assertEquals(serverTotal, state.stats.total)
        assertEquals(1, state.stats.byStatus["converted"])

        viewModel.updateStatusTab(LeadStatusTab.Converted)
        waitFor { viewModel.uiState.value.leads.size == 1 && !viewModel.uiState.value.loading }
        assertEquals("lead-3", viewModel.uiState.value.leads.single().id)
        // The stats leave the status tab out, so they still cover every lead.
        assertEquals(serverTotal, viewModel.uiState.value.stats.total)
    }

    @Test
    fun reservationCreatedFromTheFormShowsInTheList() {
        val viewModel = ReservationListViewModel()
        show { ReservationListScreen(viewModel) }
        waitFor { viewModel.uiState.value.reservations.isNotEmpty() && !viewModel.uiState.value.loading }
        val before = viewModel.uiState.value.stats.total

        var createdId: String? = null
        viewModel.createReservation(
            CreateReservationRequest(expectedArrivalAt = "2025-07-01 10:00", licensePlateNo = "沪E11111", customerName = "周先生")
        ) { createdId = it }
        waitFor { createdId != null && viewModel.uiState.value.stats.total == before + 1 }
        assertNotNull(createdId)
        assertTrue(viewModel.uiState.value.reservations.any { it.id == createdId && it.status == "pending" })
    }

    @Test
    fun refusedReservationKeepsTheFormAndShowsTheError() {
        val viewModel = ReservationListViewModel()
        var created = false
        viewModel.createReservation(CreateReservationRequest(expectedArrivalAt = "")) { created = true }
        waitFor { !viewModel.uiState.value.submitting && viewModel.uiState.value.error != null }
        assertEquals(false, created)
        assertNotNull(viewModel.uiState.value.error)
    }

    @Test
    fun reversedCustomRangeIsSwappedAndBlankBoundsDropped() {
        assertEquals("2025-01-01" to "2025-02-01", normalizeLeadDateRange("2025-02-01", " 2025-01-01 "))
        assertEquals(null to "2025-02-01", normalizeLeadDateRange("  ", "2025-02-01"))
    }
}

/** The drawer's 预约 and 线索 tabs on the first commit's list screens. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
internal class ReservationBookingTest : MainScreenSession() {
    @Test
    fun aReservationIsBookedFromTheListsAddButtonAndOpens() {
        open("预约")
        screen.waitFor("沪B67890")
        screen.click("新增预约")
        screen.type("车牌号", "沪E11111")
        screen.type("客户姓名", "周先生")
        screen.type("到店时间 (yyyy-MM-dd HH:mm)", "2025-07-01 10:00")
        screen.click("创建预约")
        // the booked reservation's detail opens in place of the form
        screen.waitUntil(what = "the new reservation's detail") { screen.has("处理") && screen.has("沪E11111") }
        screen.click("‹ 预约详情")
        screen.waitUntil(what = "the list with the new reservation") { screen.has("新增预约") && screen.has("沪E11111") }
    }

    @Test
    fun theLeadListShowsAStatusTabsLeads() {
        open("线索")
        screen.waitFor("沪A12345")
        screen.click("已转化")
        screen.waitUntil(what = "only the converted lead") { screen.has("沪C24680") && !screen.has("沪A12345") }
    }

    @Test
    fun aLeadsDetailIsLeftByItsBackButtonAndByTheBackKey() {
        open("线索")
        screen.click("沪A12345")
        screen.click("‹ 返回")
        screen.waitUntil(what = "the lead list again") { screen.has("已转化") && !screen.has("商机详情") }
        screen.click("沪A12345")
        screen.waitFor("商机详情")
        (screen.activity() as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        screen.waitUntil(what = "the lead list again") { screen.has("已转化") && !screen.has("商机详情") }
    }
}
