package com.cyterio.inspectionkit.orders

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.BrandActivity
import com.cyterio.inspectionkit.activity.VehicleActivity
import com.cyterio.inspectionkit.model.CarBrand
import com.cyterio.inspectionkit.model.VehicleBean
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Creating an order, "choose the vehicle model": the brand screen opens the model list for the
 * tapped brand; its models come from the backend stand-in, and the confirmed model is handed back
 * to the brand screen as the result. Needs the backend stand-in (stubs/backend/start.sh).
 */
@RunWith(RobolectricTestRunner::class)
class VehiclePickerTest {

    @Before
    fun setUp() {
        signIn()
        freshTaps()
    }

    /** Leaves no tap window open for the next test. */
    @After
    fun tearDown() = freshTaps()

    @Test
    fun confirmedModelGoesBackWithItsBrand() {
        val brandScreen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val brand = Gson().fromJson("""{"name":"大众","initial":"D"}""", CarBrand::class.java)
        val models = Robolectric.buildActivity(VehicleActivity::class.java, VehicleActivity.createIntent(brandScreen, brand))
            .setup().visible().get()
        val list = models.findViewById<RecyclerView>(R.id.rvModels)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.confirmBtn).performClick()

        assertTrue(models.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(models).resultCode)
        val vehicle = shadowOf(models).resultIntent.getParcelableExtra<VehicleBean>(BrandActivity.EXTRA_SELECTED_VEHICLE)!!
        assertEquals("朗逸 1.5L", vehicle.name)
        assertEquals("大众", vehicle.brandName)
    }
}
