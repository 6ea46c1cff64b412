/*
 * Decides for each navigation whether the WebView loads a URL: about:blank and URLs on the studio
 * origin load in the view. Any other URL is offered to an external ACTION_VIEW activity and
 * blocked in the view. Both override overloads use this one check.
 */
package com.cyterio.inspectionkit.posterstudio

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Only the studio origin loads in-app; other links go to the external browser. */
class PosterStudioWebViewClient internal constructor(
    private val location: PosterStudioLocation,
    private val viewContext: Context,
) : WebViewClient() {
    /**
     * Returns true to cancel the in-view load, false to let it proceed.
     */
    private fun keep(url: String?): Boolean {
        if (url == "about:blank" || posterStudioOriginOf(url) == location.origin) return false
        // Failures, such as no activity for the URL or a null URL, are swallowed; the load stays
        // blocked.
        runCatching {
            // NEW_TASK lets this start from a context that is not an Activity.
            viewContext.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        keep(request.url?.toString())

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean = keep(url)
}
