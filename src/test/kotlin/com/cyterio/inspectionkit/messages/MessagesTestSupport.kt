package com.cyterio.inspectionkit.messages

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.getOrNull
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.UserCache
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs in a seeded member (the manager unless named) against the backend stand-in and keeps the token, as the app does. */
internal fun signIn(userName: String = "13800000000", password: String = "your-password") {
    val data = JsonObject().apply {
        addProperty("type", "password")
        addProperty("userName", userName)
        addProperty("password", Sha256.getSHA256(password))
    }
    val login = runBlocking {
        RetrofitClient.getInstance().create(ApiService::class.java)
            .login(ParamUtil.get().addParam("data", data).getObject())
    }.response!!
    SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
    UserCache.cache.user = login.results.user
}

/** Shows [content] in an activity, as the main screen hands its slots on. */
internal fun show(content: @Composable () -> Unit): ComponentActivity =
    Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent { content() } }

/** Runs the main looper until [done] or 20 s, its clock keeping pace (for delayed work such as debounces). */
internal fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps (finger down and up) the Compose node under [root] showing [text], for gestures with no click action; false if none shows. */
internal fun tapComposeText(root: android.view.View, text: String): Boolean {
    var hit: Pair<android.view.View, androidx.compose.ui.geometry.Offset>? = null
    fun visit(view: android.view.View) {
        if (hit == null && view is androidx.compose.ui.platform.ViewRootForTest) {
            nodes(view.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { n ->
                n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == text } == true
            }?.let { hit = view.view to it.boundsInRoot.center }
        }
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
    }
    visit(root)
    val (view, at) = hit ?: return false
    val down = android.os.SystemClock.uptimeMillis()
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
        val event = android.view.MotionEvent.obtain(down, down + if (action == 0) 0 else 50, action, at.x, at.y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
    return true
}

private fun nodes(node: androidx.compose.ui.semantics.SemanticsNode): Sequence<androidx.compose.ui.semantics.SemanticsNode> =
    sequenceOf(node) + node.children.asSequence().flatMap { nodes(it) }
