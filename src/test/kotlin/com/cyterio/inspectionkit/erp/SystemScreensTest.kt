/*
 * Drives three screens the server can put over the app, using Robolectric. Each test follows the
 * same order: it seeds StandIn with a store or system answer, builds a screen, waits through
 * nextStarted for the cover's intent, builds the cover from that intent, and clicks its buttons
 * through Screen. Before each test, Screen and StandIn are reset and a user is signed in. After
 * each test, StandIn and ClientPlatformRefusal are reset and SystemStatusStore is checked again
 * against the reset answers.
 */
package com.cyterio.inspectionkit.erp

import android.app.Activity
import android.content.Intent
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.SplashActivity
import com.cyterio.inspectionkit.activity.StartActivity
import com.cyterio.inspectionkit.composeUI.erp.ErpIntegrationActivity
import com.cyterio.inspectionkit.entitlements.ClientPlatformRefusal
import com.cyterio.inspectionkit.entitlements.ui.PlatformNotEnabledActivity
import com.cyterio.inspectionkit.system.SystemStatusStore
import com.cyterio.inspectionkit.system.ui.MaintenanceActivity
import com.cyterio.inspectionkit.system.ui.ServerUnreachableActivity
import com.cyterio.inspectionkit.utils.SPUtil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The covers the server can put over any screen: platform refusal, maintenance, and an unreachable server at start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class SystemScreensTest {
    @Before
    fun signIn() {
        // Screen and StandIn are both reset before signing in, so answers set by an earlier test
        // do not shape this one.
        Screen.reset()
        StandIn.reset()
        StandIn.signIn()
    }

    @After
    fun backToNormal() {
        StandIn.reset()
        // The refusal is cleared and the shared status store is checked once more against the
        // reset StandIn. runBlocking holds the teardown until that check returns.
        ClientPlatformRefusal.reset()
        runBlocking { SystemStatusStore.shared.check() }
    }

    /**
     * The next activity started, waiting for the answers that lead to it. Repeats of it are dropped:
     * every test's Application installs the process-wide gates again, so each opens its cover once.
     */
    private fun nextStarted(from: Activity, what: String): Intent {
        var next: Intent? = null
        // The block is the condition handed to Screen.waitFor, with what naming the awaited
        // screen. Each call pops the next started intent off the shadow's queue, so the first
        // non-null one stays in next.
        Screen.waitFor(what) {
            next = shadowOf(from).nextStartedActivity
            next != null
        }
        // Pops every further queued intent for the same component. For example, two
        // MaintenanceActivity starts in a row leave none behind, so a later nextStarted on this
        // activity yields a different screen. The loop stops at an intent for another component or
        // at an empty queue, where peek gives null and null?.component never equals the kept
        // component.
        while (shadowOf(from).peekNextStartedActivity()?.component == next!!.component) shadowOf(from).nextStartedActivity
        return next!!
    }

    /**
     * Sets up ErpIntegrationActivity and makes it visible; it is the screen the covers are
     * expected to open over.
     */
    private fun openErp(): Activity =
        Robolectric.buildActivity(ErpIntegrationActivity::class.java).setup().visible().get()

    @Test
    fun platformRefusalOpensItsNoticeAndSignsOut() {
        // The store lists only web among its clientPlatforms, which the test expects this client
        // to refuse with PlatformNotEnabledActivity.
        StandIn.set("stores/1", """{"clientPlatforms":["web"]}""")
        val erp = openErp()
        val cover = nextStarted(erp, "the refusal notice")
        assertEquals(PlatformNotEnabledActivity::class.java.name, cover.component?.className)
        val notice = Robolectric.buildActivity(PlatformNotEnabledActivity::class.java, cover).setup().visible().get()
        Screen.waitForText("当前门店未开通此版本的工作台，如需开启请联系示例公司客服。")
        Screen.click("退出登录")
        // Signing out must clear the saved token, start LoginActivity from the notice and finish
        // the notice.
        assertNull(SPUtil.getToken())
        assertEquals(LoginActivity::class.java.name, shadowOf(notice).nextStartedActivity.component?.className)
        assertTrue(notice.isFinishing)
    }

    @Test
    fun maintenanceShowsItsScreenUntilItEnds() {
        // With maintenance on, even the ERP screen is expected to start MaintenanceActivity.
        StandIn.set("system", """{"maintenance":true}""")
        val erp = openErp()
        val cover = nextStarted(erp, "the maintenance cover")
        assertEquals(MaintenanceActivity::class.java.name, cover.component?.className)
        val screen = Robolectric.buildActivity(MaintenanceActivity::class.java, cover).setup().visible().get()
        Screen.waitForText("系统维护中")
        // still under maintenance: checking again keeps the cover
        Screen.click("重新检查")
        // the button reads 正在检查… until the check has its answer
        Screen.waitForText("重新检查")
        // A check that still answers maintenance leaves the cover open. Only once the answer flips
        // to false does the next check start MainActivity and finish the cover.
        assertTrue(!screen.isFinishing)
        StandIn.set("system", """{"maintenance":false}""")
        Screen.click("重新检查")
        val home = nextStarted(screen, "the way back home")
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun unreachableServerAtStartShowsItsScreenAndRetries() {
        // Every system answer now reports an outage; the test expects that to surface as
        // ServerUnreachableActivity once the splash screen runs.
        StandIn.set("system", """{"outage":true}""")
        // from the launcher, as the app starts
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        // The launcher path runs StartActivity, then SplashActivity, and only the splash screen
        // starts the unreachable cover.
        val toSplash = nextStarted(start, "the splash screen")
        assertEquals(SplashActivity::class.java.name, toSplash.component?.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup().visible().get()
        val cover = nextStarted(splash, "the unreachable screen")
        assertEquals(ServerUnreachableActivity::class.java.name, cover.component?.className)
        val screen = Robolectric.buildActivity(ServerUnreachableActivity::class.java, cover).setup().visible().get()
        Screen.waitForText("无法连接到服务器")
        Screen.click("重试")
        // still down: the screen stays and counts down to its next try
        Screen.waitForText("秒后自动重试")
        assertTrue(!screen.isFinishing)
        // Once the outage is lifted, the next 重试 leads on to MainActivity.
        StandIn.set("system", """{"outage":false}""")
        Screen.click("重试")
        val home = nextStarted(screen, "the main screen")
        assertEquals(MainActivity::class.java.name, home.component?.className)
    }
}
