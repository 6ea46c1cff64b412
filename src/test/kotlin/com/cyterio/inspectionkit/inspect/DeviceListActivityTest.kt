/*
 * Drives DeviceListActivity against the StandIn backend and checks two things. The activity must
 * list the store's devices, and the first row must show its MAC text. The test then renames that
 * device through the row's edit dialog and re-reads the backend's device list until the new name
 * comes back. Each test starts from a reset backend and a saved sign-in token.
 */
package com.cyterio.inspectionkit.inspect

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeviceListActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.DeviceMacBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.lzy.okgo.model.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job: the OBD device manager's device list (gateway devices of the store). Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceListActivityTest {

    @Before
    fun setUp() {
        // The reset runs before signing in, so each test sees the seeded devices and not a name an
        // earlier test stored.
        StandIn.reset()
        signIn()
    }

    /**
     * Returns the backend's current device list, or null if no success arrives within waitFor's 20
     * s. The callback sets list only while the main looper runs, and waitFor keeps running it.
     */
    private fun storedDevices(): List<DeviceMacBean>? {
        var list: List<DeviceMacBean>? = null
        ZCOkGo.get<Base<List<DeviceMacBean>>>("/api/store/gateway-devices")
            .execute(object : JsonCallback<Base<List<DeviceMacBean>>>() {
                override fun onSuccess(response: Response<Base<List<DeviceMacBean>>>) {
                    list = response.body().response
                }
            })
        waitFor { list != null }
        return list
    }

    @Test
    fun listsTheStoreDevicesAndRenamesOne() {
        val activity = Robolectric.buildActivity(
            DeviceListActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DeviceListActivity::class.java)
        ).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvDevice)
        assertTrue(waitFor { (list.adapter?.itemCount ?: 0) > 0 })
        // The RecyclerView makes its row views only in a layout pass, so it is measured and laid
        // out at 1080 by 1920 before getChildAt(0) can return a row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        val row = list.getChildAt(0)
        assertEquals("MAC地址: 6E:40:00:00:00:01", row.findViewById<TextView>(R.id.macAddr).text.toString())

        row.findViewById<android.view.View>(R.id.editBtn).performClick()
        val dialog = latestDialog()!!
        dialog.findViewById<EditText>(R.id.tvName).setText("电瓶检测仪")
        dialog.findViewById<android.view.View>(R.id.confirmBtn).performClick()
        // storedDevices makes a new request on every poll, so this passes only once the rename has
        // been stored by the backend, not just shown in the row.
        assertTrue(waitFor { storedDevices()?.firstOrNull()?.name == "电瓶检测仪" })
    }
}
