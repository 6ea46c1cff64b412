/*
 * Checks that the store information screen shows the store, organisation and phone from the
 * signed-in account's login answer. The second test goes through 我的 → 设置 → 账号安全 → 切换门店 on a
 * running main screen, switches to another store and back, and reads 门店信息 after each switch. Each
 * switch rebuilds MainActivity from the intent the app started, because the app finishes both the
 * old main and settings activities. Each helper destroys the activities it is done with, so no
 * activity carries over to the next step. tearDown resets StandIn after each test.
 */
package com.cyterio.inspectionkit.ui

import android.view.View
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.StoreInfoActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AccountFragment
import com.cyterio.inspectionkit.fragment.SettingFragment
import com.cyterio.inspectionkit.fragment.StoreFragment
import com.cyterio.inspectionkit.fragment.SwitchStoreFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** Store information: the signed-in account's store and organisation as the login answer gave them, or as 切换门店 did. */
@RunWith(RobolectricTestRunner::class)
class StoreInfoTest {

    @Before
    fun setUp() {
        phoneHost()
        signIn("13800000000", "your-password")
    }

    @After
    fun tearDown() {
        StandIn.reset() // the member's current store, should the switch back not have run
    }

    @Test
    fun showsTheSignedInStore() {
        // Built without an intent, so the screen shows the session that setUp saved.
        val screen = Robolectric.buildActivity(StoreInfoActivity::class.java).setup().get()
        idleUntil { screen.supportFragmentManager.fragments.any { it is StoreFragment && it.view != null } }
        assertEquals("示例汽服·城东店", screen.findViewById<TextView>(R.id.storeName).text.toString())
        assertEquals("示例汽车服务有限公司", screen.findViewById<TextView>(R.id.orgName).text.toString())
        // The person-in-charge number is the signed-in mobile.
        assertEquals("13800000000", screen.findViewById<TextView>(R.id.chargePersonNum).text.toString())
    }

    @Test
    fun switchingStoreShowsTheChosenStore() {
        // A var, because each switch returns a newly built main screen.
        var main = launchMain()
        main = switchStore(main, "示例汽服·城西店")
        assertEquals("示例汽服·城西店", storeInfoFrom(main))
        // Switching back restores the starting store; tearDown's reset covers the case where this
        // step never runs.
        main = switchStore(main, "示例汽服·城东店")
        assertEquals("示例汽服·城东店", storeInfoFrom(main))
        // Destroys the last main screen, since switchStore only destroys the ones it replaces.
        main.pause().stop().destroy()
    }

    /** 我的 → 门店信息: the store name it shows. */
    private fun storeInfoFrom(main: ActivityController<MainActivity>): String {
        // ComposeProbe clicks Compose elements by their text: first the Mine tab, then its store
        // information row.
        ComposeProbe(main.get()).run { click("我的"); click("门店信息") }
        val info = Robolectric.buildActivity(StoreInfoActivity::class.java, nextStarted()).setup().visible()
        idleUntil { info.get().supportFragmentManager.fragments.any { it is StoreFragment && it.view != null } }
        val name = info.get().findViewById<TextView>(R.id.storeName).text.toString()
        // Destroyed here, so each call reads a freshly built screen.
        info.pause().stop().destroy()
        return name
    }

    /** 我的 → 设置 → 账号安全 → 切换门店 → [store] → 确认: the main screen the app opens again after the switch. */
    private fun switchStore(main: ActivityController<MainActivity>, store: String): ActivityController<MainActivity> {
        ComposeProbe(main.get()).run { click("我的"); click("设置") }
        val settings = Robolectric.buildActivity(SettingActivity::class.java, nextStarted()).setup().visible()
        // Opens 账号安全 from the first settings page, once that page's view exists.
        currentPage<SettingFragment>(settings.get()).requireView().findViewById<View>(R.id.accountCenter).performClick()
        val account = currentPage<AccountFragment>(settings.get())
        // The page ignores a tap within a second of the one before (CommUtil.isFastClick), as a user's pause.
        Thread.sleep(1000)
        account.requireView().findViewById<View>(R.id.switchStore).performClick()
        currentPage<SwitchStoreFragment>(settings.get())
        // Picks the store by its shown name, then confirms.
        ComposeProbe(settings.get()).run { click(store); click("确认") }
        val next = nextStarted()
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The switch must finish both the old main screen and settings before the test destroys
        // them and builds the new main.
        idleUntil { main.get().isFinishing && settings.get().isFinishing }
        settings.pause().stop().destroy()
        main.pause().stop().destroy()
        // The new main screen is built from the intent the app started, so it carries the app's
        // own extras.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().visible()
    }
}
