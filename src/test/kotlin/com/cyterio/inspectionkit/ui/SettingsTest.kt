/*
 * Checks the settings screen's rows, driving SettingActivity under Robolectric with a signed-in
 * session and the network answering on other threads. Each test opens the screen through
 * openSettings, which launches it the way SettingActivity.startActivity does and waits for
 * SettingFragment. After each click, currentPage waits for the navigation host to show the
 * expected page before anything is asserted. The tests cover the ERP row, clearing the cache, the
 * general settings switch, both back routes out of 账号安全, and logout.
 */
package com.cyterio.inspectionkit.ui

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.composeUI.erp.ErpIntegrationActivity
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginCredentials
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AccountFragment
import com.cyterio.inspectionkit.fragment.NormalSettingFragment
import com.cyterio.inspectionkit.fragment.SettingFragment
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import com.cyterio.inspectionkit.utils.SPUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settings screen as the main screen's Mine tab and drawer open it (SettingActivity.startActivity). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Before
    fun setUp() {
        // Order matters: reset and phoneHost come before signIn, because phoneHost empties the
        // MMKV shadow storage and would wipe the token and user that signIn saves.
        StandIn.reset()
        phoneHost()
        signIn("13800000000", "your-password")
    }

    @Test
    fun erpRowShowsTheConnectedProviderAndOpensErpIntegration() {
        // The repository calls suspend, so runBlocking is needed. Logging in to demo-erp and then
        // asking for its status with the returned sessionId means a provider is connected before
        // settings opens.
        runBlocking {
            val repository = ErpRepository()
            val session = repository.login("demo-erp", ErpLoginCredentials("erp-admin", "erp-pass"), "v5")
            repository.getLoginStatus(session.sessionId)
        }
        val settings = openSettings()
        val status = settings.findViewById<TextView>(R.id.erpStatusText)
        // The status arrives asynchronously, so this waits until the label is visible and shows
        // the provider's name; idleUntil throws after its default 20 s.
        idleUntil { status.visibility == View.VISIBLE && status.text.toString() == "示例ERP" }

        settings.findViewById<View>(R.id.erpIntegration).performClick()
        // nextStarted takes the application's next started intent, so this fails unless the click
        // itself started ErpIntegrationActivity.
        assertEquals(ErpIntegrationActivity::class.java.name, nextStarted().component?.className)
    }

    @Test
    fun clearCacheForgetsTheCachedConfig() {
        // Seeds both keys so the test can see clearing remove them; the asserted values below are
        // the defaults passed to getObject, so they hold once the keys are gone.
        SPUtil.putObject(SPUtil.KEY_CONFIG_TIME, 123L)
        SPUtil.putObject(EnvUtil.getEnvConfig(1).siteVersionKey, "7")
        val settings = openSettings()
        settings.findViewById<View>(R.id.clearCache).performClick()
        // Waits for the completion toast before reading storage.
        idleUntil { ShadowToast.getTextOfLatestToast() == "清理完成" }
        assertEquals(-1L, SPUtil.getObject(SPUtil.KEY_CONFIG_TIME, -1L))
        assertEquals("", SPUtil.getObject(EnvUtil.getEnvConfig(1).siteVersionKey, ""))
    }

    @Test
    fun generalSettingsSaveTheSwitches() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.normalSetting).performClick()
        // currentPage waits until the general page has a view; the title check shows the
        // activity's bar follows the navigation destination.
        val page = currentPage<NormalSettingFragment>(settings)
        assertEquals("通用设置", settings.findViewById<TextView>(R.id.bar_title).text.toString())
        val mark = page.requireView().findViewById<com.suke.widget.SwitchButton>(R.id.markSetting)
        // Storage starts empty, so the switch starts unchecked; toggling it should store
        // KEY_FORCE_MARK as true, which idleUntil waits for.
        assertFalse(mark.isChecked)
        mark.toggle()
        idleUntil { SPUtil.getObject(SPUtil.KEY_FORCE_MARK, false) }
    }

    /** The tool bar's 返回 (its word tapped) and the back key both lead from 账号安全 to the settings page, not out of settings. */
    @Test
    fun backFromAccountSecurityReturnsToSettings() {
        // The two back routes, each run against its own fresh SettingActivity. The key route sends
        // both down and up, as a real key press does.
        val backs = listOf<(SettingActivity) -> Unit>(
            { tapWord(it.window.decorView, "返回") },
            { s -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { s.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } },
        )
        for (back in backs) {
            val settings = openSettings()
            val title = settings.findViewById<TextView>(R.id.bar_title)
            settings.findViewById<View>(R.id.accountCenter).performClick()
            currentPage<AccountFragment>(settings)
            assertEquals("账号安全", title.text.toString())
            freshTaps()
            back(settings)
            currentPage<SettingFragment>(settings)
            assertEquals("设置", title.text.toString())
            // Still not finishing after back means the navigation stack was popped rather than the
            // activity being closed.
            assertFalse(settings.isFinishing)
        }
    }

    @Test
    fun logoutFromAccountSecurityForgetsTheSessionAndOpensLogin() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.accountCenter).performClick()
        val account = currentPage<AccountFragment>(settings)
        // The phone shown is the mobile that setUp signed in with.
        assertEquals("13800000000", account.requireView().findViewById<TextView>(R.id.phone).text.toString())
        account.requireView().findViewById<View>(R.id.logoutBtn).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)
        // Logout must clear both the token and the saved user, besides starting LoginActivity.
        assertNull(SPUtil.getToken())
        assertNull(SPUtil.getModel(SPUtil.KEY_USER, com.cyterio.inspectionkit.model.User::class.java))
    }
}

/** Settings opened as the main screen's Mine tab and drawer open it, showing its first page. */
fun openSettings(): SettingActivity {
    // A plain Activity serves as the caller. The intent that SettingActivity.startActivity records
    // on it is then used to build SettingActivity, so the activity gets whatever extras that
    // helper sets.
    val main = Robolectric.buildActivity(Activity::class.java).setup().get()
    SettingActivity.startActivity(main)
    val settings = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(main).nextStartedActivity)
        .setup().visible().get()
    currentPage<SettingFragment>(settings)
    return settings
}

/** The settings screen's page on show, once its view is made. */
inline fun <reified T : Fragment> currentPage(activity: SettingActivity): T {
    // The navigation host sits in the activity's fragment manager; its pages live in the host's
    // child fragment manager.
    val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment
    var page: T? = null
    // primaryNavigationFragment is the page on show. `as? T` gives null while another page is
    // primary, so the loop keeps idling until the wanted page is shown and its view exists, or
    // times out.
    idleUntil { page = host.childFragmentManager.primaryNavigationFragment as? T; page?.view != null }
    // This is non-null, because the loop above only ends once page has a view.
    return page!!
}
