/*
 * Shows a web page inside the app: the caller passes a title and a url as intent extras through
 * startActivity, and the activity builds a CustomWebView in code, adds it to binding.container,
 * configures it and loads the url. getRootView must run before initView, because binding is
 * assigned only there and initView writes into the container. A Chrome client drives the progress
 * bar, and the back key walks the web history first. onDestroy detaches and destroys the web view.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.LinearLayout

import com.cyterio.inspectionkit.databinding.ActivityWebBinding
import com.cyterio.inspectionkit.view.CustomWebView
import com.cyterio.inspectionkit.view.MyWebViewClient

/**
 * 应用内浏览器
 */
class WebActivity : VBaseActivity() {
    private lateinit var binding: ActivityWebBinding
    /**
     * Nullable because onDestroy clears it after destroying the view; it is created in initView.
     */
    private var mWebView: CustomWebView? = null
    /**
     * The first url loaded, which onKeyDown compares against to decide when going back reaches the
     * start page.
     */
    private var url: String = ""

    override fun initView(onSaveInstance: Bundle?) {
        initTitleBar()

        // The view is created here and added to binding.container; onDestroy removes it from that
        // container again before destroying it.
        mWebView = CustomWebView(mActivity)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mWebView?.layoutParams = params
        binding.container.addView(mWebView)

        // Settings and clients are applied before loadUrl, so the first load already runs with
        // JavaScript and reports progress.
        initWebView()
        loadUrl()

    }

    private fun initTitleBar() {
        binding.tvTitle.text = intent.getStringExtra("title")

        binding.btnBack.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP)
        binding.btnBack.setOnClickListener {
            // 返回功能
            onBackPressed()
        }
        binding.btnBack.setOnClickListener { finish() }

    }

    private fun initWebView() {
        val webSettings = mWebView?.settings
        // JavaScript is on, while file access, DOM storage, wide viewport and every zoom option
        // are off.
        webSettings?.javaScriptEnabled = true
        webSettings?.allowFileAccess = false
        webSettings?.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings?.defaultTextEncodingName = "UTF-8"
        webSettings?.domStorageEnabled = false
        webSettings?.useWideViewPort = false
        webSettings?.builtInZoomControls = false
        webSettings?.setSupportZoom(false)
        webSettings?.displayZoomControls = false

        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {

                binding.mProgressBar.progress = newProgress
                // At 100 the page has finished and the bar hides; any lower value, for example 40,
                // shows the bar again at that fill.
                if (newProgress == 100) {
                    binding.mProgressBar.visibility = View.GONE
                } else {
                    binding.mProgressBar.visibility = View.VISIBLE
                }
                super.onProgressChanged(view, newProgress)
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
        mWebView?.webViewClient = MyWebViewClient()
    }

    private fun loadUrl() {
        url = intent.getStringExtra("url").toString()
        // An empty url loads a small inline HTML body instead of navigating.
        if (url.isEmpty()) {
            mWebView?.loadData("\n<p>about:blank</p>\n", "text/html", "UTF-8")
        } else {
            mWebView?.loadUrl(url)
        }
    }

    /**
     * binding is lateinit and assigned only here, and initView and the callbacks read it, so this
     * must run first.
     */
    override fun getRootView(): View {
        binding = ActivityWebBinding.inflate(layoutInflater)
        return binding.root
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView!!.canGoBack()) {
                // Reads the previous history entry before goBack moves the index; with history
                // [start, page2] at index 1, backUrl is start.
                val backUrl = mWebView?.copyBackForwardList()?.let { it.getItemAtIndex(it.currentIndex - 1)?.url }
                mWebView?.goBack() // goBack()表示返回WebView的上一页面
                // When the page being returned to is the first url, the activity also finishes, so
                // back from the second page leaves the screen.
                if (backUrl == url) {
                    finish()
                }
                // Back was consumed by the web history, so the default handling that closes the
                // activity is skipped.
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed from the container before destroy, so the view tree no longer holds the WebView
        // once it is destroyed.
        binding.container.removeView(mWebView)
        mWebView?.let {
            it.removeAllViews()
            it.destroy()
            mWebView = null
        }
    }

    companion object {
        /**
         * Puts title and url under the same keys that initTitleBar and loadUrl read.
         */
        fun startActivity(title: String, url: String, context: Context) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }
}
