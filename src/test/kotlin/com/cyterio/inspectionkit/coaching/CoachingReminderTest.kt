/*
 * Checks that a coaching-streak-reminder push posted on RxBus opens the coaching home. Screen and
 * StandIn are reset and a manager is signed in before the main activity is built. The test then
 * posts the payload and waits for the home's streak text and a suggested case.
 */
package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.rxbus.RxBus
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tapped streak-reminder push opens the coaching home in the main screen's nav host. */
@RunWith(RobolectricTestRunner::class)
class CoachingReminderTest {

    @Before
    fun setUp() {
        Screen.reset()
        StandIn.reset()
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun streakReminderOpensTheCoachingHome() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        // Settling first lets the main screen finish starting up before the push arrives.
        Screen.settle()
        RxBus.getDefault().post(31, """{"type":"coaching-streak-reminder"}""")
        Screen.waitForText("连续练习 3 天")
        Screen.waitForText("客户嫌刹车片贵")
        controller.pause().stop().destroy()
    }
}
