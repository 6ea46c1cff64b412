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
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.VerifyCodeFragment
import com.cyterio.inspectionkit.fragment.WithDrawResultFragment
import com.cyterio.inspectionkit.rxbus.RxBus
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
import java.io.File

/** The wallet: 我的 → 提现's balance records, and a withdrawal from the rewards overview's 提现 through its SMS code, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Before
    fun setUp() {
        StandIn.reset()
        signInManager()
    }

    @After
    fun tearDown() = signOut()

    @Test
    fun balanceRecordsListTheMembersTransactions() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val screen = ComposeProbe(main)
        screen.click("我的")
        screen.click("提现")
        val wallet = Robolectric.buildActivity(WithDrawActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        assertTrue(waitFor { (wallet.findViewById<RecyclerView>(R.id.rvDetail).adapter?.itemCount ?: 0) == 3 })
    }

    @Test
    fun theAmountEnteredIsWithdrawnOnceTheSmsCodeIsEntered() {
        StandIn.set("members/1", """{"realName": "王店长", "weixin": {"openid": "wx-openid-manager", "nickname": "王店长"}}""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val screen = ComposeProbe(main)
        RxBus.getDefault().post(31, """{"type":"campaign-reward-deposited"}""")
        screen.waitFor("¥13.00")
        screen.click("提现")
        val wallet = Robolectric.buildActivity(WithDrawActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().visible().get()
        val host = wallet.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment
        assertTrue(waitFor { wallet.findViewById<TextView>(R.id.wxName).text.isNotEmpty() })
        assertEquals("提现奖励", wallet.findViewById<TextView>(R.id.bar_title).text)
        assertEquals("请输入提现金额", wallet.findViewById<EditText>(R.id.withDrawFee).hint)
        wallet.findViewById<EditText>(R.id.withDrawFee).setText("5")
        wallet.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        wallet.findViewById<View>(R.id.confirmBtn).performClick()
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is VerifyCodeFragment })
        val page = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertTrue(waitFor { page.findViewById<TextView>(R.id.phoneTips).text.startsWith("验证码已发送") })
        val code = File("target/backend/server.log").readLines().last { it.endsWith("scene=withdraw") }.split(' ')[2]
        page.findViewById<EditText>(R.id.vcivCode).setText(code)
        assertTrue(waitFor { host.childFragmentManager.primaryNavigationFragment is WithDrawResultFragment })
        val result = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertTrue(waitFor { result.findViewById<TextView>(R.id.tips).text.startsWith("已提现5.0元") })
    }
}
