package com.cyterio.inspectionkit.ui

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.SplashActivity
import com.cyterio.inspectionkit.activity.StartActivity
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.fragment.LoginPhoneFragment
import com.cyterio.inspectionkit.fragment.LoginPwdFragment
import com.cyterio.inspectionkit.fragment.VerifyCodeFragment
import com.cyterio.inspectionkit.utils.MyNavHostFragment
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Starts the app from its launcher with no saved session and follows it to the password login page. */
fun openLoginScreen(): LoginPwdFragment {
    Robolectric.buildActivity(StartActivity::class.java).setup()
    val toSplash = nextStarted()
    assertEquals(SplashActivity::class.java.name, toSplash.component?.className)
    Robolectric.buildActivity(SplashActivity::class.java, toSplash).setup()
    val toLogin = nextStarted()
    assertEquals(LoginActivity::class.java.name, toLogin.component?.className)
    val login = Robolectric.buildActivity(LoginActivity::class.java, toLogin).setup().get()
    val host = login.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as MyNavHostFragment
    var page: LoginPwdFragment? = null
    idleUntil { page = host.childFragmentManager.primaryNavigationFragment as? LoginPwdFragment; page?.view != null }
    return page!!
}

/** The page the login screen's navigation host [host] shows, once its view is up. */
inline fun <reified T : Fragment> loginPage(host: Fragment): T {
    var page: T? = null
    idleUntil { page = host.childFragmentManager.primaryNavigationFragment as? T; page?.view != null }
    return page!!
}

/**
 * On the phone page that [host] shows: 获取验证码 for [mobile], a wrong code refused with the app's
 * tips, then the code the stand-in "sent" entered.
 */
fun enterSmsCode(host: Fragment, mobile: String) {
    val phone = loginPage<LoginPhoneFragment>(host).requireView()
    phone.findViewById<EditText>(R.id.phone).setText(mobile)
    val before = smsCode(mobile)
    Thread.sleep(1100) // a repeat tap within a second is dropped
    phone.findViewById<View>(R.id.verifyCodeBtn).performClick()
    val field = loginPage<VerifyCodeFragment>(host).requireView().findViewById<EditText>(R.id.vcivCode)
    val code = smsCode(mobile)!!
    assertNotEquals(before, code)
    field.setText(if (code == "000000") "111111" else "000000")
    idleUntil {
        val tips = ShadowDialog.getLatestDialog() as? TipsDialog
        tips?.isShowing == true && texts(tips.window!!.decorView).any { "验证码错误" in it }
    }
    field.setText(code)
}
