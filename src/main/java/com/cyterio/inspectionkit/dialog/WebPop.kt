/*
 * Builds the agreement popup entirely in code. A WebView sits above a 48dp row of two equal-width
 * text buttons, inside a white vertical LinearLayout. The popup is shown at the bottom of the
 * anchor's window at 80% of the screen height. The page comes from the store configuration's HTML
 * when there is any; otherwise it is loaded from the remote agreement page. Closing the popup by
 * any route destroys the WebView.
 */
package com.cyterio.inspectionkit.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * Shows the store's service agreement over the screen before the customer signs. "同意并签字"
 * closes it and runs onConfirm; "取消" only closes it.
 */
object WebPop {
    private const val AGREEMENT_URL = "https://www.vendor.example/protocol.html"

    fun show(anchor: View, onConfirm: () -> Unit) {
        val context = anchor.context
        val density = context.resources.displayMetrics.density
        val webView = WebView(context)
        // A null config, agreement or content all fall through to the URL branch, and so does
        // empty text.
        val agreement = AppCache.get().storeConfig?.serviceAgreement?.content
        if (!agreement.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, agreement, "text/html", "UTF-8", null)
        } else {
            // The timestamp gives each load a distinct URL, so no cached copy of the page is
            // reused.
            webView.loadUrl("$AGREEMENT_URL?timestamp=${System.currentTimeMillis()}")
        }
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            // 48dp in pixels; e.g. density 2.75 gives 132.
            addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (48 * density).toInt()))
        }
        // The height is 80% of the display; e.g. 2400 px gives 1920. Focusable, so it takes input,
        // including back, while it is open.
        val popup = PopupWindow(
            content,
            ViewGroup.LayoutParams.MATCH_PARENT,
            (context.resources.displayMetrics.heightPixels * 0.8f).toInt(),
            true
        )
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popup.setOnDismissListener { webView.destroy() }
        // Each call appends to the row with weight 1, so the buttons share the width equally, in
        // call order from left to right.
        fun button(text: String, color: Int, onClick: () -> Unit) = TextView(context).apply {
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(color)
            setOnClickListener { onClick() }
            buttons.addView(this, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        button("取消", Color.DKGRAY) { popup.dismiss() }
        button("同意并签字", Color.rgb(0x1E, 0x6F, 0xFF)) {
            // Dismissing first means the dismiss listener has destroyed the WebView before
            // onConfirm runs.
            popup.dismiss()
            onConfirm()
        }
        popup.showAtLocation(anchor.rootView, Gravity.BOTTOM, 0, 0)
    }
}
