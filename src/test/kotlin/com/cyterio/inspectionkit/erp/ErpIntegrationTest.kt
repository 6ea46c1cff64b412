/*
 * Drives ErpIntegrationActivity against the StandIn backend through Screen. Each test resets both
 * and signs in, and open starts the activity from a plain host activity, as the settings screen
 * does, then waits for its title. connect and map set up a hosted integration and employee
 * mappings straight through ErpRepository, so a test can begin bound instead of clicking through.
 * Tests cover provider login with status polling, a wrong password, member mapping, pulling and
 * pushing orders with the sync log, and the notice for a store without the feature. close destroys
 * the activity and clears the stored entitlements.
 */
package com.cyterio.inspectionkit.erp

import android.app.Activity
import android.content.Intent
import com.cyterio.inspectionkit.composeUI.erp.ErpIntegrationActivity
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappingItem
import com.cyterio.inspectionkit.composeUI.erp.model.ErpEmployeeMappings
import com.cyterio.inspectionkit.composeUI.erp.model.ErpLoginCredentials
import com.cyterio.inspectionkit.composeUI.erp.repository.ErpRepository
import com.cyterio.inspectionkit.entitlements.StoreEntitlements
import com.cyterio.inspectionkit.model.StoreEntitlement
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime

/** ERP integration, opened the way the settings screen opens it (ErpIntegrationActivity.start). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough for every list row to be composed
class ErpIntegrationTest {
    private var screen: ActivityController<ErpIntegrationActivity>? = null

    @Before
    fun signIn() {
        // Screen.reset has to run before any activity is built, because it points the shared
        // Compose dispatcher at this test's Choreographer.
        Screen.reset()
        StandIn.reset()
        StandIn.signIn()
    }

    @After
    fun close() {
        screen?.pause()?.stop()?.destroy()
        // update(null) puts the entitlements back to unknown and undoes the narrowed list that
        // storeWithoutErpIntegrationShowsTheNotice sets.
        StoreEntitlements.repository.update(null)
    }

    private fun open() {
        // started from an activity, as the settings screen does
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ErpIntegrationActivity.start(host, null)
        // start only asks the host to launch; the intent it recorded is taken from the shadow and
        // used to build the real activity.
        val intent: Intent = shadowOf(host).nextStartedActivity
        screen = Robolectric.buildActivity(ErpIntegrationActivity::class.java, intent).setup().visible()
        Screen.waitForText("服务集成与管理")
    }

    /** A hosted integration of the demo ERP, as a login through the app leaves it. */
    private fun connect(): String = runBlocking {
        val repository = ErpRepository()
        val session = repository.login("demo-erp", ErpLoginCredentials("erp-admin", "erp-pass"), "v5")
        // The login gives a session whose status carries the integration id; !! fails the test if
        // no integration was made.
        repository.getLoginStatus(session.sessionId).integrationId!!
    }

    private fun map(vararg memberToEmployee: Pair<Int, String>) = runBlocking {
        // Each pair binds a store member id to an ERP employee code, and all of them are saved in
        // one call for demo-erp.
        ErpRepository().saveEmployeeMappings(
            ErpEmployeeMappings("demo-erp", false, memberToEmployee.map { ErpEmployeeMappingItem(it.first, it.second) })
        )
    }

    @Test
    fun pickProviderAndLogInPollingItsStatus() {
        open()
        Screen.waitForText("还未建立 ERP 集成")
        Screen.click("立即集成")
        Screen.waitForText("示例ERP")
        assertFalse("providers without hosted login are not offered", Screen.shows("样例DMS"))
        Screen.click("示例ERP")
        Screen.waitForText("登录示例ERP")
        // Fields are picked by their order on screen: 0 gets the account and 1 the password.
        Screen.type(0, "erp-admin")
        Screen.type(1, "erp-pass")
        Screen.click("确认连接示例ERP")
        // the status is polled every 3 s until the ERP login is decided
        Screen.waitFor("hosted integration") { Screen.settle(3100); Screen.shows("云端托管集成") && Screen.shows("erp-admin") }
        Screen.waitForText("正常")
    }

    @Test
    fun wrongErpPasswordIsReported() {
        open()
        Screen.waitForText("立即集成")
        Screen.click("立即集成")
        Screen.waitForText("示例ERP")
        Screen.click("示例ERP")
        Screen.waitForText("登录示例ERP")
        Screen.type(0, "erp-admin")
        Screen.type(1, "wrong")
        Screen.click("确认连接示例ERP")
        // The failure toast can come after several 3 s polls, so each check first moves the clock
        // past one poll interval.
        Screen.waitFor("login failure") { Screen.settle(3100); ShadowToast.getTextOfLatestToast()?.contains("绑定失败") == true }
        assertEquals("示例ERP绑定失败：账号或密码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mapStoreMembersToErpEmployees() {
        connect()
        open()
        Screen.waitForText("员工绑定")
        Screen.click("员工绑定")
        Screen.waitForText("李顾问")
        Screen.click("李顾问")
        Screen.waitForText("赵顾问")
        // The two taps pick a member and then an employee; the assertion below expects member 2
        // bound to E003 as the only row.
        Screen.click("赵顾问")
        Screen.click("保存绑定关系")
        Screen.waitFor("saved mappings") { ShadowToast.getTextOfLatestToast() == "员工绑定已保存" }
        val saved = runBlocking { ErpRepository().getEmployeeMappings() }
        assertEquals(listOf(ErpEmployeeMappingItem(2, "E003")), saved.items)
    }

    @Test
    fun pullErpOrdersAndSyncOneIntoTheApp() {
        connect()
        // Binding member 2 before opening is what lets one of the pulled orders be synced.
        map(2 to "E002")
        open()
        Screen.waitForText("订单同步")
        Screen.click("订单同步")
        Screen.waitForText("查询订单")
        Screen.click("查询订单")
        Screen.waitForText("沪D11223")
        // the other ERP order's adviser is not bound, so it cannot be synced
        Screen.waitForText("不可同步")
        Screen.click("同步到知车")
        Screen.waitFor("inbound sync") { ShadowToast.getTextOfLatestToast() == "同步成功" }
        val orders = runBlocking {
            // The search runs from a day back to a day ahead, so the order synced just now falls
            // inside it at any time of day.
            ErpRepository().searchPrilevioOrders(OffsetDateTime.now().minusDays(1).toString(), OffsetDateTime.now().plusDays(1).toString())
        }
        assertEquals("ERP-SO-1001", orders.single().sourceOrderno)
        // serviceAgentId 2 is the member bound to E002, so the sync found the app's adviser
        // through the mapping.
        assertEquals(2, orders.single().serviceAgentId)
        // Going back returns to the integration home, where the sync log entry is.
        screen!!.get().onBackPressedDispatcher.onBackPressed()
        Screen.settle()
        Screen.click("同步日志")
        Screen.waitForText("来源单号")
        // the bound member, sent with the order's source, is the log's adviser
        Screen.waitFor("the adviser") { Screen.texts().let { it.getOrNull(it.indexOf("接车顾问") + 1) == "李顾问" } }
    }

    @Test
    fun pushAnAppOrderToTheErpAndSeeItLogged() {
        connect()
        map(1 to "E001")
        // Dates order 3 an hour back so that the query below finds it.
        StandIn.set("orders/3", """{"createdAt":"${OffsetDateTime.now().minusHours(1)}"}""")
        open()
        Screen.waitForText("订单同步")
        Screen.click("订单同步")
        Screen.waitForText("知车同步到示例ERP")
        Screen.click("知车同步到示例ERP")
        Screen.click("查询订单")
        Screen.waitForText("沪C24680")
        Screen.click("同步到示例ERP")
        Screen.waitFor("outbound sync") { ShadowToast.getTextOfLatestToast() == "同步成功" }
        screen!!.get().onBackPressedDispatcher.onBackPressed()
        Screen.settle()
        Screen.click("同步日志")
        Screen.waitForText("来源单号")
        Screen.waitForText("沪C24680")
        Screen.waitForText("O202505050003")
        Screen.waitForText("同步成功")
    }

    @Test
    fun storeWithoutErpIntegrationShowsTheNotice() {
        // A known list with only bi lacks the ERP feature, unlike null, which locks nothing.
        StoreEntitlements.repository.update(listOf(StoreEntitlement("bi")))
        open()
        Screen.waitForText("当前门店未开通该功能，如需开启请联系知车客服。")
        assertFalse(Screen.shows("立即集成"))
    }
}
