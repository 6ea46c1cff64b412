package com.cyterio.inspectionkit.ai

import android.content.ClipboardManager
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.cyterio.inspectionkit.posterstudio.PosterStudioMessageBridge
import com.cyterio.inspectionkit.posterstudio.PosterStudioScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The poster studio page against the backend stand-in (token) with the page's side played here. */
/** A 1x1 PNG. */
private const val Png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="

@RunWith(RobolectricTestRunner::class)
class PosterStudioTest {
    private var left = false
    private lateinit var screen: ComposeProbe
    private lateinit var web: WebView

    private fun findWeb(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWeb(view.getChildAt(it)) }
        else -> null
    }

    private fun fromPage(json: String) {
        val bridge = shadowOf(web).getJavascriptInterface("ReactNativeWebView") as PosterStudioMessageBridge
        bridge.postMessage(json)
        screen.idle()
    }

    @Before
    fun open() {
        signInSeededManager()
        screen = ComposeProbe.show { PosterStudioScreen(onBack = { left = true }) }
        screen.waitUntil(what = "the studio page") { screen.activity().window.decorView.let(::findWeb) != null }
        web = findWeb(screen.activity().window.decorView)!!
        // The session keeps sending Init, with the token the stand-in issued, until the page answers.
        screen.waitUntil(what = "init") { shadowOf(web).lastEvaluatedJavascript?.contains("\"type\":\"init\"") == true }
    }

    @After
    fun close() = screen.close()

    @Test
    fun pageGetsATokenAndItsShareAndExitAreCarriedOut() {
        assertEquals("https://design.example/studio?theme=light", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript!!.contains("\"token\":\"pst_"))
        fromPage("""{"v":2,"type":"ready","payload":{}}""")

        // WeChat is installed: a single poster goes to its timeline composer, the caption to the clipboard.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        fromPage("""{"v":2,"type":"share","payload":{"caption":"周末保养八折","images":[{"format":"image/png","base64":"$Png"}]}}""")
        screen.waitUntil(what = "WeChat opened") { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", started.component?.className)
        assertEquals("周末保养八折", (app.getSystemService(ClipboardManager::class.java)).primaryClip?.getItemAt(0)?.text)

        fromPage("""{"v":2,"type":"exit","payload":{}}""")
        assertTrue(left)
    }

    @Test
    fun shareWithoutWeChatIsRefusedWithANotice() {
        fromPage("""{"v":2,"type":"ready","payload":{}}""")
        fromPage("""{"v":2,"type":"share","payload":{"caption":"","images":[{"format":"image/png","base64":"$Png"}]}}""")
        screen.waitUntil(what = "notice") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未安装微信，无法分享到朋友圈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun messagesInAnOldProtocolVersionAreIgnored() {
        fromPage("""{"v":1,"type":"exit","payload":{}}""")
        assertTrue(!left)
    }
}
