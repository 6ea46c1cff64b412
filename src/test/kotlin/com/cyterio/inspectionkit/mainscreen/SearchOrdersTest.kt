package com.cyterio.inspectionkit.mainscreen

import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.view_model.SearchOrderViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Searching orders against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class SearchOrdersTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun searchByPlateFindsThatVehiclesOrder() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().visible().get()
        assertFalse(activity.isFinishing)

        val vm = SearchOrderViewModel()
        vm.updatePlateNumber("沪A12345")
        vm.createParam()
        vm.refresh(true)
        assertTrue(waitFor { vm.uiState.value.items.isNotEmpty() })
        assertEquals(listOf("O202505060001"), vm.uiState.value.items.map { it.orderNo })
    }

    @Test
    fun finishedOrdersOnlyWhenThatStatusIsChosen() {
        val vm = SearchOrderViewModel()
        vm.updateOrderStatus("已完成")
        vm.createParam()
        vm.refresh(true)
        assertTrue(waitFor { vm.uiState.value.items.isNotEmpty() })
        assertEquals(listOf("finished"), vm.uiState.value.items.map { it.status }.distinct())
    }
}
