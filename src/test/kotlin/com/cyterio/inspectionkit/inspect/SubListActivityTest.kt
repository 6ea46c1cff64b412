/*
 * Opens SubListActivity for the plate set on AppCache's task and checks the single subscription
 * row it shows. It then cancels that subscription through the row's confirmation dialog and asks
 * the server directly to confirm that nothing is left. Each step that waits on a network answer
 * polls with waitFor. The row checks re-count the adapter after a forced layout pass.
 */
package com.cyterio.inspectionkit.inspect

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.activity.SubListActivity
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.VehicleSubscriptionBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.view_model.AppCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job: the report's customer subscriptions of the vehicle, and cancelling one. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SubListActivityTest {

    @Before
    fun setUp() {
        // StandIn.reset() clears what earlier tests wrote, such as a subscription cancelled by an
        // earlier run, so the list starts from the same data each time.
        StandIn.reset()
        signIn()
        forgetClicks()
        // The plate set here is the same one the direct query at the end asks about, and it is in
        // place before the activity is built.
        AppCache.get().task = TaskInfo().apply { licensePlateNo = "沪A12345" }
    }

    /**
     * Lays the list out at 1080×1920 before counting, so the RecyclerView also creates its child
     * views, which getChildAt(0) needs. It returns 0 while no adapter is set yet.
     */
    private fun rows(list: RecyclerView): Int {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        return list.adapter?.itemCount ?: 0
    }

    @Test
    fun listsTheVehicleSubscriptionAndCancelsIt() {
        val activity = Robolectric.buildActivity(SubListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvSubscription)
        assertTrue(waitFor { rows(list) == 1 })
        val row = list.getChildAt(0)
        assertEquals("SUB20250501001", row.findViewById<TextView>(R.id.no).text.toString())

        // Clicking the row raises the confirmation dialog, and its confirmBtn starts the cancel.
        // The list must then fall from one row to zero.
        row.performClick()
        latestDialog()!!.findViewById<android.view.View>(R.id.confirmBtn).performClick()
        assertTrue(waitFor { rows(list) == 0 })

        // the stand-in no longer lists it either
        var left: List<VehicleSubscriptionBean>? = null
        // Queries the same endpoint without the activity. left stays null until onSuccess runs, so
        // a failed request leaves the wait false. An empty list rather than null shows that the
        // server answered with no subscriptions.
        ZCOkGo.get<Base<List<VehicleSubscriptionBean>>>("/api/vehicle-info/subscriptions")
            .params("licensePlateNo", "沪A12345")
            .execute(object : JsonCallback<Base<List<VehicleSubscriptionBean>>>() {
                override fun onSuccess(response: Response<Base<List<VehicleSubscriptionBean>>>) {
                    left = response.body().response
                }
            })
        assertTrue(waitFor { left != null })
        assertEquals(0, left!!.size)
    }
}
