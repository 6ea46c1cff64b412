/*
 * Signs in the 13800000001 account, goes 我的 → 设置 → 消息通知, and reads the screen through
 * ComposeProbe's semantics nodes. Any node with a ToggleableState counts as a switch. The screen
 * counts as loaded when it has 17 switches and no progress node. The test flips the thirteenth
 * switch through its click action and waits until the states match and that switch is enabled
 * again. It then destroys the screen and opens it once more to find the same states.
 */
package com.cyterio.inspectionkit.ui

import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.NotificationSettingsActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.SettingFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Notification settings from 我的 → 设置: a switch tapped off is saved for the account and read back by the next visit. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsTest {

    @Before
    fun setUp() {
        StandIn.reset()
        phoneHost()
        signIn("13800000001", "advisor-pass")
    }

    /** The settings' 消息通知 row opens the notification settings, shown once their switches are loaded. */
    private fun openNotificationSettings(settings: SettingActivity): ActivityController<NotificationSettingsActivity> {
        currentPage<SettingFragment>(settings).requireView().findViewById<View>(R.id.notificationSetting).performClick()
        val controller = Robolectric.buildActivity(NotificationSettingsActivity::class.java, nextStarted()).setup()
        val screen = ComposeProbe(controller.get())
        screen.waitUntil(what = "17 switches, loaded") {
            // Both conditions matter: the switches can be present before the account's values
            // arrive, and a progress node still on screen means the load has not finished.
            switches(screen).size == 17 && screen.nodes().none { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo) != null }
        }
        return controller
    }

    private fun switches(screen: ComposeProbe) = screen.nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }

    /**
     * States are read in node order, so index 12 names the same switch on both visits only while
     * the layout keeps that order.
     */
    private fun states(screen: ComposeProbe) = switches(screen).map { it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }

    @Test
    fun aSwitchTappedOffStaysOffWhenTheScreenIsOpenedAgain() {
        val main = ComposeProbe(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        main.click("我的")
        // what the start opened on its own is left behind
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        main.click("设置")
        val settings = Robolectric.buildActivity(SettingActivity::class.java, nextStarted()).setup().get()
        val first = openNotificationSettings(settings)
        val screen = ComposeProbe(first.get())
        // the 13th switch: 推送通知's 保养计划
        val expected = states(screen).toMutableList().also { assertEquals(true, it[12]); it[12] = false }
        switches(screen)[12].config[SemanticsActions.OnClick].action!!.invoke()
        screen.waitUntil(what = "the switch off and saved") {
            // A missing Disabled property means the switch is enabled again, which the wait takes
            // as the save having completed.
            states(screen) == expected && switches(screen)[12].config.getOrNull(SemanticsProperties.Disabled) == null
        }
        first.get().onBackPressedDispatcher.onBackPressed()
        // The first screen is taken through pause, stop and destroy, so it is gone before the
        // second one opens.
        first.pause().stop().destroy()

        val again = ComposeProbe(openNotificationSettings(settings).get())
        // what the next visit loads from the account, not the screen's defaults shown before it loads
        again.waitUntil(what = "the tapped switch still off") { states(again) == expected }
    }
}
