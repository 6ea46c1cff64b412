package com.cyterio.inspectionkit.inspect

import android.app.Dialog
import android.os.Looper
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Signs the seeded manager in at the backend stand-in (stubs/backend) and keeps the token as the app does. */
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

/** Runs the main looper until [done] holds (the stand-in answers on other threads) or 20 s pass. */
fun waitFor(done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
    return done()
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

/**
 * Forgets the last click that CommUtil's fast-click guard remembers for the whole process (its last
 * view id and time): a click an earlier test class made less than 1.5 s ago on a view with the same
 * id (every dialog's confirmBtn) would otherwise swallow this test's first click.
 */
fun forgetClicks() {
    CommUtil::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
    CommUtil::class.java.getDeclaredField("viewId").apply { isAccessible = true }.setInt(null, 0)
}
