/*
 * Each test builds the About screen with Robolectric, clicks one entry, and reads the Intent it
 * started through nextStarted. It then builds the started activity from that same Intent to check
 * what it shows. The privacy test finds the one WebView among the container's direct children and
 * checks the URL it last loaded. The SDK test waits for the info screen's fragment to attach. The
 * feedback test signs in, goes through settings, and checks the send button against the text
 * typed.
 */
package com.cyterio.inspectionkit.ui

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AboutUsActivity
import com.cyterio.inspectionkit.activity.FeedBackActivity
import com.cyterio.inspectionkit.activity.PrivateInfoActivity
import com.cyterio.inspectionkit.activity.WebActivity
import com.cyterio.inspectionkit.fragment.SDKInfoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** About screen: the privacy policy opens in the in-app browser, the SDK list in the info screen. */
@RunWith(RobolectricTestRunner::class)
class AboutPagesTest {

    @Before
    fun setUp() = phoneHost()

    @Test
    fun privacyRuleOpensThePolicyInTheBrowser() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.privateRule).performClick()
        val intent = nextStarted()
        assertEquals(WebActivity::class.java.name, intent.component?.className)

        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("隐私政策", web.findViewById<TextView>(R.id.tv_title).text.toString())
        val page = web.findViewById<ViewGroup>(R.id.container)
        // single() throws if the container has no WebView or more than one as a direct child, so
        // the page must add exactly one there.
        val webView = (0 until page.childCount).map { page.getChildAt(it) }.filterIsInstance<WebView>().single()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://app.example/privacy-policy.html"))
    }

    @Test
    fun sdkFormShowsTheSdkList() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        about.findViewById<View>(R.id.sdkForm).performClick()
        val intent = nextStarted()
        val info = Robolectric.buildActivity(PrivateInfoActivity::class.java, intent).setup().get()
        // The fragment may be attached after setup returns, so the looper is idled until it
        // appears instead of being checked at once.
        idleUntil { info.supportFragmentManager.fragments.any { it is SDKInfoFragment } }
        assertEquals("第三方SDK清单", info.title.toString())
    }

    @Test
    fun feedbackFromSettingsAboutIsSentOnceTyped() {
        signIn("13800000000", "your-password")
        val settings = openSettings()
        settings.findViewById<View>(R.id.about).performClick()
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, nextStarted()).setup().get()
        about.findViewById<View>(R.id.feedBackBtn).performClick()
        val started = nextStarted()
        assertEquals(FeedBackActivity::class.java.name, started.component?.className)

        val feedback = Robolectric.buildActivity(FeedBackActivity::class.java, started).setup().visible().get()
        val send = feedback.findViewById<View>(R.id.but_comm)
        // Three spaces keep the button disabled, so whitespace-only text counts as empty input;
        // real text then enables it.
        feedback.findViewById<EditText>(R.id.ed_context).setText("   ")
        assertFalse(send.isEnabled)
        feedback.findViewById<EditText>(R.id.ed_context).setText("扫码登录偶尔失败")
        assertTrue(send.isEnabled)
        send.performClick()
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast())
        // The screen finishes itself after the toast, so the test waits for isFinishing instead of
        // checking right after the click.
        idleUntil { feedback.isFinishing }
    }
}
