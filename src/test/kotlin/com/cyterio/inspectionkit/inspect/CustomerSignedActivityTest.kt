/*
 * Records every RxBus event whose what is 36 as signatureUrl. The test registers on the default
 * bus before each test and unregisters afterwards. The test opens CustomerSignedActivity for the
 * pre-check and confirms once on an empty pad, which must not finish the page. It then draws a
 * stroke, waits past the click guard and confirms again. It expects a media url ending in
 * pre_sign.jpg to arrive on the bus and the page to finish.
 */
package com.cyterio.inspectionkit.inspect

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.CustomerSignedActivity
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job: the customer signs the pre-inspection on the pad; the signature is uploaded and its url handed on. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CustomerSignedActivityTest {
    /**
     * Written by onEvent on the bus's delivery and read by the waitFor loop; it stays null until
     * the upload's event arrives.
     */
    private var signatureUrl: String? = null

    @Subscribe
    fun onEvent(event: RxBusEvent) {
        // obj is cast to a nullable String, so an event with a null obj leaves signatureUrl null
        // and the wait below fails.
        if (event.what == 36) signatureUrl = event.obj as String?
    }

    @Before
    fun setUp() {
        signIn()
        RxBus.getDefault().register(this)
    }

    @After
    fun tearDown() = RxBus.getDefault().unregister(this)

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        // The down time and event time are both set to the current uptime, with meta state 0, and
        // the event is sent straight to the view.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun signatureIsUploadedAndPostedForThePreCheck() {
        val intent = CustomerSignedActivity.createIntent(
            "T202505060001", CustomerSignedActivity.TYPE_PRE_CHECK, RuntimeEnvironment.getApplication()
        )
        val activity = Robolectric.buildActivity(CustomerSignedActivity::class.java, intent).setup().visible().get()
        val pad = activity.findViewById<View>(R.id.signView)
        activity.findViewById<View>(R.id.confirmBtn).performClick()
        // Confirming with no strokes must leave the page open.
        assertFalse("nothing signed yet", activity.isFinishing)

        // A down, move and up sequence draws one stroke from (20,20) through (120,60) to (200,40).
        touch(pad, MotionEvent.ACTION_DOWN, 20f, 20f)
        touch(pad, MotionEvent.ACTION_MOVE, 120f, 60f)
        touch(pad, MotionEvent.ACTION_UP, 200f, 40f)
        Thread.sleep(1100) // past the one-second fast-click guard
        activity.findViewById<View>(R.id.confirmBtn).performClick()

        assertTrue(waitFor { signatureUrl != null })
        // The url must point into /medias/ and end in pre_sign.jpg, the name expected for a
        // pre-check signature.
        assertTrue(signatureUrl!!.contains("/medias/") && signatureUrl!!.endsWith("pre_sign.jpg"))
        assertTrue(activity.isFinishing)
    }
}
