/*
 * Drives the login, password reset, SMS verification code and push registration flows, and reports
 * results through LiveData. Each operation builds a JSON body with ParamUtil, launches in
 * viewModelScope and calls an ApiService method through the request helper, passing success, error
 * and finish callbacks. A login that returns a real token saves the user, token, agent and store
 * through SPUtil and UserCache, then registers the device for push with activePush. An SMS code
 * takes two steps: fetching a ticket with a random nonce, then sending the code with that ticket.
 * The isRequesting flag and the countdown in smsCodeUiState together block repeated requests.
 */
package com.cyterio.inspectionkit.view_model

import android.webkit.WebSettings
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SafeLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.LoginResV2
import com.cyterio.inspectionkit.model.request.AppPushBody
import com.cyterio.inspectionkit.model.request.Push
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.model.request.UserDeviceInfo
import com.cyterio.inspectionkit.model.types.AuthProviderType
import com.cyterio.inspectionkit.model.types.BaseAuthProvider
import com.cyterio.inspectionkit.model.types.TokenExchangeProvider
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.push.PushRegistrationManager
import com.cyterio.inspectionkit.utils.AppUtils
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.LoadingUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.Sha256
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginViewModel : BaseViewModel() {

    /**
     * Created on first use, so the Retrofit service is built only when a request is actually made.
     */
    val api by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }
    /**
     * Receives every login response, including pending-token ones and a possible null, so
     * observers must check the token themselves.
     */
    val loginRes = MutableLiveData<LoginResV2>()
    val passwordState = MutableLiveData(false)
    /**
     * Cleared to null before each new ticket request, so observers never act on a stale ticket.
     */
    val smsTicket = SafeLiveData<String>()
    val smsCodeUiState = MutableLiveData(SmsCodeUiState())
    var currentAppId = ""
    /**
     * Kept so that starting a new countdown cancels the previous one instead of running two
     * timers.
     */
    private var smsCooldownJob: Job? = null


    fun doLogin(provider: BaseAuthProvider) {
        // The provider is serialized and then parsed back into a JsonObject, so it nests under
        // "data" as an object rather than as a quoted string.
        val json = Convert.toJson(provider)
        val data = JsonParser.parseString(json).asJsonObject
        val requestBody = ParamUtil.get().addParam("data", data).addParam("defaultAppId", "")
            .addParam("withAutoAppSelection", false).addParam("tokenExpiresIn", 6000).getObject()
        showLoading()
        viewModelScope.launch {
            request({
                api.login(requestBody)
            }, {
                it?.let { res ->
                    // a pending token means the session is not stored yet
                    if (res.token != "__pending__") {
                        val user = res.results.user
                        if (user != null) {
                            user.storeName = res.results.store?.name
                            SPUtil.putModel(SPUtil.KEY_USER, user)
                            // A missing refreshTokenExpiresIn is stored as 0.
                            SPUtil.saveToken(
                                TokenResult(
                                    res.token,
                                    res.refreshToken,
                                    res.refreshTokenExpiresIn ?: 0
                                )
                            )
                            SPUtil.putObject("memberId", user.userId)
                            SPUtil.putModel(SPUtil.KEY_AGENT, res.results.agent)
                            SPUtil.putModel(SPUtil.KEY_STORE, res.results.store)
                            UserCache.cache.user = user
                            // These hooks run only after the session has been saved, and never for
                            // pending tokens or responses without a user.
                            com.cyterio.inspectionkit.entitlements.StoreEntitlements.repository
                                .update(res.effectiveEntitlements)
                            com.cyterio.inspectionkit.entitlements.ClientPlatformRefusal.reset()
                            com.cyterio.inspectionkit.network.chat.ChatPresenceRuntime.onLoggedIn()

                            activePush(provider.type, user.uid)
                        }
                    }
                }


                // Runs even when the token is pending or the user is null; the cast holds only if
                // the type value matches a TokenExchangeProvider.
                if (provider.type == AuthProviderType.TokenExchange.value) {
                    SPUtil.putObject(
                        SPUtil.kAppId,
                        (provider as TokenExchangeProvider).action.appId
                    )
                }
                loginRes.postValue(it)
            }, finish = {
                hideLoading()
            })
        }
    }

    fun resetPwd(phone: String?, pwd: String?, code: String?, ticket: String) {
        // The password is sent only as its SHA-256 hash.
        val requestBody = ParamUtil.get().addParam("mobile", phone).addParam("ticket", ticket)
            .addParam("verifyCode", code).addParam("password", (Sha256.getSHA256(pwd))).getObject()
        showLoading()
        viewModelScope.launch {
            request({
                api.resetPassword(requestBody)
            }, { b ->
                if (b == true) {
                    // A successful reset removes the stored token and the cached user, so a fresh
                    // login is needed before the user is signed in again.
                    SPUtil.remove(SPUtil.KEY_TOKEN)
                    UserCache.cache.user = null
                    passwordState.postValue(true)
                }
            }, error = { e ->
                e.message?.let {
                    // Only errors whose message contains resource_not_found show a toast; other
                    // failures are silent here.
                    if (it.contains("resource_not_found")) {
                        CommUtil.showToastInfo("账号不存在或信息错误")
                    }
                }
            }, finish = {
                LoadingUtil.forceDismiss()
            })

        }
    }

    fun requestSmsCode(phone: String?, scene: String?) {
        // Ignores the call while a request is in flight or a countdown is running, e.g. with 42
        // seconds left nothing is sent.
        if (smsCodeUiState.value?.isRequesting == true || (smsCodeUiState.value?.cooldownSeconds
                ?: 0) > 0
        ) {
            return
        }
        smsTicket.value = null
        updateSmsCodeState(isRequesting = true)

        val nonce = URLUtils.getRandomString(10)
        val requestBody = ParamUtil.get().addParam("nonce", nonce).getObject()
        viewModelScope.launch {
            request({
                api.getTicket(requestBody)
            }, {
                // A null or empty ticket sends no SMS; the finish callback still clears
                // isRequesting.
                if (!it.isNullOrEmpty()) sendSmsCode(it, phone, scene)
            }, finish = {
                updateSmsCodeState(isRequesting = false)
            })
        }
    }
    fun getTicket(phone: String?, scene: String?) {
        // Every scene except withDraw goes through the full ticket-then-SMS flow.
        if (scene != "withDraw") {
            requestSmsCode(phone, scene)
            return
        }

        // The withDraw path checks only isRequesting, not the cooldown, and publishes the ticket
        // without sending any SMS.
        if (smsCodeUiState.value?.isRequesting == true) {
            return
        }
        smsTicket.value = null
        updateSmsCodeState(isRequesting = true)

        val nonce = URLUtils.getRandomString(10)
        val requestBody = ParamUtil.get().addParam("nonce", nonce).getObject()
        viewModelScope.launch {
            request({
                api.getTicket(requestBody)
            }, {
                if (!it.isNullOrEmpty()) smsTicket.value = it
            }, finish = {
                updateSmsCodeState(isRequesting = false)
            })
        }
    }


    /**
     * Reuses a ticket the caller already holds, skipping the ticket fetch, behind the same guard
     * as requestSmsCode.
     */
    fun sendVerifyCode(ticket: String, phone: String?, scene: String?) {
        if (smsCodeUiState.value?.isRequesting == true || (smsCodeUiState.value?.cooldownSeconds
                ?: 0) > 0
        ) {
            return
        }
        updateSmsCodeState(isRequesting = true)
        viewModelScope.launch {
            sendSmsCode(ticket, phone, scene)
            // Runs only after sendSmsCode returns, because sendSmsCode is a suspend function
            // called inline in this coroutine.
            updateSmsCodeState(isRequesting = false)
        }
    }

    /**
     * Asks for a 6-digit code; a non-empty reply is read as the cooldown in seconds, e.g. "90"
     * gives 90 seconds and a non-numeric reply gives 60.
     */
    private suspend fun sendSmsCode(ticket: String, phone: String?, scene: String?) {
        val requestBody = ParamUtil.get().addParam("ticket", ticket)
            .addParam("mobile", phone)
            .addParam("scene", scene).addParam("length", 6).getObject()
        request({
            api.sendSmsCode(requestBody)
        }, {
            if (!it.isNullOrEmpty()) {
                // The ticket is published only after the SMS request succeeds.
                smsTicket.value = ticket
                startSmsCooldown(it.toIntOrNull() ?: 60)
            }
        })
    }

    private fun updateSmsCodeState(isRequesting: Boolean) {
        val current = smsCodeUiState.value ?: SmsCodeUiState()
        // copy keeps the current cooldownSeconds and changes only the flag.
        smsCodeUiState.value = current.copy(isRequesting = isRequesting)
    }

    fun startSmsCooldown(ttlSeconds: Int = 60) {
        // Zero or negative values become a 1-second countdown.
        val total = ttlSeconds.coerceAtLeast(1)
        smsCooldownJob?.cancel()
        smsCooldownJob = viewModelScope.launch {
            for (i in total downTo 1) {
                // Each tick replaces the whole state, so other fields fall back to their defaults;
                // with ttlSeconds 3 the state shows 3, 2 and 1 one second apart, then resets.
                smsCodeUiState.value = SmsCodeUiState(cooldownSeconds = i)
                delay(1000)
            }
            smsCodeUiState.value = SmsCodeUiState()
        }
    }

    /**
     * The default account is read from the cached user when the call is made.
     */
    fun activePush(providerType: String?, account: String? = UserCache.cache.user?.uid) {
        viewModelScope.launch {
            PushRegistrationManager.register(BaseApp.mContext!!)

            // Suspends until the push manager reports a device id; if it is blank, no account is
            // bound and nothing is sent to the server.
            val deviceId = PushRegistrationManager.awaitDeviceId()

            if (deviceId.isNullOrBlank()) {
                return@launch
            }
            PushRegistrationManager.bindAccount(account)

            val data = AppPushBody()
            // The session's deviceId holds ANDROID_ID, while push.deviceId below holds the push
            // service's id.
            data.deviceId = android.provider.Settings.Secure.getString(
                BaseApp.mContext!!.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            )
            data.authProvider = providerType
            data.appId = AppUtils.getPackageName(BaseApp.mContext!!)
            data.appVersion = AppUtils.getVersionName(BaseApp.mContext!!)
            data.userAgent =
                "inspectionKit/5.1.4.1815 ${WebSettings.getDefaultUserAgent(BaseApp.mContext)}"
            data.deviceInfo = UserDeviceInfo.collectDeviceInfo(BaseApp.mContext!!)
            val push = Push()
            push.deviceId = deviceId
            data.push = push
            val json = Convert.toJson(data)
            // Same serialize-and-reparse step as in doLogin, so sessionProps is a nested object.
            val session = JsonParser.parseString(json).asJsonObject
            val requestBody = ParamUtil.get().addParam("sessionProps", session)
                .getObject()
            request(
                { api.activePush(requestBody) },
                {
                    // This flag is set only on success and is removed again by logoutPush.
                    SPUtil.putObject(SPUtil.kPushActive, true)
                },
                error = {
                    LoadingUtil.forceDismiss()
                }
            )
        }
    }

    fun logoutPush() {
        // Unbinds locally before the server call, whatever that call's outcome.
        PushRegistrationManager.unbindAccount()
        viewModelScope.launch {
            request(
                { api.logoutPush() },
                {
                    SPUtil.remove(SPUtil.kPushActive)
                },
                error = {
                    LoadingUtil.forceDismiss()
                }
            )
        }
    }
}
