/*
 * Checks WeChat sign-in under WeChatSdkRunner. signInWithWeChat ticks the protocol box on the
 * login page and taps the WeChat button. It then delivers a SendAuth answer with the given code to
 * WXEntryActivity through MMessageActV2.send, and builds that activity from the started intent so
 * it handles the code. A code for a bound account leads straight to MainActivity with that account
 * saved. An unbound code moves to the phone page in bindWx mode with no token, and only the SMS
 * sign-in that follows completes the session.
 */
package com.cyterio.inspectionkit.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.LoginPhoneFragment
import com.cyterio.inspectionkit.fragment.LoginPwdFragment
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Signing in with WeChat from the login page: WeChat answers WXEntryActivity with an authorisation code. */
@RunWith(WeChatSdkRunner::class)
class WeChatLoginTest {

    @Before
    fun setUp() {
        // Order matters: reset first, then phoneHost empties storage, so no earlier session is
        // left.
        StandIn.reset()
        phoneHost()
    }

    /** Taps the WeChat button (protocol ticked), then WeChat calls the app back with [code]. */
    private fun signInWithWeChat(code: String): LoginPwdFragment {
        val page = openLoginScreen()
        page.requireView().findViewById<CheckBox>(R.id.checkBox).isChecked = true
        page.requireView().findViewById<View>(R.id.loginWxBtn).performClick()

        val app = RuntimeEnvironment.getApplication()
        val answer = Bundle().also {
            // toBundle writes the response's fields (an OK error code, the code, and state
            // "login") into the bundle that WXEntryActivity receives.
            SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; this.code = code; state = "login" }.toBundle(it)
            // WeChat marks its calls with its token
            it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            it.putString(ConstantsAPI.Token.WX_TOKEN_PLATFORMID_KEY, ConstantsAPI.Token.WX_TOKEN_PLATFORMID_VALUE)
        }
        // send starts an activity at the named package and class, which is why nextStarted below
        // finds the WXEntryActivity intent.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = answer
        })
        val callback = nextStarted()
        assertEquals(WXEntryActivity::class.java.name, callback.component?.className)
        // setup runs onCreate with WeChat's intent, where the answer is handled.
        Robolectric.buildActivity(WXEntryActivity::class.java, callback).setup()
        return page
    }

    @Test
    fun boundWeChatSignsItsAccountIn() {
        // This code answers for an account that already has WeChat bound, so the main screen opens
        // and that account's mobile is saved.
        signInWithWeChat("wx-code-advisor")
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("13800000001", SPUtil.getModel(SPUtil.KEY_USER, User::class.java)?.mobile)
    }

    @Test
    fun unboundWeChatIsBoundToThePhoneItSignsIn() {
        val page = signInWithWeChat("wx-code-newcomer")
        // The parent fragment hosts the login pages, so it is where the phone page is looked up.
        val host = page.requireParentFragment()
        val phone = loginPage<LoginPhoneFragment>(host)
        assertEquals("bindWx", phone.requireArguments().getString("type"))
        assertEquals("小张", phone.requireArguments().getString("wxNick"))
        // Binding is not finished yet, so no token has been saved.
        assertNull(SPUtil.getToken())

        // Signing in with that phone's SMS code completes binding; the saved user then has that
        // phone as its mobile.
        enterSmsCode(host, "13800000002")
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("13800000002", SPUtil.getModel(SPUtil.KEY_USER, User::class.java)?.mobile)
    }
}
