/*
 * Each test resets StandIn, signs in the seeded account, and reaches UpdatePwdActivity either
 * through settings or by building it directly. fill() types the mobile, requests an SMS code and
 * waits for the countdown, then reads the new code with smsCode and types it along with both
 * password fields. tap() sleeps past the screen's one-second repeat guard before each click that
 * must count. Outcomes are read from toasts, the latest dialog and the stored token. Tests where
 * the change should fail sign in with the old password afterwards, to show it still works.
 */
package com.cyterio.inspectionkit.ui

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.LoginActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.UpdatePwdActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.dialog.TipsDialog
import com.cyterio.inspectionkit.erp.StandIn
import com.cyterio.inspectionkit.fragment.AccountFragment
import com.cyterio.inspectionkit.fragment.SettingFragment
import com.cyterio.inspectionkit.utils.SPUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Changing the password with an SMS code, as account security (settings) opens UpdatePwdActivity. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {

    @Before
    fun setUp() {
        StandIn.reset()
        phoneHost()
        signIn("13800000000", "your-password")
    }

    @After
    fun tearDown() {
        StandIn.reset()
    }

    /** A tap at a person's pace: the screen drops a repeat within a second of the last accepted tap. */
    private fun tap(view: View) {
        // 1100 ms is just over the one-second window, so the code button and then the next button
        // both register; a shorter sleep would drop the second tap without any error.
        Thread.sleep(1100)
        view.performClick()
    }

    private fun fill(screen: UpdatePwdActivity, mobile: String, password: String, again: String = password) {
        screen.findViewById<EditText>(R.id.phone).setText(mobile)
        // The code from before the request is kept, so the later check proves a new code was
        // issued rather than an old one read again.
        val before = smsCode(mobile)
        tap(screen.findViewById(R.id.smsBtn))
        // the button counts down once the code is sent
        val button = screen.findViewById<android.widget.TextView>(R.id.smsBtn)
        // The regex needs one or more digits followed by s, for example 60s or 9s, so the wait
        // ends on the first countdown label.
        idleUntil { button.text.matches(Regex("\\d+s")) }
        assertTrue(smsCode(mobile) != before)
        screen.findViewById<EditText>(R.id.verifyCode).setText(smsCode(mobile))
        screen.findViewById<EditText>(R.id.newPwd).setText(password)
        screen.findViewById<EditText>(R.id.newPwdAgain).setText(again)
    }

    @Test
    fun newPasswordIsSetAndTheAccountSignsInAgain() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.accountCenter).performClick()
        currentPage<AccountFragment>(settings).requireView().findViewById<View>(R.id.updatePwd).performClick()
        val started = nextStarted()
        assertEquals(UpdatePwdActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(UpdatePwdActivity::class.java, started).setup().visible().get()
        fill(screen, "13800000000", "new-secret")
        tap(screen.findViewById(R.id.btn_next))
        idleUntil { (ShadowDialog.getLatestDialog() as? TipsDialog)?.isShowing == true }
        // The token is already cleared while the tips dialog shows, before confirm is tapped, so
        // the change itself ends the session.
        assertNull(SPUtil.getToken())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmBtn).performClick()
        // Signing in with the new password afterwards proves the backend stored it, not only that
        // the screen moved on.
        assertEquals(LoginActivity::class.java.name, nextStarted().component?.className)

        signIn("13800000000", "new-secret")
        assertNotNull(SPUtil.getToken())
    }

    @Test
    fun aWrongCodeIsRefusedAndTheLoadingGoes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val probe = ComposeProbe(main)
        probe.click("我的")
        probe.click("设置")
        val settings = Robolectric.buildActivity(SettingActivity::class.java, nextStarted()).setup().visible().get()
        currentPage<SettingFragment>(settings)
        settings.findViewById<View>(R.id.accountCenter).performClick()
        currentPage<AccountFragment>(settings).requireView().findViewById<View>(R.id.updatePwd).performClick()
        val screen = Robolectric.buildActivity(UpdatePwdActivity::class.java, nextStarted()).setup().visible().get()
        fill(screen, "13800000000", "new-secret")
        // Prefixing 0 makes the entry one digit longer than the code sent, so it cannot match,
        // whatever digits were sent.
        screen.findViewById<EditText>(R.id.verifyCode).setText("0" + smsCode("13800000000"))
        tap(screen.findViewById(R.id.btn_next))
        // This is checked right after the tap, before any idling, so the loading dialog must
        // already be up; the later wait proves it is also dismissed on the error path.
        assertTrue(ShadowDialog.getShownDialogs().any { it is LoadingDialog && it.isShowing })
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号不存在或信息错误" }
        idleUntil { ShadowDialog.getShownDialogs().none { it is LoadingDialog && it.isShowing } }
        signIn("13800000000", "your-password")
        assertNotNull(SPUtil.getToken())
    }

    @Test
    fun tickingShowRevealsTheNewPassword() {
        val settings = openSettings()
        settings.findViewById<View>(R.id.accountCenter).performClick()
        currentPage<AccountFragment>(settings).requireView().findViewById<View>(R.id.updatePwd).performClick()
        val screen = Robolectric.buildActivity(UpdatePwdActivity::class.java, nextStarted()).setup().visible().get()
        screen.findViewById<EditText>(R.id.newPwd).setText("new-secret")
        screen.findViewById<View>(R.id.showPwd).performClick()
        assertTrue(screen.findViewById<EditText>(R.id.newPwd).transformationMethod !is PasswordTransformationMethod)
        screen.findViewById<View>(R.id.showPwd).performClick()
        assertTrue(screen.findViewById<EditText>(R.id.newPwd).transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun mismatchedPasswordsAreNotSent() {
        val screen = Robolectric.buildActivity(UpdatePwdActivity::class.java).setup().visible().get()
        // The second password differs only in the case of one letter, so the comparison must be
        // case sensitive to reject it.
        fill(screen, "13800000000", "new-secret", "new-secreT")
        tap(screen.findViewById(R.id.btn_next))
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast())
        signIn("13800000000", "your-password")
        assertNotNull(SPUtil.getToken())
    }

    @Test
    fun unknownAccountIsReported() {
        val screen = Robolectric.buildActivity(UpdatePwdActivity::class.java).setup().visible().get()
        fill(screen, "13900000009", "new-secret")
        tap(screen.findViewById(R.id.btn_next))
        idleUntil { ShadowToast.getTextOfLatestToast() == "账号不存在或信息错误" }
        // An unknown number gets only the toast; the TipsDialog that ends the session in the
        // success test must not be showing.
        assertTrue((ShadowDialog.getLatestDialog() as? TipsDialog)?.isShowing != true)
    }
}
