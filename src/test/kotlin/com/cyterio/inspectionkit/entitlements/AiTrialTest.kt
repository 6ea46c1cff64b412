/*
 * Sets up a store whose AI features all carry a trial end, signs in and checks the two places that
 * show the trial: the mark in the drawer and the end date on the AI home. screen is nullable
 * because the probe is created inside the test, so close skips it if the test failed before that
 * point.
 */
package com.cyterio.inspectionkit.entitlements

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.erp.StandIn
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A store whose AI features are on trial: the drawer marks the AI entry as a trial, the AI home shows when it ends. */
@RunWith(RobolectricTestRunner::class)
class AiTrialTest {
    private var screen: ComposeProbe? = null

    @After
    fun close() {
        screen?.close()
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun trialStoreSeesTheTrialMarkAndItsEnd() {
        StandIn.reset()
        // Every AI feature gets the same trial end and is joined into one JSON list to splice into
        // the store record.
        val trial = listOf("chat-bot", "apdm", "moment-poster", "poster-studio", "bi", "ai-assistant", "coaching", "voice-input")
            .joinToString(",") { """{"feature": "$it", "trialEndsAt": "2099-06-30T08:00:00Z"}""" }
        // order-reception has no trialEndsAt, so it stays a full entitlement next to the trial
        // rows.
        StandIn.set("stores/1", """{"entitlements": [{"feature": "order-reception"}, $trial]}""")
        signInSeededManager()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        val probe = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen = probe
        probe.waitFor("工作台菜单")
        probe.click("工作台菜单")
        probe.waitFor("试用中")
        probe.click("知车AI")
        probe.waitFor("试用至 2099年6月30日")
    }
}
