package com.cyterio.inspectionkit.ui

import android.graphics.PixelFormat
import android.view.ViewGroup
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.SplashActivity
import com.cyterio.inspectionkit.dialog.UserProtocolDialog
import com.cyterio.inspectionkit.model.types.PwdAuthProvider
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.view_model.LoginViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The start path: launcher → splash → login without a token; → start-up check → main with one. */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    @Before
    fun setUp() = phoneHost()

    @Test
    fun startWithoutSavedTokenShowsTheLoginScreen() {
        openLoginScreen()
        assertFalse(SPUtil.getObject("UUID", "").isNullOrBlank())
        // the privacy dialog's words stand on an opaque card of their own, not over the login page
        val protocol = ShadowDialog.getLatestDialog() as UserProtocolDialog
        val card = protocol.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(texts(card).any { "隐私政策" in it })
        assertEquals(PixelFormat.OPAQUE, card.background?.opacity)
    }

    @Test
    fun startWithSavedTokenPassesTheStartupCheck() {
        // a session saved by the app's own sign-in against the backend stand-in
        LoginViewModel().doLogin(PwdAuthProvider("13800000000", Sha256.getSHA256("your-password")))
        idleUntil { SPUtil.getObject(SPUtil.kPushActive, false) == true }
        SPUtil.remove(SPUtil.kPushActive)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertEquals(MainActivity::class.java.name, nextStarted().component?.className)
        idleUntil { SPUtil.getObject(SPUtil.kPushActive, false) == true }
    }
}
