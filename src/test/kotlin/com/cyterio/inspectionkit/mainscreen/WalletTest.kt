package com.cyterio.inspectionkit.mainscreen

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.WithDrawActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.InputDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.VerifyCodeFragment
import com.cyterio.inspectionkit.fragment.WithDrawResultFragment
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.ui.idleUntil
import com.cyterio.inspectionkit.ui.launchMain
import com.cyterio.inspectionkit.ui.nextStarted
import com.cyterio.inspectionkit.ui.phoneHost
import com.cyterio.inspectionkit.ui.texts
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The wallet: 我的 → 提现's balance records, and a withdrawal from the rewards overview's 提现 through its SMS code (and the real name, when the member has none), against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Before
    fun setUp() {
        StandIn.reset()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun balanceRecordsShowTheBalanceAfterEachOnEveryVisit() {
        signInManager()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val screen = ComposeProbe(main)
        screen.click("我的")
        // The same three balances are expected on both passes, so the second visit must neither
        // repeat nor drop rows.
        repeat(2) {
            screen.click("提现")
            val wallet = Robolectric.buildActivity(WithDrawActivity::class.java, shadowOf(main).nextStartedActivity)
                .setup().visible()
            val list = wallet.get().findViewById<RecyclerView>(R.id.rvDetail)
            // newest first: +15.00, +8.00, then 10.00 withdrawn
            assertTrue(waitFor { texts(list).filter { it.startsWith("余额：") } == listOf("余额：13.00", "余额：23.00", "余额：15.00") })
            wallet.get().onBackPressedDispatcher.onBackPressed()
            // Takes the activity through its whole lifecycle so the next pass builds a fresh one
            // from the next started intent.
            wallet.pause().stop().destroy()
        }
    }

    @Test
    fun anAdvisorsRewardRowIsNamedAndSpansTheListUnderItsTitle() {
        phoneHost()
        signInManager("13800000001", "advisor-pass")
        ComposeProbe(launchMain().get()).run { click("我的"); click("提现") }
        val wallet = Robolectric.buildActivity(WithDrawActivity::class.java, nextStarted()).setup().visible().get()
        assertEquals("余额明细", wallet.findViewById<TextView>(R.id.bar_title).text)
        val list = wallet.findViewById<RecyclerView>(R.id.rvDetail)
        idleUntil { "推荐奖励(服务顾问分成)" in texts(list) }
        // The first row's decorated measured width equals the list's own width, so the reward row
        // spans the list instead of wrapping its content.
        assertEquals(list.width, list.layoutManager!!.getDecoratedMeasuredWidth(list.getChildAt(0)))
    }

    @Test
    fun theAmountEnteredIsWithdrawnOnceTheSmsCodeIsEntered() {
        signInManager()
        // Gives member 1 a real name and a WeChat binding, so no real-name dialog comes up before
        // the SMS code page.
        StandIn.set("members/1", """{"realName": "王店长", "weixin": {"openid": "wx-openid-manager", "nickname": "王店长"}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // A balance of 13.00 minus the 5 entered leaves 8.00, the newest balance checked further
        // down.
        val wallet = openWithdrawal("¥13.00", "5", main)
        assertEquals("提现奖励", wallet.findViewById<TextView>(R.id.bar_title).text)
        assertEquals("请输入提现金额", wallet.findViewById<EditText>(R.id.withDrawFee).hint)
        enterSmsCodeAndSee(wallet, "已提现5.0元")
        // back on the main screen, 我的 → 提现 lists the withdrawal first with the balance after it, timed as the others are (the rows that fit)
        wallet.onBackPressedDispatcher.onBackPressed()
        // The second back press leaves the rewards overview, and the wait below holds until its
        // 可提现奖励 is gone.
        main.onBackPressedDispatcher.onBackPressed()
        val screen = ComposeProbe(main)
        screen.waitUntil(what = "the main screen") { !screen.has("可提现奖励") }
        screen.click("我的")
        screen.click("提现")
        val records = Robolectric.buildActivity(WithDrawActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible()
        val list = records.get().findViewById<RecyclerView>(R.id.rvDetail)
        // Newest first: 8.00 after the withdrawal, then the earlier 13.00 and 23.00.
        assertTrue(waitFor { texts(list).filter { it.startsWith("余额：") } == listOf("余额：8.00", "余额：13.00", "余额：23.00") })
        val times = texts(list).filter { it.startsWith("交易时间：") }
        // Exactly three rows must carry a time, each a full yyyy-MM-dd HH:mm:ss timestamp.
        assertTrue(times.toString(), times.size == 3 && times.all { it.matches(Regex("交易时间：\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) })
    }

    @Test
    fun aMemberWithoutARealNameTypesItBeforeTheSmsCode() {
        signInManager("13800000001", "advisor-pass")
        // This member has 3.00 and no real name on record, so the confirm tap raises an
        // InputDialog asking for it.
        val wallet = openWithdrawal("¥3.00", "1.25")
        assertTrue(waitFor { (ShadowDialog.getLatestDialog() as? InputDialog)?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("请输入真实姓名", dialog.findViewById<TextView>(R.id.title).text)
        dialog.findViewById<EditText>(R.id.content).setText("李明")
        freshTaps() // the click guard would take this confirmBtn for the page's confirmBtn tapped just before
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        enterSmsCodeAndSee(wallet, "已提现1.25元")
    }

    /** The rewards overview (from a reward push on [main]) once it shows [balance], its 提现, [amount] entered and 确认提现 tapped. */
    private fun openWithdrawal(
        balance: String,
        amount: String,
        main: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get(),
    ): WithDrawActivity {
        val screen = ComposeProbe(main)
        // A reward event posted on RxBus makes the main screen bring up the rewards overview,
        // which is recognised by the balance it shows.
        RxBus.getDefault().post(31, """{"type":"campaign-reward-deposited"}""")
        screen.waitFor(balance)
        screen.click("提现")
        val wallet = Robolectric.buildActivity(WithDrawActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        // Waits for the member's WeChat name to appear on the page before the amount is typed.
        assertTrue(waitFor { wallet.findViewById<TextView>(R.id.wxName).text.isNotEmpty() })
        wallet.findViewById<EditText>(R.id.withDrawFee).setText(amount)
        wallet.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        wallet.findViewById<View>(R.id.confirmBtn).performClick()
        return wallet
    }

    /** The code the stand-in logged, entered on the SMS page; the result page then reads [result]. */
    private fun enterSmsCodeAndSee(wallet: WithDrawActivity, result: String) {
        val host = wallet.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment
        // The SMS page is a fragment inside the activity's navigation host, so its arrival is read
        // from the host's primary navigation fragment.
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is VerifyCodeFragment })
        val page = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        // The code is read only after the page reports it sent, so the server log already holds
        // the line for this withdrawal.
        assertTrue(waitFor { page.findViewById<TextView>(R.id.phoneTips).text.startsWith("验证码已发送") })
        // Takes the last log line ending in scene=withdraw and uses its third space-separated
        // field as the code. The path is relative to the working directory.
        val code = File("target/backend/server.log").readLines().last { it.endsWith("scene=withdraw") }.split(' ')[2]
        page.findViewById<EditText>(R.id.vcivCode).setText(code)
        // Entering the code is enough to move on: no button is tapped before waiting for the
        // result fragment.
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is WithDrawResultFragment })
        val done = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertTrue(waitFor { done.findViewById<TextView>(R.id.tips).text.startsWith(result) })
    }
}
