/*
 * Exercises the maintenance-plan tab of MainActivity, which the ai_page extra opens, against
 * StandIn's plan items. Each test opens the tab and polls with waitFor until a Compose text
 * appears. It re-measures the decor view before every read or click, because the list composes its
 * rows only once laid out. The tests switch on a reminder and check the stored alert flag through
 * ApiService, turn a plan item into a lead, and follow a plan's service record to
 * ServiceRecordActivity.
 */
package com.cyterio.inspectionkit.service

import android.content.Intent
import android.view.View
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.model.MaintenancePlanDetailSearchPayload
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.loadStoreConfig
import com.cyterio.inspectionkit.orders.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's maintenance tab (MaintenancePlanDetailScreen) against the stand-in's plan items of order O202505050003. */
@RunWith(RobolectricTestRunner::class)
class MaintenancePlanTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
        loadStoreConfig()
    }

    @After
    fun tearDown() = signOut()

    private fun openTab(): MainActivity {
        // The maintenance_plans value of ai_page selects the maintenance tab when MainActivity
        // starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("ai_page", "maintenance_plans")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().visible().get()
    }

    /** The window laid out as a phone's, so the plan list composes its rows. */
    private fun laidOut(activity: MainActivity): View {
        val root = activity.window.decorView
        // EXACTLY specs force the decor view to 1080 by 1920 pixels whatever its own size would
        // be; layout then places it at the origin.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return root
    }

    @Test
    fun thePlansListShowsAnOrdersItemsAndSwitchesAReminder() {
        val activity = openTab()
        // Each poll lays the window out again, so rows that arrived after the previous pass get
        // measured and composed before their texts are read.
        waitFor { composeTexts(laidOut(activity)).contains("更换刹车油") }
        val root = laidOut(activity)
        val shown = composeTexts(root)
        // The failure message carries the view model's state and the shown texts, so a failed
        // check tells a missing item from a wrong state.
        assertTrue("${activity.maintenancePlanViewModel.uiState.value} $shown", shown.containsAll(listOf("沪C24680", "更换空气滤芯", "更换刹车油", "关闭提醒", "开启提醒")))

        // The seeded items show both 关闭提醒 and 开启提醒; once the clicked reminder is on, no 开启提醒 is
        // left on screen.
        assertTrue(clickComposeText(root, "开启提醒"))
        waitFor { !composeTexts(laidOut(activity)).contains("开启提醒") }
        val stored = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java)
                .searchMaintenancePlanDetails(MaintenancePlanDetailSearchPayload().apply { limit = 20 })
        }.response.orEmpty().filterNotNull()
        // The test expects item 202 to be the one switched on; single fails unless exactly one
        // stored item has that id.
        assertTrue(stored.single { it.id == 202 }.isAlertEnabled == true)
    }

    /** 转为商机 makes the item's lead from the plan's own data; the item then offers its lead. */
    @Test
    fun aPlanItemBecomesALead() {
        val activity = openTab()
        waitFor { composeTexts(laidOut(activity)).contains("转为商机") }
        assertTrue(clickComposeText(laidOut(activity), "转为商机"))
        waitFor { composeTexts(laidOut(activity)).contains("查看商机") }
        // The message lists the screen's texts, so a failure shows what appeared instead of 查看商机.
        assertTrue(composeTexts(laidOut(activity)).toString(), composeTexts(laidOut(activity)).contains("查看商机"))
    }

    @Test
    fun aPlansOrderOpensItsServiceRecord() {
        val activity = openTab()
        waitFor { composeTexts(laidOut(activity)).contains("服务记录") }
        assertTrue("${activity.maintenancePlanViewModel.uiState.value} ${composeTexts(laidOut(activity))}",
            clickComposeText(laidOut(activity), "服务记录"))
        // Robolectric records the started intent rather than launching it, so only the target
        // class is checked.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ServiceRecordActivity::class.java.name, started.component?.className)
    }
}
