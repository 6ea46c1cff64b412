package com.cyterio.inspectionkit.apdm

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.erp.Screen
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** The marketing dashboard and coupon redemption, opened from the AI home's tool card, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ApdmDashboardTest {
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun openDashboard() {
        main = openMarketingDashboard()
    }

    @After
    fun close() {
        main.close()
        forgetTokenRefreshes()
    }

    @Test
    fun dashboardShowsTheStoresCampaignsByPeriod() {
        Screen.waitForText("半年未到店召回")
        Screen.waitForText("3 条新线索还没人跟进")
        Screen.waitForText("1 条客户回复待审核")
        // The greeting ended months ago: only the whole history holds it.
        Screen.click("全部")
        Screen.waitForText("已结束 1")
        Screen.click("已结束 1")
        Screen.waitForText("春节问候")
    }

    @Test
    fun scannedCouponIsRedeemedFromTheDashboard() {
        Screen.click("核销")
        Screen.waitForText("扫描客户优惠券")
        main.typeInto("二维码内容", "https://gateway.example/c?id=cpc_0123456789abcdefghijklmnop&r=tok0123456789abcdefghijklmnopqrstuvwxyz_")
        Screen.click("读取")
        Screen.waitForText("机油保养")
        Screen.click("机油保养")
        Screen.click("核销")
        Screen.waitForText("核销完成")
        Screen.waitForText("机油保养 × 1")
        // Its only oil coupon is used; the washes are still there to redeem.
        Screen.waitForText("继续核销")
    }
}
