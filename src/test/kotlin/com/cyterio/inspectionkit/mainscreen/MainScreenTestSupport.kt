package com.cyterio.inspectionkit.mainscreen

import android.os.Looper
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.testing.ShadowMMKV
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Signs the seeded manager (or another seeded member) in at the backend stand-in (stubs/backend) and keeps the
 * session as the sign-in screen does: token, user, store and org.
 */
fun signInManager(mobile: String = "13800000000", password: String = "your-password") {
    val data = JsonObject().apply {
        addProperty("type", "password")
        addProperty("userName", mobile)
        addProperty("password", Sha256.getSHA256(password))
    }
    val login = runBlocking {
        RetrofitClient.getInstance().create(ApiService::class.java)
            .login(ParamUtil.get().addParam("data", data).getObject())
    }.response!!
    SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
    SPUtil.putModel(SPUtil.KEY_USER, login.results.user)
    SPUtil.putModel(SPUtil.KEY_STORE, login.results.store)
    SPUtil.putModel(SPUtil.KEY_ORG, login.results.org)
    UserCache.cache.user = login.results.user
    AppCache.get().user = login.results.user
}

/** Forgets the session, so later tests start signed out. */
fun signOut() {
    AppCache.get().user = null
    ShadowMMKV.reset()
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
