/*
 * Signs in the seeded manager, loads MyPerformanceViewModel once and waits until its state turns
 * Ready. It then checks that the performance spans seven days with one daily service-agent entry
 * for each.
 */
package com.cyterio.inspectionkit.mainscreen

import com.cyterio.inspectionkit.composeUI.mine.MyPerformanceState
import com.cyterio.inspectionkit.composeUI.mine.MyPerformanceViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My performance on the Mine tab, against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class MyPerformanceTest {

    @Before
    fun setUp() = signInManager()

    @After
    fun tearDown() = signOut()

    @Test
    fun myPerformanceCoversTheLastSevenDays() {
        // The view model is built without any activity. loadOnce starts the request, and state
        // becomes Ready only after the answer arrives, which is why the test polls with waitFor.
        val vm = MyPerformanceViewModel()
        vm.loadOnce()
        assertTrue(waitFor { vm.state.value is MyPerformanceState.Ready })
        val performance = (vm.state.value as MyPerformanceState.Ready).performance
        assertEquals(7, performance.days)
        assertEquals(7, performance.serviceAgent!!.daily.size)
    }
}
