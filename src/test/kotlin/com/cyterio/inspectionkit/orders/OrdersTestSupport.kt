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

/** Runs the main looper until [done] holds (requests answer on OkHttp's threads), at most 20 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts a Compose hierarchy under [root] shows (its semantics tree), in tree order. */
fun composeTexts(root: android.view.View): List<String> {
    val out = mutableListOf<String>()
    fun visitNode(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach(::visitNode)
    }
    fun visitView(view: android.view.View) {
        if (view is androidx.compose.ui.platform.ViewRootForTest) visitNode(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) visitView(view.getChildAt(i))
    }
    visitView(root)
    return out
}
