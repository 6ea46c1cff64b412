/*
 * Checks that a finished BI export is shared as a PDF. open resets StandIn, signs in, creates the
 * default dashboards and requests an A4 export of the default one before MainActivity starts, so
 * the export history has a row by the time the test reaches it. The test walks from the picker to
 * 导出记录, empties Robolectric's queue of started activities, taps 下载 and waits for a chooser intent.
 * It then matches the shared content URI against the single file in the cache folder bi-exports.
 */
package com.cyterio.inspectionkit.bi

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.ai.forgetTokenRefreshes
import com.cyterio.inspectionkit.ai.signInSeededManager
import com.cyterio.inspectionkit.bi.data.BiRepository
import com.cyterio.inspectionkit.bi.domain.BiDashboardFilters
import com.cyterio.inspectionkit.bi.domain.BiExportPageSize
import com.cyterio.inspectionkit.bi.domain.BiRequestDashboardExport
import com.cyterio.inspectionkit.bi.domain.kBiDefaultPalette
import com.cyterio.inspectionkit.erp.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The export history, reached from the dashboard picker, shares a finished export's PDF. */
@RunWith(RobolectricTestRunner::class)
class BiExportsTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var screen: ComposeProbe

    @Before
    fun open() {
        StandIn.reset()
        signInSeededManager()
        val repository = BiRepository()
        // first { it.isDefault } picks the dashboard marked default and throws if none is.
        val board = runBlocking { repository.createDefaultDashboards() }.dashboards.first { it.isDefault }
        runBlocking {
            // The export is requested with BiDashboardFilters holding null, page size A4 and
            // kBiDefaultPalette.
            repository.requestDashboardExport(
                board.id, BiRequestDashboardExport(BiDashboardFilters(null), BiExportPageSize.A4, kBiDefaultPalette),
            )
        }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        screen = ComposeProbe(controller.get()) { controller.pause().stop().destroy() }
        screen.waitFor("工作台菜单")
        screen.click("工作台菜单")
        screen.waitFor("知车AI")
        screen.click("知车AI")
        screen.waitFor("经营分析")
        screen.click("经营分析")
    }

    @After
    fun close() {
        screen.close()
        forgetTokenRefreshes()
    }

    /**
     * Measures and lays out every Compose root under the decor view, so rows composed at measure
     * time exist before the probe looks for them.
     */
    private fun layOut() {
        fun roots(view: View): List<ViewRootForTest> = when (view) {
            is ViewRootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        roots(controller.get().window.decorView).forEach { it.measureAndLayoutForTest() }
    }

    @Test
    fun aFinishedExportIsSharedAsAPdf() {
        screen.waitFor("切换看板")
        screen.click("切换看板")
        screen.waitFor("导出记录")
        screen.click("导出记录")
        // The list's rows are composed when it is measured: lay the window out while waiting.
        screen.waitUntil(what = "the export's row") { layOut(); screen.has("下载") }
        // Each nextStartedActivity call removes one intent from the shadow's queue; draining it
        // here means the next intent read comes from the download.
        while (shadowOf(controller.get()).nextStartedActivity != null) Unit
        screen.click("下载")
        // A var so the waitUntil lambda can assign it.
        var chooser: Intent? = null
        screen.waitUntil(what = "the share sheet") {
            // Each poll consumes one started intent; one whose action is not ACTION_CHOOSER is
            // dropped and the wait goes on.
            chooser = shadowOf(controller.get()).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // getParcelableExtra(String) is deprecated from API 33; the annotation silences that
        // warning for this line.
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        // The shared file's URI is read from the first ClipData item of the wrapped send intent.
        val uri = send.clipData!!.getItemAt(0).uri
        // The authority has to equal the app's FileProvider authority string exactly.
        assertEquals("com.cyterio.inspectionkit.fileProvider", uri.authority)
        // The shared file is the stand-in's PDF, kept in the cache folder the provider serves.
        val file = java.io.File(controller.get().cacheDir, "bi-exports").listFiles()!!.single()
        // The URI's last path segment names the file, tying the shared URI to the one cached
        // export.
        assertEquals(uri.lastPathSegment, file.name)
        // The first four bytes must read as the PDF header; String throws if the file holds fewer
        // than four bytes.
        assertEquals("%PDF", String(file.readBytes(), 0, 4))
    }
}
