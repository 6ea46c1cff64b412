package com.cyterio.inspectionkit.ai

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
import org.robolectric.Shadows.shadowOf

/** The poster studio page against the backend stand-in (token) with the page's side played here. */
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
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun pageGetsATokenAndLeavesThroughItsExit() {
        assertEquals("https://design.example/studio?theme=light", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).lastEvaluatedJavascript!!.contains("\"token\":\"pst_"))
        fromPage("""{"v":2,"type":"ready","payload":{}}""")

        fromPage("""{"v":2,"type":"exit","payload":{}}""")
        assertTrue(left)
    }

    @Test
    fun messagesInAnOldProtocolVersionAreIgnored() {
        fromPage("""{"v":1,"type":"exit","payload":{}}""")
        assertTrue(!left)
    }
}
