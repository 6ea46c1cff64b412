/*
 * Exercises the app's OkGo wrapper (ZCOkGo with JsonCallback) against the backend. One test lets
 * an access token expire and checks that the request still succeeds with a new token. The other
 * sends a wrong password and checks the error's code and the tip posted on RxBus. The test object
 * registers on RxBus before each test and unregisters after, collecting what 39 events into tips.
 * Each test blocks in waitFor until its callback has set a result.
 */
package com.cyterio.inspectionkit.network

import android.os.Looper
import com.cyterio.inspectionkit.model.LoginResV2
import com.cyterio.inspectionkit.model.Results
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.rxbus.RxBusEvent
import com.cyterio.inspectionkit.rxbus.Subscribe
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Needs the backend stand-in (stubs/backend/start.sh). */
@RunWith(RobolectricTestRunner::class)
class HttpWrapperTest {

    /**
     * Texts of RxBus events with what 39, in arrival order; serverErrorBodyIsPostedAsTip reads the
     * first one.
     */
    private val tips = mutableListOf<String?>()

    @Subscribe
    fun onEvent(event: RxBusEvent) {
        // Other event kinds are ignored.
        if (event.what == 39) tips += event.obj as String?
    }

    @Before
    fun register() = RxBus.getDefault().register(this)

    @After
    fun unregister() = RxBus.getDefault().unregister(this)

    /**
     * Builds the password login envelope; tokenExpiresIn sets the access token's lifetime in
     * seconds, so 3 lets it expire during the test and 60 keeps it valid.
     */
    private fun loginBody(password: String, ttl: Int): JsonObject {
        val data = JsonObject().apply {
            addProperty("type", "password")
            addProperty("userName", "13800000000")
            addProperty("password", Sha256.getSHA256(password))
        }
        return ParamUtil.get().addParam("data", data).addParam("tokenExpiresIn", ttl).getObject()
    }

    /**
     * Idles due main-looper work without advancing its clock, polling every 20 ms until done or 20
     * s, so callbacks posted to the main looper get to run.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun expiredTokenIsRefreshedOnce401AndEnvelopeParsed() {
        val login = runBlocking {
            RetrofitClient.getInstance().create(ApiService::class.java).login(loginBody("your-password", 3))
        }.response!!
        // Stored the way the app stores it, so the wrapper's next request carries this short-lived
        // token and its refresh token.
        SPUtil.saveToken(TokenResult(login.token, login.refreshToken, login.refreshTokenExpiresIn ?: 0))
        Thread.sleep(3_500) // the access token has expired by now (a refreshed one lives 3 s too)

        var result: Base<Results>? = null
        var failed: Throwable? = null
        // The first attempt with the expired token gets a 401; the wrapper is expected to refresh
        // once and retry, and onSuccess receives the parsed envelope of the retried response.
        ZCOkGo.get<Base<Results>>("/api/auth/v2/user").execute(object : JsonCallback<Base<Results>>() {
            override fun onSuccess(response: Response<Base<Results>>) {
                result = response.body()
            }

            override fun onError(response: Response<Base<Results>>) {
                // super.onError still runs, so the callback's shared error handling happens before
                // the exception is kept.
                super.onError(response)
                failed = response.exception
            }
        })
        waitFor { result != null || failed != null }

        assertNull(failed)
        assertEquals("success", result!!.code)
        assertEquals("13800000000", result!!.response.user?.mobile)
        // A different stored token shows that a refresh took place, rather than the old token
        // being accepted.
        assertNotEquals(login.token, SPUtil.getToken())
    }

    @Test
    fun serverErrorBodyIsPostedAsTip() {
        var error: Response<Base<LoginResV2>>? = null
        // The wrong password and a 60 s lifetime; ParamUtil.build wraps the same envelope the
        // login test sends.
        ZCOkGo.post<Base<LoginResV2>>("/api/auth/v2/Login").upRequestBody(ParamUtil.get().build(loginBody("wrong", 60)))
            .execute(object : JsonCallback<Base<LoginResV2>>() {
                override fun onSuccess(response: Response<Base<LoginResV2>>) {}

                override fun onError(response: Response<Base<LoginResV2>>) {
                    super.onError(response)
                    error = response
                }
            })
        waitFor { error != null }

        assertEquals(400, error!!.code())
        // The error code from the body reaches the callback as the code of a RequestApiException.
        assertEquals("password_auth_invalid_password", (error!!.exception as RequestApiException).code)
        // The tip text for that code arrives as RxBus event 39 and is collected by onEvent.
        assertEquals("密码错误,请重试", tips.first())
    }
}
