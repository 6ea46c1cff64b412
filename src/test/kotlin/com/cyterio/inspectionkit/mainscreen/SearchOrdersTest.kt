package com.cyterio.inspectionkit.mainscreen

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.activity.SearchActivity
import com.cyterio.inspectionkit.ai.ComposeProbe
import com.cyterio.inspectionkit.messages.MainScreenSession
import com.cyterio.inspectionkit.ui.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Searching orders from the main screen's 搜索, against the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
internal class SearchOrdersTest : MainScreenSession() {

    /** Clicks the topmost button labelled [text] (the main screen below shows its own 搜索 icon). */
    private fun ComposeProbe.clickTopmost(text: String) {
        waitUntil(what = "\"$text\"") { nodes().any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } } }
        val node = nodes().last { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
        checkNotNull(node.config.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        idle()
    }

    @Test
    fun searchByPlateFindsThatVehiclesOrder() {
        screen.waitFor("搜索")
        // What the start opened on its own is left behind: the test reads what its tap opens.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        screen.click("搜索")
        val intent = nextStarted()
        assertEquals(SearchActivity::class.java.name, intent.component?.className)

        val search = probe(Robolectric.buildActivity(SearchActivity::class.java, intent).setup().visible())
        search.type("请输入关键字搜索", "沪A12345")
        search.clickTopmost("搜索")
        // The results list shows the vehicle's order (O202505060001, task T202505060001).
        search.waitUntil(what = "the order's row") { search.hasContaining("T202505060001") }
        search.waitFor("大众 朗逸")
    }
}
