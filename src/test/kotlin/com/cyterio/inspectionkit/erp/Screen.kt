package com.cyterio.inspectionkit.erp

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Reads and drives the Compose screens of every window on screen (activities, dialogs and sheets)
 * through their semantics, as the compose test library is not on the class path. The main looper
 * is paused under Robolectric, so [waitFor] runs it (and its clock) while the stand-in answers.
 */
object Screen {
    private fun windows(): List<View> = ReflectionHelpers.getField<List<View>>(
        ReflectionHelpers.callStaticMethod(Class.forName("android.view.WindowManagerGlobal"), "getInstance"),
        "mViews",
    )

    private fun roots(): List<SemanticsNode> = windows().flatMap(::composeRoots).map { it.semanticsOwner.unmergedRootSemanticsNode }

    private fun composeRoots(view: View): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun SemanticsNode.text(): String =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)))
            .joinToString("") { it.text }

    /** Every text shown, one entry per node. */
    fun texts(): List<String> = roots().flatMap(::all).map { it.text() }.filter { it.isNotEmpty() }

    fun shows(text: String): Boolean = texts().any { text in it }

    private fun node(text: String): SemanticsNode =
        roots().flatMap(::all).lastOrNull { it.text() == text }
            ?: roots().flatMap(::all).lastOrNull { text in it.text() }
            ?: error("no \"$text\" on screen; shown: ${texts()}")

    /** Clicks the nearest clickable node holding [text] (the text itself or a parent), once it shows. */
    fun click(text: String) {
        waitForText(text)
        var n: SemanticsNode? = node(text)
        while (n != null && n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
        checkNotNull(n?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        settle()
    }

    /** Types into the [index]th text field on screen. */
    fun type(index: Int, value: String) {
        fun fields() = roots().flatMap(::all).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        waitFor("text field $index") { fields().size > index }
        val fields = fields()
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /**
     * Call before each test: Compose's UI dispatcher is one per JVM and keeps the Choreographer
     * and the "already scheduled" flags of the test that first used it, whose looper queue
     * Robolectric has since dropped; it is pointed at this test's Choreographer and rescheduled.
     */
    fun reset() {
        // Frames come only as the clock moves (see settle): by default each frame posted moves the
        // clock itself, so an endless animation (a loading spinner) keeps the looper from idling.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val choreographer = Choreographer.getInstance()
        field("choreographer").set(dispatcher, choreographer)
        val callback = field("dispatchCallback").get(dispatcher) as Choreographer.FrameCallback
        val trampolined = (field("toRunTrampolined").get(dispatcher) as Collection<*>).isNotEmpty()
        val onFrame = (field("toRunOnFrame").get(dispatcher) as Collection<*>).isNotEmpty()
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, trampolined)
        field("scheduledFrameDispatch").setBoolean(dispatcher, onFrame)
        if (trampolined) (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
        if (onFrame) choreographer.postFrameCallback(callback)
    }

    /**
     * Moves the clock on frame by frame and runs what is due, then lays the Compose roots out.
     */
    fun settle(millis: Long = 300) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat((millis / 16).toInt()) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            var tasks = 0
            while (!looper.isIdle && tasks++ < 100) looper.runOneTask()
            // Compose lays out again from its draw pass, which Robolectric doesn't run
            windows().flatMap(::composeRoots).forEach { if (it.hasPendingMeasureOrLayout) it.measureAndLayoutForTest() }
        }
    }

    /** Runs the main looper until [condition] holds; network answers arrive on other threads meanwhile. */
    fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; shown: ${texts()}" }
            settle(100)
            Thread.sleep(20)
        }
    }

    fun waitForText(text: String, seconds: Int = 20) = waitFor("\"$text\"", seconds) { shows(text) }
}
