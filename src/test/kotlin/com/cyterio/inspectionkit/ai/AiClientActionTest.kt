package com.cyterio.inspectionkit.ai

import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.activity.AiDetailActivity
import com.cyterio.inspectionkit.composeUI.ai.AiClientActionExecutor
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionType
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.ui.idleUntil
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI's client actions: opening a lead, sending a report to the customer by SMS. */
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
        assertNull(shadowOf(activity).nextStartedActivity)

        open(mapOf("leadId" to "lead-7"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AiDetailActivity::class.java.name, started.component?.className)
        assertEquals("lead_detail" to "lead-7", started.getStringExtra("page") to started.getStringExtra("id"))
    }

    @Test
    fun reportIsSentToTheCustomerBySms() {
        StandIn.reset()
        StandIn.set("orders/3", """{"reportNo": "R202505050003"}""")
        signInSeededManager()
        // The page the assistant was asked on: it binds itself as the AI's active page.
        val page = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AiContextManager.bind(page) { AiPageContext("service_record", mapOf("orderNo" to "O202505050003")) }
        AiClientActionExecutor.execute(page, ClientAction(
            ClientActionType.Share, "短信发送给车主", false, method = "sms", target = "customer",
            shareType = "report", orderNo = "O202505050003", reportNo = "R202505050003",
        ))
        idleUntil { ShadowToast.getTextOfLatestToast() == "已发送" }
    }
}
