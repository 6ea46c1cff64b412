package com.cyterio.inspectionkit.ai

import androidx.appcompat.app.AppCompatActivity
import com.cyterio.inspectionkit.activity.AiDetailActivity
import com.cyterio.inspectionkit.composeUI.ai.AiClientActionExecutor
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The AI's navigate actions: a lead opens its detail page; one without its id opens nothing. */
@RunWith(RobolectricTestRunner::class)
class AiClientActionTest {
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
}
