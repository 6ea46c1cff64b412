package com.cyterio.inspectionkit.messages

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Signs in the seeded manager against the backend stand-in and keeps the token, as the app does. */
internal fun signIn() {
    val data = JsonObject().apply {
        addProperty("type", "password")
        addProperty("userName", "13800000000")
        addProperty("password", Sha256.getSHA256("your-password"))
    }
    val login = runBlocking {
        RetrofitClient.getInstance().create(ApiService::class.java)
            .login(ParamUtil.get().addParam("data", data).getObject())
    }.response!!
    SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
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
