package com.cyterio.inspectionkit.coaching

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.erp.StandIn
import org.robolectric.Robolectric

/**
 * Opens the coaching home as a user of an AI-edition store does: the app's main screen, its bottom
 * bar's 战教 tab. Closing the probe puts the stand-in back to its seed (the store's edition too).
 */
internal fun openCoachingTab(): ComposeProbe {
    StandIn.reset()
    StandIn.set("stores/1", """{"editionProductLine":"ai"}""")
    signInSeededManager()
    val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
    val screen = ComposeProbe(controller.get()) {
        controller.pause().stop().destroy()
        StandIn.reset()
    }
    screen.waitFor("战教")
    screen.click("战教")
    screen.waitFor("客户嫌刹车片贵")
    return screen
}
