package com.cyterio.inspectionkit.ai

import android.app.Activity
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.cyterio.inspectionkit.orders.layOut
import com.cyterio.inspectionkit.orders.windowViews
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Reads and drives the Compose screens of [activity] through their semantics (merged), the way an
 * accessibility service would: find a node by its text or description, click it, type into it.
 */
internal class ComposeProbe(private val activity: Activity, private val onClose: () -> Unit = {}) {
    companion object {
        /** Shows [content] in a new activity. */
        fun show(content: @Composable () -> Unit): ComposeProbe {
            val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
            controller.get().setContent(content = content)
            return ComposeProbe(controller.get()) { controller.pause().stop().destroy() }.also { it.idle() }
        }
    }

    /**
     * Destroys the activity and lets its last frame run, so no composition is left waiting for a
     * frame that the next test's main looper would never deliver.
     */
    fun close() {
        onClose()
        idle(200)
    }

    private fun roots(view: View): List<ViewRootForTest> = when {
        view is ViewRootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun activity(): Activity = activity

    /** Every window's views (the activity, dialogs, sheets), topmost last. */
    private fun windows(): List<View> = windowViews().ifEmpty { listOf(activity.window.decorView) }

    fun nodes(): List<SemanticsNode> =
        windows().flatMap { roots(it) }.flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun find(text: String): SemanticsNode? = nodes().firstOrNull { node -> node.texts().any { it == text } }

    fun has(text: String): Boolean = find(text) != null

    fun hasContaining(part: String): Boolean = nodes().any { node -> node.texts().any { part in it } }

    /**
     * Lets the main thread run (frames, effects, posted results) for a while, then lays the compose
     * views out: nothing draws here, and a device's draw pass is what measures an invalidated layout
     * (a lazy list composes its rows only then).
     */
    fun idle(millis: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        windows().forEach { layOut(it) }
    }

    /** Idles until [condition] holds, failing after [timeoutMs]. */
    fun waitUntil(timeoutMs: Long = 20_000, what: String = "condition", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen shows: ${nodes().flatMap { it.texts() }}" }
            idle()
            Thread.sleep(20)
        }
    }

    fun waitFor(text: String, timeoutMs: Long = 20_000) = waitUntil(timeoutMs, "\"$text\"") { has(text) }

    /** Clicks the node shown with [text], once it shows (a tap waits for what it aims at, as a person does). */
    fun click(text: String) {
        waitFor(text)
        val node = checkNotNull(find(text)) { "no \"$text\" on screen" }
        checkNotNull(node.config.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }.invoke()
        idle()
    }

    /** A finger's tap on the node shown with [text], for controls that read touches, not clicks. */
    fun tap(text: String) {
        waitFor(text)
        val at = checkNotNull(find(text)) { "no \"$text\" on screen" }.boundsInWindow.center
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val time = android.os.SystemClock.uptimeMillis()
            val event = android.view.MotionEvent.obtain(time, time, action, at.x, at.y, 0)
            activity.window.decorView.dispatchTouchEvent(event)
            event.recycle()
            idle()
        }
    }

    fun type(description: String, text: String) {
        waitFor(description)
        // A field before a label that shows the same words.
        val node = checkNotNull(nodes().firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && description in it.texts() }
            ?: find(description)) { "no \"$description\" on screen" }
        checkNotNull(node.config.getOrNull(SemanticsActions.SetText)?.action) { "\"$description\" takes no text" }
            .invoke(AnnotatedString(text))
        idle()
    }
}
