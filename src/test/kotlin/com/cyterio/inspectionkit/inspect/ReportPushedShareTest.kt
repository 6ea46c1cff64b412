/*
 * Covers the screens that follow a report push, run by WeChatSdkRunner. Before each test, StandIn
 * is reset, a user is signed in, and AppCache gets a TaskInfo with task and order numbers, a plate
 * and one observer. One test follows the share buttons from ReportPushedActivity to
 * ShareQrCodeActivity and on to SubListActivity, reading each next started intent. The other
 * installs the com.tencent.wework package, saves a store with a corp id, and triggers the share
 * through onClick with a btn3 view. It checks the text sent to that package, then polls the
 * order's share-log endpoint until an entry appears.
 */
package com.cyterio.inspectionkit.inspect

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ReportPushedActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.SubListActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view_model.AppCache
import com.google.gson.JsonArray
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: after the report is pushed, share it with the customer (QR page, WeCom card) and see who follows the car. Needs the backend stand-in. */
@RunWith(WeChatSdkRunner::class)
class ReportPushedShareTest {
    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        // The screens read this task from AppCache. The share text and the share-log URL checked
        // below contain its task and order numbers.
        AppCache.get().task = TaskInfo().apply {
            taskNo = "T202505060001"
            orderNo = "O202505060001"
            licensePlateNo = "沪A12345"
            observes = listOf("o-customer-1")
        }
    }

    @Test
    fun sharePageLeadsToTheQrCodeAndTheFollowers() {
        val pushed = Robolectric.buildActivity(
            ReportPushedActivity::class.java,
            Intent(app, ReportPushedActivity::class.java).putExtra("taskNo", "T202505060001").putExtra("type", 1)
        ).setup().get()
        pushed.findViewById<View>(R.id.shareBtn).performClick()
        // Each hop is checked by reading the last intent the current screen started, then building
        // the next screen from that same intent.
        val toQr = shadowOf(pushed).nextStartedActivity
        assertEquals(ShareQrCodeActivity::class.java.name, toQr.component!!.className)

        val qr = Robolectric.buildActivity(ShareQrCodeActivity::class.java, toQr).setup().get()
        // The QR page's share button must be visible before it is clicked.
        assertEquals(View.VISIBLE, qr.findViewById<View>(R.id.shareBtn).visibility)
        qr.findViewById<View>(R.id.shareBtn).performClick()
        assertEquals(SubListActivity::class.java.name, shadowOf(qr).nextStartedActivity.component!!.className)
    }

    @Test
    fun reportIsSharedToWeComAndTheShareLogged() {
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.wework" })
        // The store, including its weworkApiCorpId, is saved under SPUtil.KEY_STORE before the
        // page is built.
        SPUtil.putModel(SPUtil.KEY_STORE, Store(id = 1, name = "示例汽服·城东店", weworkApiCorpId = "ww-corp-1"))
        val qr = Robolectric.buildActivity(
            ShareQrCodeActivity::class.java,
            Intent(app, ShareQrCodeActivity::class.java).putExtra(ShareQrCodeActivity.KEY_TYPE, 1)
        ).setup().get()
        // the share sheet's "企业微信" button hands its click to the page
        qr.onClick(View(qr).apply { id = R.id.btn3 })

        // peek leaves the recorded start in place, so the next line can pop it and read its text.
        assertTrue(waitFor { shadowOf(app).peekNextStartedActivity()?.`package` == "com.tencent.wework" })
        val sent = shadowOf(app).nextStartedActivity.getStringExtra(Intent.EXTRA_TEXT)!!
        // The sent text must contain both the plate line and a report link that includes the task
        // number.
        assertTrue(sent.contains("车牌：沪A12345") && sent.contains("https://report.workshop.example/T202505060001/"))

        var logs: JsonArray? = null
        assertTrue(waitFor {
            ZCOkGo.get<Base<JsonArray>>("/api/orders/O202505060001/report-share-logs").execute(object : JsonCallback<Base<JsonArray>>() {
                override fun onSuccess(response: Response<Base<JsonArray>>) {
                    logs = response.body().response
                }
            })
            // Each pass sends a new request and sleeps 200 ms so the callback can fill logs. The
            // loop ends once at least one entry has been read.
            Thread.sleep(200)
            (logs?.size() ?: 0) > 0
        })
        // The first logged share must carry shareMethod 3.
        assertEquals(3, logs!![0].asJsonObject.get("shareMethod").asInt)
    }
}
