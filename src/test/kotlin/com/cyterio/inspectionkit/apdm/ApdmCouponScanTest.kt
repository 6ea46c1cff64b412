/*
 * Launches MainActivity with camera and audio permissions granted and goes through the workbench
 * menu to its scan entry. It answers the scanner activity this starts with a coupon QR, using the
 * shadow activity's receiveResult. The app must route that result to coupon redemption and show
 * the coupon's item and customer. StandIn and Screen are reset and the manager signed in before
 * launch. The finally block closes the activity and forgets token refreshes even when a wait
 * fails.
 */
package com.cyterio.inspectionkit.apdm

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import com.google.zxing.client.android.Intents
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A customer's coupon QR scanned from the main screen opens its redemption, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmCouponScanTest {
    @Test
    fun scannedCustomerCouponOpensItsRedemption() {
        StandIn.reset()
        Screen.reset()
        signInSeededManager()
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        try {
            val probe = ComposeProbe(main.get())
            probe.waitFor("工作台菜单")
            probe.click("工作台菜单")
            Screen.waitForText("扫码登录")
            Screen.click("扫码登录")
            // The scanner answers with the customer's coupon QR.
            val shadow = shadowOf(main.get())
            // The scanner is the last activity started for a result. Its intent is passed back so
            // receiveResult matches the original request code.
            val scan = shadow.nextStartedActivityForResult
            shadow.receiveResult(
                scan.intent,
                Activity.RESULT_OK,
                Intent().putExtra(Intents.Scan.RESULT, "https://gateway.example/c?id=cpc_0123456789abcdefghijklmnop&r=tok0123456789abcdefghijklmnopqrstuvwxyz_"),
            )
            // Reaching redemption with the coupon's item and customer line shows the scanned text
            // was taken as a coupon.
            Screen.waitForText("优惠券核销")
            Screen.waitForText("机油保养")
            Screen.waitForText("陈先生 · 老客户保养回馈")
        } finally {
            main.close()
            forgetTokenRefreshes()
        }
    }
}
