/*
 * Hosts PosterStudioScreen in a ComposeProbe, finds the WebView it creates and plays the web
 * page's side. It does this by posting JSON straight to the object registered as the
 * ReactNativeWebView JavaScript interface. Setup waits until the native side has evaluated an init
 * message. Each test then sends page messages (ready, exit, save, share) carrying a protocol field
 * v, and checks the native reaction: the onBack flag, a gallery insert or a toast. A message with
 * v 1 is expected to be ignored.
 */
package com.cyterio.inspectionkit.ai

import android.content.ContentUris
import android.provider.MediaStore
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
import com.cyterio.inspectionkit.inspect.WeChatSdkRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The poster studio page against the backend stand-in (token) with the page's side played here. */
@RunWith(WeChatSdkRunner::class)
class PosterStudioTest {
    /**
     * Set by the screen's onBack callback; tests read it to see whether an exit message left the
     * screen.
     */
    private var left = false
    private lateinit var screen: ComposeProbe
    private lateinit var web: WebView

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null while none
     * is attached.
     */
    private fun findWeb(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWeb(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Calls the bridge directly instead of running JavaScript. The cast fails if another type is
     * registered under that name. Idling afterwards lets the main-thread work the message posts
     * run before the assertions.
     */
    private fun fromPage(json: String) {
        val bridge = shadowOf(web).getJavascriptInterface("ReactNativeWebView") as PosterStudioMessageBridge
        bridge.postMessage(json)
        screen.idle()
    }

    @Before
    fun open() {
        signInSeededManager()
        screen = ComposeProbe.show { PosterStudioScreen(onBack = { left = true }) }
        // The WebView exists only once the composable has been laid out, so the test waits for it
        // before the non-null assertion on the next line.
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
        // The URL the screen loaded, including its theme query.
        assertEquals("https://design.example/studio?theme=light", shadowOf(web).lastLoadedUrl)
        // The init message must carry a token, identified by the pst_ prefix of issued tokens.
        assertTrue(shadowOf(web).lastEvaluatedJavascript!!.contains("\"token\":\"pst_"))
        // Ready is sent first, as in the other tests, before the message under test.
        fromPage("""{"v":2,"type":"ready","payload":{}}""")

        fromPage("""{"v":2,"type":"exit","payload":{}}""")
        assertTrue(left)
    }

    @Test
    fun messagesInAnOldProtocolVersionAreIgnored() {
        fromPage("""{"v":1,"type":"exit","payload":{}}""")
        // An exit sent with v 1 must not reach onBack.
        assertTrue(!left)
    }

    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="

    @Test
    fun savedPosterGoesIntoTheGallery() {
        val resolver = shadowOf(RuntimeEnvironment.getApplication().contentResolver)
        // Robolectric's resolver needs an output stream registered for each row URI an insert may
        // return; ids 1 to 3 cover the first inserts.
        for (id in 1L..3L) {
            resolver.registerOutputStreamSupplier(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)) { java.io.ByteArrayOutputStream() }
        }
        fromPage("""{"v":2,"type":"ready","payload":{}}""")
        fromPage("""{"v":2,"type":"save","payload":{"images":[{"format":"image/png","base64":"$png"}]}}""")
        screen.waitUntil(what = "the saved notice") { ShadowToast.getTextOfLatestToast() == "已保存图片到相册" }
        // Only inserts into the external images table count: exactly one, with MIME type
        // image/png, for the single image sent.
        val saved = resolver.insertStatements.filter { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals(listOf("image/png"), saved.map { it.contentValues.getAsString(MediaStore.MediaColumns.MIME_TYPE) })
    }

    @Test
    fun sharingWithoutWeChatSaysSo() {
        fromPage("""{"v":2,"type":"ready","payload":{}}""")
        fromPage("""{"v":2,"type":"share","payload":{"caption":"春季保养八折","images":[{"format":"image/png","base64":"$png"}]}}""")
        // Sharing is expected to end in this toast when the target app is not installed.
        screen.waitUntil(what = "the notice") { ShadowToast.getTextOfLatestToast() == "未安装微信，无法分享到朋友圈" }
    }
}
