/*
 * Shows a web page in a full-size web view that is built in code and added to the layout's
 * container, with a title bar and a progress bar. initView builds the view, sets its settings and
 * clients, then loads the "url" extra, so the settings apply from the first load. onKeyDown walks
 * back through web history and closes the screen once it returns to the starting page, and
 * onDestroy tears the view down. Callers open the screen through the companion startActivity,
 * which supplies the "title" and "url" extras.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import com.tby.dms.view.MyWebViewClient
import com.prilevio.car.R
import com.prilevio.car.view.CustomWebView
import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    // Nullable so onDestroy can drop it after destroying it; every use goes through safe calls.
    private var mWebView: CustomWebView? = null
    // The start address, kept so onKeyDown can tell when back navigation reaches the first page.
    private var url: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_web
    }

    override fun initView(onSaveInstance: Bundle?) {
        initTitleBar()

        mWebView = CustomWebView(mActivity)
        this.mWebView?.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        container.addView(this.mWebView)
        initWebView()
        loadUrl()
    }

    private fun initTitleBar() {
        tv_title.text = intent.getStringExtra("title")
        btn_back.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        // The back button calls onBackPressed directly, so it does not go through the web history
        // handling in onKeyDown.
        btn_back.setOnClickListener {
            onBackPressed()
        }
        btn_close.setOnClickListener {
            finish()
        }
    }

    private fun initWebView() {
        this.mWebView?.settings?.javaScriptEnabled = true
        this.mWebView?.settings?.allowFileAccess = false
        this.mWebView?.settings?.cacheMode = WebSettings.LOAD_DEFAULT
        this.mWebView?.settings?.defaultTextEncodingName = "UTF-8"
        this.mWebView?.settings?.setAppCacheEnabled(false)
        this.mWebView?.settings?.domStorageEnabled = true
        this.mWebView?.settings?.useWideViewPort = false
        this.mWebView?.settings?.builtInZoomControls = false
        this.mWebView?.settings?.supportZoom = false
        this.mWebView?.settings?.displayZoomControls = false

        this.mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, progress: Int) {
                mProgressBar.progress = progress
                // The bar is hidden only at 100 and shown again for any lower value, so it
                // reappears when a new navigation starts.
                if (progress == 100) {
                    mProgressBar.visibility = View.GONE
                } else {
                    mProgressBar.visibility = View.VISIBLE
                }
                super.onProgressChanged(view, progress)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                return super.onJsAlert(view, url, message, result)
            }
        }
        this.mWebView?.webViewClient = MyWebViewClient()
    }

    private fun loadUrl() {
        // The url extra must be present, because a missing extra makes !! throw. An empty string
        // loads a small inline page instead of an address.
        url = intent.getStringExtra("url")!!
        if (url.isEmpty()) {
            this.mWebView?.loadData("\n<p>about:blank</p>\n", "text/html", "UTF-8")
        } else {
            this.mWebView?.loadUrl(url)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && this.mWebView?.canGoBack()!!) {
            // Reads the history entry just before the current one. With history [start, A] and A
            // showing, backUrl is start, which equals url, so the view goes back and the screen
            // finishes.
            val backUrl = this.mWebView?.copyBackForwardList()?.let { it.getItemAtIndex(it.currentIndex - 1)?.url }
            this.mWebView?.goBack()
            if (backUrl == url) {
                this@WebActivity.finish()
            }
            // The key is consumed so the default back handling does not also run.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view is detached and its client cleared before destroy, then set to null so no later
        // call reaches a destroyed view.
        container.removeView(mWebView)
        if (this.mWebView != null) {
            this.mWebView?.webViewClient = null
            this.mWebView?.removeAllViews()
            this.mWebView?.destroy()
            this.mWebView = null
        }
    }

    companion object {
        fun startActivity(title: String, url: String, context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
