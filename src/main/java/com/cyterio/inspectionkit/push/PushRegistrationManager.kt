/*
 * Registers the device with the cloud push SDK once per process, shares the resulting device ID
 * with suspending callers and binds or unbinds the cached user's account. registrationStarted
 * guards against repeat registration, while deviceIdReady carries the ID from the SDK callback to
 * awaitDeviceId. bindAccount does nothing until the SDK has a device ID, so the registration
 * success path calls it again.
 */
package com.cyterio.inspectionkit.push

import android.content.Context
import android.util.Log
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.cyterio.inspectionkit.utils.UserCache
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull

object PushRegistrationManager {

    private const val TAG = "PushRegistration"

    private const val DEVICE_ID_TIMEOUT_MS = 15_000L

    // Completed on the first register() call so registration happens only once
    private val registrationStarted = CompletableDeferred<Unit>()
    private val deviceIdReady = CompletableDeferred<String>()

    fun register(context: Context) {
        // complete returns false once already completed, so only the first caller, on any thread,
        // starts registration.
        if (!registrationStarted.complete(Unit)) return

        val pushService = PushServiceFactory.getCloudPushService()
        pushService.register(context.applicationContext, object : CommonCallback {
            override fun onSuccess(response: String?) {
                val deviceId = pushService.deviceId
                // A blank ID leaves deviceIdReady incomplete, so awaitDeviceId waiters run until
                // their timeout.
                if (deviceId.isNullOrBlank()) {
                    Log.e(TAG, "Cloud push registered without a deviceId")
                    return
                }

                deviceIdReady.complete(deviceId)
                Log.i(TAG, "Cloud push registered, deviceId=${mask(deviceId)}")
                // Binds the user cached at this moment, covering a bindAccount call that was
                // skipped before the ID existed.
                bindAccount(UserCache.cache.getUser()?.uid)
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "Cloud push registration failed: $errorCode, $errorMessage")
            }
        })
    }

    suspend fun awaitDeviceId(): String? {
        // Fast path: a non-blank ID already held by the SDK is returned without waiting.
        PushServiceFactory.getCloudPushService().deviceId
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        // Yields null after 15,000 ms if no successful registration completes deviceIdReady.
        return withTimeoutOrNull(DEVICE_ID_TIMEOUT_MS) { deviceIdReady.await() }.also {
            if (it == null) Log.e(TAG, "Timed out waiting for cloud push deviceId")
        }
    }

    fun bindAccount(account: String?) {
        if (account.isNullOrBlank()) return

        val pushService = PushServiceFactory.getCloudPushService()
        if (pushService.deviceId.isNullOrBlank()) {
            Log.d(TAG, "Account binding deferred until cloud push registration succeeds")
            return
        }

        pushService.bindAccount(account, object : CommonCallback {
            override fun onSuccess(response: String?) {
                Log.i(TAG, "Push account bound successfully")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "Push account binding failed: $errorCode, $errorMessage")
            }
        })
    }

    fun unbindAccount() {
        PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
            override fun onSuccess(response: String?) {
                Log.i(TAG, "Push account unbound successfully")
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Log.e(TAG, "Push account unbinding failed: $errorCode, $errorMessage")
            }
        })
    }

    /**
     * Keeps the first and last four characters for IDs over eight long, e.g. "abcdefghij" becomes
     * "abcd***ghij"; shorter values become "***".
     */
    private fun mask(value: String): String =
        if (value.length > 8) "${value.take(4)}***${value.takeLast(4)}" else "***"
}
