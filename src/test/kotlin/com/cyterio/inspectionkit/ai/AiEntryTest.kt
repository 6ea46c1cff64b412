/*
 * Opens MainActivity signed in and reaches the AI home through the drawer menu. It checks that the
 * quick-start section and a suggestion loaded from the backend appear. The poster tool test waits
 * until a WebView exists somewhere in the activity's view tree. The activity is torn down through
 * ComposeProbe, and token refreshes are forgotten after each test.
 */
package com.cyterio.inspectionkit.ai

import com.cyterio.inspectionkit.activity.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** The AI home is reached from the main screen's drawer. */
@RunWith(RobolectricTestRunner::class)
class AiEntryTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe

    @Before
    fun openMain() {
        signInSeededManager()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    @Test
    fun drawerOpensTheAiHome() {
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("快速开始")
        screen.waitFor("给半年没到店的客户发一张保养优惠券")
    }

    @Test
    fun postersToolOpensThePosterStudio() {
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("朋友圈海报")
        screen.click("朋友圈海报")
        // The studio page is found through the view hierarchy rather than Compose semantics, by
        // looking for a WebView.
        screen.waitUntil(what = "the studio page") { findWebView(screen.activity().window.decorView) != null }
    }

    /**
     * Searches depth first in child order and returns the first WebView found, or null when there
     * is none.
     */
    private fun findWebView(view: android.view.View): android.webkit.WebView? = when (view) {
        is android.webkit.WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
