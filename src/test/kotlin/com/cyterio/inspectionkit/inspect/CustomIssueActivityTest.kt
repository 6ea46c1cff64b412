/*
 * Exercises CustomIssueActivity for task T202505060001. Each test resets StandIn, signs in and
 * calls forgetClicks, then starts the page from a host activity and builds it from the host's next
 * started intent. It fills the fields and taps a button, then reads back what StandIn stored
 * through ApiService.getCustomIssues, or what the photo list shows. The severity chooser under
 * siteState is read by position: item 0 is stored as 100 and item 1, shown as 建议处理, as 80.
 */
package com.cyterio.inspectionkit.inspect

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.CustomIssueActivity
import com.cyterio.inspectionkit.camerax.CameraXConfig
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** Job: a custom issue written on the issue page (the site process's add button opens it) is stored on the task's site. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CustomIssueActivityTest {

    @Test
    fun anIssueNamedAfterASiteIsStoredOnThatSite() {
        StandIn.reset()
        signIn()
        forgetClicks()
        val api = RetrofitClient.getInstance().create(ApiService::class.java)
        // the site library the app caches at start: the issue's part name finds its site there
        runBlocking { UserCache.cache.sites = SparseArray<SiteBean>().apply { api.getSiteList().response!!.forEach { put(it.id, it) } } }
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomIssueActivity.startActivity("T202505060001", host)
        val page = Robolectric.buildActivity(CustomIssueActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()

        page.findViewById<EditText>(R.id.name).setText("左前轮胎")
        page.findViewById<EditText>(R.id.result).setText("胎侧鼓包")
        page.findViewById<EditText>(R.id.dealAdvice).setText("更换轮胎")
        page.findViewById<RadioButton>(R.id.botton1).isChecked = true
        page.findViewById<View>(R.id.siteState).performClick()
        // Picking item 0 of the level chooser is what leads to the severityLevel of 100 asserted
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        // forgetClicks runs again between the dialog pick and the add button, as it does before
        // each tapped button in these tests.
        forgetClicks()
        page.findViewById<View>(R.id.addBtn).performClick()
        // The failure message carries the latest toast text, so a save that did not finish the
        // page shows why.
        assertTrue("toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", waitFor { page.isFinishing })

        // single() also requires that exactly one non-null custom issue is stored for the task.
        val stored = runBlocking { api.getCustomIssues("T202505060001") }.response!!.filterNotNull().single()
        assertEquals(101, stored.siteId)
        assertEquals("胎侧鼓包", stored.inspectionResult)
        assertEquals(100, stored.severityLevel)
    }

    /** A draft saved on closing comes back on the next open and goes out with the level that was picked (建议处理: 80), not another. */
    @Test
    fun aSavedDraftIsSentWithItsPickedLevel() {
        StandIn.reset()
        signIn()
        forgetClicks()
        val api = RetrofitClient.getInstance().create(ApiService::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomIssueActivity.startActivity("T202505060001", host)
        val first = Robolectric.buildActivity(CustomIssueActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        first.findViewById<EditText>(R.id.name).setText("左前轮胎")
        first.findViewById<EditText>(R.id.result).setText("胎侧鼓包")
        first.findViewById<EditText>(R.id.dealAdvice).setText("更换轮胎")
        first.findViewById<View>(R.id.siteState).performClick()
        // Item 1 is the level shown as 建议处理, which must later be sent as 80.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        forgetClicks()
        first.findViewById<View>(R.id.btn_close).performClick()
        // Closing a page with content opens a dialog; its confirmBtn keeps the draft and finishes
        // the page.
        latestDialog()!!.findViewById<View>(R.id.confirmBtn).performClick()
        assertTrue(first.isFinishing)

        CustomIssueActivity.startActivity("T202505060001", host)
        val page = Robolectric.buildActivity(CustomIssueActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The reopened page restores the draft's level text, so no level is picked again before
        // adding.
        assertEquals("建议处理", page.findViewById<android.widget.TextView>(R.id.siteState).text.toString())
        page.findViewById<RadioButton>(R.id.botton1).isChecked = true
        forgetClicks()
        page.findViewById<View>(R.id.addBtn).performClick()
        assertTrue("toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}", waitFor { page.isFinishing })

        val stored = runBlocking { api.getCustomIssues("T202505060001") }.response!!.filterNotNull().single()
        assertEquals("胎侧鼓包", stored.inspectionResult)
        assertEquals(80, stored.severityLevel)
    }

    /** A photo whose upload failed shows 加载失败，点击重试 on its cover; tapping it sends the photo again and the word goes. */
    @Test
    fun aPhotoThatFailedToUploadIsSentAgainFromItsCover() {
        StandIn.reset()
        signIn()
        forgetClicks()
        val app = RuntimeEnvironment.getApplication()
        // Camera and audio permissions are granted before take_photo is tapped.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        CustomIssueActivity.startActivity("T202505060001", host)
        val page = Robolectric.buildActivity(CustomIssueActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val photos = page.findViewById<RecyclerView>(R.id.recycleView)
        // The photo list's rows exist only once the adapter has bound them, so take_photo is
        // waited for before the click.
        assertTrue(waitFor { photos.findViewById<View>(R.id.take_photo) != null })
        photos.findViewById<View>(R.id.take_photo).performClick()
        val shot = File(app.cacheDir, "issue.jpg")
        // An 8x8 JPEG in the cache dir is the file handed to the camera callback as the shot.
        shot.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Uploads made while StandIn reports an outage fail; finally lifts the outage even if an
        // assertion throws, so the retry and later tests see a reachable server.
        StandIn.set("system", """{"outage":true}""")
        try {
            // The take_photo tap set CameraXConfig.callback; calling it directly plays the camera
            // returning the file path.
            CameraXConfig.callback!!.onPhotoTake(shot.path, 909)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)) // the shot is handed on after 500 ms
            assertTrue("upload failed", waitFor { laidOut(photos).findViewById<View>(R.id.errorTip)?.isShown == true })
        } finally {
            StandIn.set("system", """{"outage":false}""")
        }
        assertTrue(texts(photos).contains("加载失败，点击重试"))
        photos.findViewById<View>(R.id.errorTip).performClick()
        // After the retry, the cover must become GONE once the upload succeeds, and errorTip must
        // no longer be shown.
        assertTrue("sent again", waitFor { laidOut(photos).findViewById<View>(R.id.coverView)?.visibility == View.GONE })
        assertFalse("the word stays", photos.findViewById<View>(R.id.errorTip).isShown)
    }

    /** [view] after a layout pass (a RecyclerView makes its rows only in one). */
    private fun laidOut(view: View) = view.apply { measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0); layout(0, 0, 1080, measuredHeight) }
}
