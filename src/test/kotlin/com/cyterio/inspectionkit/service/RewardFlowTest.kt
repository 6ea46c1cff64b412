/*
 * Runs the reward flow end to end: StandIn is reset and the manager signed in, MainActivity is
 * built and shown, and a bus post under 31 carries the reward-deposited payload. ComposeProbe then
 * waits for text and clicks through it: the overview and its amount, the transaction list, and the
 * reward records down to one reward's order. tearDown signs out after each test.
 */
package com.cyterio.inspectionkit.service

import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.mainscreen.signInManager
import com.cyterio.inspectionkit.mainscreen.signOut
import com.cyterio.inspectionkit.rxbus.RxBus
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A tapped reward push opens the main screen's rewards route (RewardFlowContent): overview, transactions, records. */
@RunWith(RobolectricTestRunner::class)
class RewardFlowTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun aRewardPushOpensTheOverviewItsTransactionsAndItsRecords() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val screen = ComposeProbe(main)
        RxBus.getDefault().post(31, """{"type":"campaign-reward-deposited"}""")
        screen.waitFor("可提现奖励")
        screen.waitFor("¥13.00")

        screen.click("账户交易明细")
        screen.waitFor("流水单号: 3")
        // Back has to return to the overview, not close the screen, because the 奖励记录 entry tapped
        // next lives there.
        main.onBackPressedDispatcher.onBackPressed()
        screen.waitFor("奖励记录")

        screen.click("奖励记录")
        screen.waitFor("更换刹车片")
        screen.click("活动奖励")
        screen.waitFor("订单 O202505050003")
    }
}
