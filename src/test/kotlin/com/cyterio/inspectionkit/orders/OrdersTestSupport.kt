package com.cyterio.inspectionkit.orders

import android.os.Looper
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf

/** Signs the seeded manager in against the backend stand-in and keeps the token, as the login screen does. */
fun signIn() {
    val data = JsonObject().apply {
        addProperty("type", "password")
        addProperty("userName", "13800000000")
        addProperty("password", Sha256.getSHA256("your-password"))
    }
    val body = ParamUtil.get().addParam("data", data).getObject()
    val login = runBlocking { RetrofitClient.getInstance().create(ApiService::class.java).login(body) }.response!!
    SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
}

/** Runs the main looper (and its clock) until [done] holds (requests answer on OkHttp's threads), at most 20 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < end) {
        // Held only once what is due has run and been laid out: a late answer may redraw the screen.
        if (done()) {
            shadowOf(Looper.getMainLooper()).idle()
            layOutWindows()
            if (done()) return
        }
        // Advancing the clock lets frame callbacks (pending data bindings, animations) run too.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        layOutWindows()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    layOutWindows()
}

/**
 * A finger's pull down [view] (a list's pull-to-refresh): from near its top 600dp down, then ([beforeRelease]
 * runs) let go; a long pull, as a list not at its top scrolls there first.
 */
fun pullDown(view: android.view.View, beforeRelease: () -> Unit = {}) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val step = 30 * view.resources.displayMetrics.density
    val down = android.os.SystemClock.uptimeMillis()
    (0..21).forEach { i ->
        val action = when (i) { 0 -> android.view.MotionEvent.ACTION_DOWN; 21 -> android.view.MotionEvent.ACTION_UP; else -> android.view.MotionEvent.ACTION_MOVE }
        val y = at[1] + step / 2 + step * minOf(i, 20)
        if (i == 21) beforeRelease()
        val event = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0)
        view.rootView.dispatchTouchEvent(event)
        event.recycle()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
    }
}

/** Every window's root view (activities, dialogs, popups), topmost last. */
@Suppress("UNCHECKED_CAST")
internal fun windowViews(): List<android.view.View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<android.view.View>).toList()
}

private fun composeRoots(view: android.view.View): List<androidx.compose.ui.platform.ViewRootForTest> = when (view) {
    is androidx.compose.ui.platform.ViewRootForTest -> listOf(view)
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * Lays out the window of [view] as a device's next frame would, whatever the main looper's timing:
 * a layout that was requested is done at the window's size, then each Compose root measures what
 * it only invalidated (a device does that in its draw pass, which never runs here; a lazy list
 * composes its rows only then). Views not in a window are left alone. Returns [view].
 */
fun layOut(view: android.view.View): android.view.View {
    val top = view.rootView
    if (!top.isAttachedToWindow) return view
    if (top.isLayoutRequested && top.isLaidOut) {
        top.measure(android.view.View.MeasureSpec.makeMeasureSpec(top.width, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(top.height, android.view.View.MeasureSpec.EXACTLY))
        top.layout(top.left, top.top, top.right, top.bottom)
    }
    composeRoots(top).filter { it.view.isAttachedToWindow && it.view.isLaidOut }.forEach { it.measureAndLayoutForTest() }
    return view
}

/** [layOut] for every window. */
fun layOutWindows() = windowViews().forEach { layOut(it) }

/** The texts a Compose hierarchy under [root] shows (its semantics tree; fields by their content), in tree order. */
fun composeTexts(root: android.view.View): List<String> {
    layOut(root)
    val out = mutableListOf<String>()
    fun visitNode(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { out += it.text }
        node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.EditableText)?.let { out += it.text }
        node.children.forEach(::visitNode)
    }
    fun visitView(view: android.view.View) {
        if (view is androidx.compose.ui.platform.ViewRootForTest) visitNode(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visitView(view.getChildAt(i))
    }
    visitView(root)
    return out
}

/** Clicks the first Compose node under [root] whose text is [text] (as a tap on it would); false if none. */
fun clickComposeText(root: android.view.View, text: String): Boolean {
    layOut(root)
    var target: androidx.compose.ui.semantics.SemanticsNode? = null
    fun visitNode(node: androidx.compose.ui.semantics.SemanticsNode, clickableAncestor: androidx.compose.ui.semantics.SemanticsNode?) {
        if (target != null) return
        val clickable = if (node.config.getOrNull(androidx.compose.ui.semantics.SemanticsActions.OnClick) != null) node else clickableAncestor
        val texts = node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)
        if (texts?.any { it.text == text } == true && clickable != null) { target = clickable; return }
        node.children.forEach { visitNode(it, clickable) }
    }
    fun visitView(view: android.view.View) {
        if (view is androidx.compose.ui.platform.ViewRootForTest) visitNode(view.semanticsOwner.unmergedRootSemanticsNode, null)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visitView(view.getChildAt(i))
    }
    visitView(root)
    val node = target ?: return false
    node.config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action?.invoke()
    shadowOf(Looper.getMainLooper()).idle()
    return true
}

/** Loads the store's configuration from the stand-in and keeps it, as the main screen does at start. */
fun loadStoreConfig() {
    val config = runBlocking { RetrofitClient.getInstance().create(ApiService::class.java).getStoreConfig() }.response!!
    SPUtil.putModel(SPUtil.KEY_CONFIG, config)
    com.cyterio.inspectionkit.view_model.AppCache.get().storeConfig = config
}

/** The app's tap throttles (delayClick, CommUtil.isFastClick) are process-wide: each test starts with them as a fresh app would. */
fun freshTaps() {
    com.cyterio.inspectionkit.ktx.lastId = 0
    com.cyterio.inspectionkit.utils.CommUtil::class.java.getDeclaredField("lastClickTime")
        .apply { isAccessible = true }.set(null, 0L)
}

/** Opens the main screen's in-store board's first open task as the board does, and waits for its detail hub. */
internal fun openTaskHub(orderNo: String): com.cyterio.inspectionkit.ai.ComposeProbe {
    val main = org.robolectric.Robolectric.buildActivity(com.cyterio.inspectionkit.activity.MainActivity::class.java).setup().visible().get()
    waitFor { main.progressTaskViewModel.uiState.value.items.isNotEmpty() }
    main.openTask(main.progressTaskViewModel.uiState.value.items.first())
    val hub = org.robolectric.Robolectric.buildActivity(com.cyterio.inspectionkit.activity.TaskDetailActivity::class.java,
        shadowOf(main).nextStartedActivity).setup().visible().get()
    return com.cyterio.inspectionkit.ai.ComposeProbe(hub).also { it.waitFor(orderNo) }
}
