package com.cyterio.inspectionkit.ui

import android.content.Intent
import android.graphics.PixelFormat
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.HttpLogActivity
import com.cyterio.inspectionkit.activity.VersionActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.dialog.VersionDialog
import com.cyterio.inspectionkit.orders.freshTaps
import com.cyterio.inspectionkit.utils.ApkUpdateManager
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Version check, as the Mine tab's version row opens it: the newest published release is offered. */
@RunWith(RobolectricTestRunner::class)
class VersionTest {

    @Before
    fun setUp() {
        phoneHost()
        signIn("13800000000", "your-password")
        freshTaps()
        // The update manager keeps its package for the process: the main screen's own check of an earlier test left
        // one in that test's folder.
        @Suppress("UNCHECKED_CAST")
        (ApkUpdateManager::class.java.getDeclaredField("mutableState").apply { isAccessible = true }.get(null)
            as MutableStateFlow<ApkUpdateManager.State>).value = ApkUpdateManager.State()
    }

    /** 我的 → 版本信息 from the main screen. */
    private fun openVersion(): VersionActivity {
        ComposeProbe(launchMain().get()).run { click("我的"); click("版本信息") }
        return Robolectric.buildActivity(VersionActivity::class.java, nextStarted()).setup().visible().get()
    }

    @Test
    fun newerReleaseIsOfferedButNotAPrerelease() {
        val screen = openVersion()
        assertEquals("v5.1.4", screen.findViewById<TextView>(R.id.versionName).text.toString())
        val tips = screen.findViewById<TextView>(R.id.tips)
        // the stand-in also lists 5.3.0-beta.1, a prerelease the app doesn't ask for
        idleUntil { tips.text.toString() == "有新版本5.2.0可更新" }
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.upgradeBtn).visibility)
        assertTrue(screen.findViewById<TextView>(R.id.versionLog).text.isNotEmpty())
    }

    /** 升级 downloads the offered package, checks it against the published checksum and offers the installer. */
    @Test
    fun upgradeDownloadsThePackageAndOpensTheInstaller() {
        val screen = openVersion()
        idleUntil { screen.findViewById<View>(R.id.upgradeBtn).visibility == View.VISIBLE }
        shadowOf(screen.packageManager).setCanRequestPackageInstalls(true)
        screen.findViewById<View>(R.id.upgradeBtn).performClick()
        idleUntil { ApkUpdateManager.state.value.phase in setOf(ApkUpdateManager.Phase.Ready, ApkUpdateManager.Phase.Failed) }
        assertEquals(ApkUpdateManager.state.value.message, ApkUpdateManager.Phase.Ready, ApkUpdateManager.state.value.phase)
        // the downloaded package is offered with its changelog; installing opens the system's installer
        idleUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmBtn).performClick()
        val install = nextStarted()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    /** The offer lists the release's changes, each numbered once; its 取消, its word tapped, closes it. */
    @Test
    fun cancelClosesTheOffer() {
        val screen = openVersion()
        idleUntil { screen.findViewById<View>(R.id.upgradeBtn).visibility == View.VISIBLE }
        screen.findViewById<View>(R.id.upgradeBtn).performClick()
        idleUntil { ShadowDialog.getLatestDialog() is VersionDialog }
        val offer = ShadowDialog.getLatestDialog()
        assertEquals(listOf("更新内容", "1.工单列表支持按标签筛选", "2.修复扫码登录偶发失败"),
            offer.findViewById<ViewGroup>(R.id.content).children.map { (it as TextView).text.toString() }.toList())
        // its words stand on an opaque card of their own, not over the version page
        val card = offer.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(texts(card).any { "更新内容" in it })
        assertEquals(PixelFormat.OPAQUE, card.background?.opacity)
        tapWord(offer.window!!.decorView, "取消")
        assertFalse(offer.isShowing)
    }

    @Test
    fun localLogOpensTheRequestLog() {
        val screen = openVersion()
        screen.findViewById<View>(R.id.tvRight).performClick()
        val log = nextStarted()
        assertEquals(HttpLogActivity::class.java.name, log.component?.className)
        val logs = Robolectric.buildActivity(HttpLogActivity::class.java, log).setup().visible().get()
        assertEquals(View.VISIBLE, logs.findViewById<View>(R.id.rvLogs).visibility)
    }
}
