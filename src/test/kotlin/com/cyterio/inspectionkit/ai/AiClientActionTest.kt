/*
 * Runs AiClientActionExecutor.execute with ClientAction values against plain AppCompatActivity
 * pages and checks what follows. For lead navigation it checks what is started for a blank id and
 * for a real id. For an SMS share of a report it checks the toast raised once the backend answers.
 * For report navigation it checks the HistoryReportActivity intent and the ServiceDetail parcelled
 * into it. StandIn is reset before the tests that set canned responses and again in teardown, and
 * token refreshes are forgotten, so canned data and tokens do not reach the next test.
 */
package com.cyterio.inspectionkit.ai

import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.activity.AiDetailActivity
import com.cyterio.inspectionkit.composeUI.ai.AiClientActionExecutor
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionType
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.ui.idleUntil
import com.cyterio.inspectionkit.ui.nextStarted
import com.lzy.okgo.model.Response
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI's client actions: opening a lead or a pushed report, sending a report to the customer by SMS. */
@RunWith(RobolectricTestRunner::class)
class AiClientActionTest {
    @After
    fun close() {
        forgetTokenRefreshes()
        StandIn.reset()
    }

    @Test
    fun leadActionOpensTheLeadDetailOnlyWithItsId() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        fun open(params: Map<String, String>) = AiClientActionExecutor.execute(
            activity, ClientAction(ClientActionType.Navigate, "查看线索", false, page = "lead_detail", params = params),
        )

        open(mapOf("leadId" to " "))
        // A blank id starts nothing, so the page's queue of started activities is empty.
        assertNull(shadowOf(activity).nextStartedActivity)

        open(mapOf("leadId" to "lead-7"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AiDetailActivity::class.java.name, started.component?.className)
        // The page name and the lead id travel as string extras.
        assertEquals("lead_detail" to "lead-7", started.getStringExtra("page") to started.getStringExtra("id"))
    }

    @Test
    fun reportIsSentToTheCustomerBySms() {
        StandIn.reset()
        // The canned order carries the report number that the share below names.
        StandIn.set("orders/3", """{"reportNo": "R202505050003"}""")
        signInSeededManager()
        // The page the assistant was asked on: it binds itself as the AI's active page.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        page.setContentView(android.view.View(page)) // as the app's pages do before they bind
        // The lambda supplies the page's context to the assistant: a service_record page with its
        // order number.
        AiContextManager.bind(page) { AiPageContext("service_record", mapOf("orderNo" to "O202505050003")) }
        AiClientActionExecutor.execute(page, ClientAction(
            ClientActionType.Share, "短信发送给车主", false, method = "sms", target = "customer",
            shareType = "report", orderNo = "O202505050003", reportNo = "R202505050003",
        ))
        // The share finishes asynchronously, so the main looper runs until the latest toast shows
        // the sent text.
        idleUntil { ShadowToast.getTextOfLatestToast() == "已发送" }
    }

    @Test
    fun reportActionOpensThePushedReportWithItsTask() {
        StandIn.reset()
        signInSeededManager()
        // The finished order's inspection report is pushed, as finishing its inspection does.
        var pushed = false
        // Finishing the task's inspection with category 2 is the setup that pushes the report on
        // the backend. The callback flag lets idleUntil wait for the response.
        ZCOkGo.post<Base<Any>>("/api/inspection-tasks/T202505050003/inspections/finish").upJson("""{"category":2}""")
            .execute(object : JsonCallback<Base<Any>>() {
                override fun onSuccess(response: Response<Base<Any>>) { pushed = true }
            })
        idleUntil { pushed }

        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AiClientActionExecutor.execute(page, ClientAction(
            ClientActionType.Navigate, "查看报告", false, page = "inspection_report", params = mapOf("reportNo" to "R202505050003"),
        ))
        val started = nextStarted()
        assertEquals(HistoryReportActivity::class.java.name, started.component?.className)
        @Suppress("DEPRECATION")
        val record = started.getParcelableExtra<ServiceDetail>(HistoryReportActivity.RECORD)!!
        // The task number matches the task whose inspection was finished above.
        assertEquals(listOf("R202505050003", "O202505050003", "T202505050003"), listOf(record.reportNo, record.orderNo, record.taskNo))
    }
}
