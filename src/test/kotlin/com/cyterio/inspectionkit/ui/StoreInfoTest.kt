package com.cyterio.inspectionkit.ui

import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.StoreInfoActivity
import com.cyterio.inspectionkit.fragment.StoreFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Store information: the signed-in account's store and organisation as the login answer gave them. */
@RunWith(RobolectricTestRunner::class)
class StoreInfoTest {

    @Before
    fun setUp() {
        phoneHost()
        signIn("13800000000", "your-password")
    }

    @Test
    fun showsTheSignedInStore() {
        val screen = Robolectric.buildActivity(StoreInfoActivity::class.java).setup().get()
        idleUntil { screen.supportFragmentManager.fragments.any { it is StoreFragment && it.view != null } }
        assertEquals("示例汽服·城东店", screen.findViewById<TextView>(R.id.storeName).text.toString())
        assertEquals("示例汽车服务有限公司", screen.findViewById<TextView>(R.id.orgName).text.toString())
        assertEquals("13800000000", screen.findViewById<TextView>(R.id.chargePersonNum).text.toString())
    }
}
