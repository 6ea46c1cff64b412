package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.apdm.ui.coupon.ApdmCouponRedemptionScreen
import com.cyterio.inspectionkit.erp.Screen
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.utils.UserCache
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The role rule coupon redemption rests on. */
@RunWith(RobolectricTestRunner::class)
class ApdmRulesTest {
    @Test
    fun aServiceAdvisorIsNotOfferedCouponRedemption() {
        StandIn.reset()
        Screen.reset()
        signInSeededManager()
        // The store's advisors hold only the "server" role; redemption is for managers, advisors
        // with the service-agent role and marketers.
        UserCache.cache.user!!.role = "server"
        val screen = ComposeProbe.show { ApdmCouponRedemptionScreen(code = null, onBack = {}) }
        try {
            Screen.waitForText("暂无权限")
            assertFalse(Screen.shows("扫描客户优惠券"))
        } finally {
            screen.close()
            forgetTokenRefreshes()
        }
    }
}
