/*
 * Takes string messages from page script and hands decoded events to the session on the main
 * thread, but only while the view still shows the studio origin.
 */
package com.cyterio.inspectionkit.posterstudio

import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView

/** Receives `postMessage` calls from the page and forwards decoded events to the session. */
class PosterStudioMessageBridge internal constructor(
    private val main: Handler,
    private val view: WebView,
    private val location: PosterStudioLocation,
    private val session: PosterStudioSession,
) {
    @JavascriptInterface
    fun postMessage(data: String?) {
        val raw = data ?: return
        // Interface calls arrive off the UI thread, and WebView.url must be read on it.
        main.post {
            // Checked at delivery, so messages from a page navigated elsewhere are dropped.
            if (posterStudioOriginOf(view.url) != location.origin) return@post
            val event = decodeNativePosterStudioMessage(raw) ?: return@post
            session.onEvent(event)
        }
    }
}
