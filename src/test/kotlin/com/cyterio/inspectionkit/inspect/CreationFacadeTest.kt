/*
 * Opens AddTaskActivity for a reservation order and checks that tapping the form's appearance row
 * leads into the appearance step. setUp resets StandIn, signs in, loads the store config and calls
 * forgetClicks, in that order, before any activity is built. The test then waits for the compose
 * row, taps it, waits for btnOtherSite, and inspects the dialog that button opens.
 */
package com.cyterio.inspectionkit.inspect

import android.app.Activity
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.model.params.ReservationOrderPrefill
import com.cyterio.inspectionkit.orders.clickComposeText
import com.cyterio.inspectionkit.orders.composeTexts
import com.cyterio.inspectionkit.orders.loadStoreConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job: the walk-around photos while an order is created: the form's appearance row opens the appearance step. Needs the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CreationFacadeTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signIn()
        loadStoreConfig()
        forgetClicks()
    }

    @Test
    fun theFormsAppearanceRowOpensTheAppearanceStep() {
        // The prefill's arguments are positional, so their order must follow the
        // ReservationOrderPrefill constructor.
        val prefill = ReservationOrderPrefill(
            "R-facade-1", "2025-05-08 10:00", "沪A54321", null, "大众 朗逸", "朗逸", "大众",
            null, null, null, null, null, 12000, "王先生", "13900000001", 1, 2, "李顾问", emptyList(), null, emptyList()
        )
        // A bare Activity serves only as the context that createReservationOrderIntent takes.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val creation = Robolectric.buildActivity(
            AddTaskActivity::class.java, AddTaskActivity.createReservationOrderIntent(from, prefill)
        ).setup().visible().get()
        val root = creation.window.decorView
        // waitFor guards the lookup so the row is not clicked before its compose text exists;
        // assertTrue fails the test if the text never appears.
        assertTrue(waitFor { composeTexts(root).contains("外观检查") })

        assertTrue(clickComposeText(root, "外观检查"))
        // The appearance step's views appear only after the click, so btnOtherSite is waited for
        // rather than read at once.
        assertTrue(waitFor { creation.findViewById<View>(R.id.btnOtherSite) != null })
        // its 其他部位 opens the other parts' sheet
        creation.findViewById<View>(R.id.btnOtherSite).performClick()
        // latestDialog is taken to be the sheet btnOtherSite just opened, and its texts must
        // include 其他部位.
        assertTrue(com.cyterio.inspectionkit.ui.texts(latestDialog()!!.window!!.decorView).contains("其他部位"))
        // a new order has no customer signature yet
        assertEquals(View.GONE, creation.findViewById<View>(R.id.ll_signature).visibility)
    }
}
