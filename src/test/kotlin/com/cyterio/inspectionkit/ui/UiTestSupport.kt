package com.cyterio.inspectionkit.ui

import android.content.Intent
import android.os.Looper
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.SplashActivity
import com.cyterio.inspectionkit.activity.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper (and its clock) until [done] holds, while the network answers on other threads. */
fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** The next activity started anywhere in the app, waiting for it. */
fun nextStarted(timeoutMs: Long = 20_000): Intent {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var next: Intent? = null
    idleUntil(timeoutMs) { next = app.nextStartedActivity; next != null }
    return next!!
}

/** The app started from its launcher with the session saved: launcher → splash (its start-up check) → the main screen. */
fun launchMain(): org.robolectric.android.controller.ActivityController<MainActivity> {
    Robolectric.buildActivity(StartActivity::class.java).setup()
    Robolectric.buildActivity(SplashActivity::class.java, nextStarted()).setup()
    return Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().visible()
}

/**
 * The host as a phone reports it: notifications allowed and its hardware features listed (the
 * push session the app opens after sign-in reports them; Robolectric lists none unless told).
 */
fun phoneHost() {
    // Robolectric runs no @Resetter of a shadow named in robolectric.properties: start from empty storage
    com.cyterio.inspectionkit.testing.ShadowMMKV.reset()
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
    shadowOf(app.packageManager).addSystemAvailableFeature(
        android.content.pm.FeatureInfo().apply { name = android.content.pm.PackageManager.FEATURE_CAMERA }
    )
}

/** Every text shown under [view]. */
fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * A signed-in session for screens reached after login, opened as the login view model does: the
 * app's ApiService login call, then the token and user saved where the app reads them.
 */
fun signIn(mobile: String, password: String) {
    val provider = com.cyterio.inspectionkit.model.types.PwdAuthProvider(
        mobile, com.cyterio.inspectionkit.utils.Sha256.getSHA256(password)
    )
    val data = com.google.gson.JsonParser.parseString(com.cyterio.inspectionkit.network.Convert.toJson(provider)).asJsonObject
    val body = com.cyterio.inspectionkit.utils.ParamUtil.get().addParam("data", data).addParam("defaultAppId", "")
        .addParam("withAutoAppSelection", false).addParam("tokenExpiresIn", 6000).getObject()
    val api = com.cyterio.inspectionkit.network.RetrofitClient.instance
        .create(com.cyterio.inspectionkit.network.ApiService::class.java)
    val res = kotlinx.coroutines.runBlocking { api.login(body) }.response!!
    com.cyterio.inspectionkit.utils.SPUtil.saveToken(
        com.cyterio.inspectionkit.model.request.TokenResult(res.token, res.refreshToken, res.refreshTokenExpiresIn ?: 0)
    )
    com.cyterio.inspectionkit.utils.SPUtil.putModel(com.cyterio.inspectionkit.utils.SPUtil.KEY_USER, res.results.user)
    com.cyterio.inspectionkit.utils.SPUtil.putModel(com.cyterio.inspectionkit.utils.SPUtil.KEY_AGENT, res.results.agent)
    com.cyterio.inspectionkit.utils.SPUtil.putModel(com.cyterio.inspectionkit.utils.SPUtil.KEY_STORE, res.results.store)
}

/** The code the stand-in "sent" to [mobile] last (it logs each one, as no SMS can go out). */
fun smsCode(mobile: String): String? = java.io.File("target/backend/server.log").readLines()
    .lastOrNull { it.startsWith("sms-code $mobile ") }?.split(' ')?.get(2)

/** Taps (finger down and up) the middle of the word [text] shown under [root], a window's view: what lies over the word takes the tap. */
fun tapWord(root: android.view.View, text: String) {
    fun find(view: android.view.View): android.view.View? = when {
        view is android.widget.TextView && view.text.toString() == text && view.isShown && view.width > 0 -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
    shadowOf(Looper.getMainLooper()).idle()
    val word = checkNotNull(find(root)) { "no $text shown" }
    val at = IntArray(2).also { word.getLocationInWindow(it) }
    val down = android.os.SystemClock.uptimeMillis()
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
        val event = android.view.MotionEvent.obtain(down, down + 50L * action, action, at[0] + word.width / 2f, at[1] + word.height / 2f, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}
