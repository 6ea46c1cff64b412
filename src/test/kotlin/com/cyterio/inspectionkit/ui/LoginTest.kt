/*
 * Each test goes from the launcher to the password page through openLoginScreen and ticks the
 * checkbox before signing in. Success is read from the next started activity and from SPUtil's
 * stored user and token. A refused password is read from the tips dialog's text, while the token
 * stays empty and the login activity keeps running. The SMS test switches to the phone page and
 * passes the login page's parent, the navigation host, to enterSmsCode.
 */
package com.cyterio.inspectionkit.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.SPUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import com.cyterio.inspectionkit.dialog.TipsDialog

/** Password sign-in on the login screen, against the backend stand-in's seeded manager. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = phoneHost()

    @Test
    fun passwordLoginStoresTheSessionAndOpensMain() {
        val page = openLoginScreen().requireView()
        page.findViewById<EditText>(R.id.phone).setText("13800000000")
        page.findViewById<EditText>(R.id.password).setText("your-password")
        page.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        page.findViewById<View>(R.id.btn_login).performClick()

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("13800000000", SPUtil.getModel(SPUtil.KEY_USER, User::class.java)?.mobile)
        assertFalse(SPUtil.getToken().isNullOrBlank())
        // and the device's push session is opened for the account
        idleUntil { SPUtil.getObject(SPUtil.kPushActive, false) == true }
    }

    @Test
    fun smsCodeSignsIn() {
        val login = openLoginScreen()
        val page = login.requireView()
        page.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        page.findViewById<View>(R.id.loginPhoneBtn).performClick()
        // requireParentFragment gives the navigation host, whose primaryNavigationFragment
        // enterSmsCode follows through the phone and code pages.
        enterSmsCode(login.requireParentFragment(), "13800000001")

        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        assertEquals("13800000001", SPUtil.getModel(SPUtil.KEY_USER, User::class.java)?.mobile)
    }

    @Test
    fun wrongPasswordKeepsTheLoginScreen() {
        val login = openLoginScreen()
        val page = login.requireView()
        page.findViewById<EditText>(R.id.phone).setText("13800000000")
        page.findViewById<EditText>(R.id.password).setText("not-the-password")
        page.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        page.findViewById<View>(R.id.btn_login).performClick()

        // the server's refusal comes up in the tips dialog, and no session is stored
        idleUntil {
            val tips = ShadowDialog.getLatestDialog() as? TipsDialog
            tips?.isShowing == true && texts(tips.window!!.decorView).any { "密码错误" in it }
        }
        assert(SPUtil.getToken().isNullOrBlank())
        assertFalse(login.requireActivity().isFinishing)
    }
}
