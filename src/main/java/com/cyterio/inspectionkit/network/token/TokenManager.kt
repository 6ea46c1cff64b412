package com.cyterio.inspectionkit.network.token

import android.util.Log
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.system.AuthRefreshStatus
import com.cyterio.inspectionkit.system.MaintenanceSignal
import com.cyterio.inspectionkit.system.SystemStatusStore
import com.cyterio.inspectionkit.system.refreshFailureEndsSession
import com.cyterio.inspectionkit.system.refreshFailureStatus
import com.cyterio.inspectionkit.utils.SPUtil
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TokenManager {

    @Volatile
    private var isRefreshing = false
    private val lock = Object()

    /**
     * The newest token this process has refreshed to, with [lastRefreshTime] recording when.
     * It is reused within [COOL_DOWN_MS] of refreshing.
     */
    private val lastRefreshedToken = AtomicReference<String?>(null)
    @Volatile
    private var lastRefreshTime: Long = 0

    private const val COOL_DOWN_MS = 50_000L

    /** The access token currently in storage, or "" when none is held. */
    fun getToken(): String = SPUtil.getToken() ?: ""

    /** The outcome of the most recent refresh. */
    @Volatile
    var lastRefreshStatus: AuthRefreshStatus? = null

    /**
     * Refresh synchronously and return a **fresh** token, or null if it could not be obtained.
     *
     * On null no fresh token exists: callers must not retry with the old one.
     *
     * @param rejectedToken the access token the server just rejected (the API 401 header).
     */
    fun refreshTokenBlocking(rejectedToken: String? = null): String? {
        val refreshToken = persistedRefreshToken() ?: run {
            lastRefreshStatus = AuthRefreshStatus.MissingRefreshToken
            return null
        }

        // Single flight: only one thread calls the server, and the rest wait on lock and read what
        // it left behind.
        synchronized(lock) {
            if (isRefreshing) {
                // wait releases lock until finishRefresh or the finally block calls notifyAll.
                lock.wait()
                val afterFinished = lastRefreshedToken.get() ?: SPUtil.getToken()
                // A waiter whose rejected token is still the newest one gets null, so it never
                // resends that token.
                val usable = afterFinished?.takeIf {
                    rejectedToken == null ||
                        bareToken(it) != bareToken(rejectedToken)
                }
                Log.i(
                    TAG,
                    "token refresh: waited for the refresh in flight (" +
                        "${if (usable != null) "new token" else "no new token"})",
                )
                return usable
            }

            val now = System.currentTimeMillis()
            val cached = lastRefreshedToken.get()
            // Skips the server call when the stored token differs from the rejected one, or when
            // the last refreshed token is under 50 s old.
            when (val reuse = tokenReuse(rejectedToken, SPUtil.getToken(), cached, now - lastRefreshTime < COOL_DOWN_MS)) {
                is TokenReuse.Reuse -> {
                    Log.i(TAG, "token refresh: reusing a token newer than the rejected one / within cool-down")
                    lastRefreshStatus = AuthRefreshStatus.Succeeded
                    return reuse.token
                }
                TokenReuse.Refresh -> {
                    // Set under the lock so later callers wait instead of starting a second
                    // refresh.
                    isRefreshing = true
                }
            }
        }

        return try {
            // Read again, because storage can change between the check above and here.
            val refreshToken = persistedRefreshToken() ?: run {
                lastRefreshStatus = AuthRefreshStatus.MissingRefreshToken
                return finishRefresh()
            }
            val body = JsonObject().apply { addProperty("refreshToken", refreshToken) }
            val response = TokenService.api.refreshToken(body).execute()
            if (response.isSuccessful) {
                val token = response.body()?.response
                if (token != null) {
                    // lastRefreshTime only moves when a token arrives. An empty success body
                    // leaves the cool-down unchanged and returns null.
                    SPUtil.saveToken(token)
                    lastRefreshedToken.set(token.token)
                    lastRefreshTime = System.currentTimeMillis()
                }
                // Status is Succeeded even for an empty body, while the returned token is null.
                lastRefreshStatus = AuthRefreshStatus.Succeeded
                Log.i(TAG, "token refresh: refreshed (${if (token?.token != null) "new token" else "empty response"})")
                return token?.token
            } else {
                val code = response.code()
                // Reading the error body can throw. The status is then derived from the code
                // alone.
                val body = try {
                    response.errorBody()?.string()
                } catch (_: Exception) {
                    null
                }
                lastRefreshStatus = refreshFailureStatus(code, body)
                Log.w(TAG, "token refresh: failed with HTTP $code")
                // The session-ending check comes first, so a code that matches both this and
                // maintenance ends the session.
                if (refreshFailureEndsSession(code, body)) {
                    // The server has rejected the session: broadcast the invalid-token message.
                    val msg = BaseApp.mContext?.resources?.getString(R.string.invalid_token)
                    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, msg)
                } else if (MaintenanceSignal.isMaintenance(code, body)) {
                    Log.w("SystemStatus", "token refresh got 503 system_under_maintenance; keeping the session")
                    SystemStatusStore.shared.markUnderMaintenance()
                } else {
                    // Not a rejection: keep the session and let the next request retry.
                    Log.w(TAG, "token refresh: HTTP $code is not a rejection; keeping the session for a retry")
                }
                null
            }
        } catch (e: Exception) {
            // Network or parse failures end with RefreshFailed and null, never a stale token.
            lastRefreshStatus = AuthRefreshStatus.RefreshFailed
            e.printStackTrace()
            null
        } finally {
            // Always clears the flag and wakes waiters, including after the early return and after
            // exceptions.
            synchronized(lock) {
                isRefreshing = false
                lock.notifyAll()
            }
        }
    }

    /** The refresh token currently in storage, or null when none is held. */
    private fun persistedRefreshToken(): String? {
        val refreshToken = SPUtil.getModel(SPUtil.KEY_TOKEN, TokenResult::class.java)?.refreshToken
        return refreshToken?.takeIf { it.isNotBlank() }
    }

    /** Release the refresh lock and report nothing — for the paths that hold no fresh token. */
    private fun finishRefresh(): String? {
        synchronized(lock) {
            isRefreshing = false
            lock.notifyAll()
        }
        return null
    }

    private const val TAG = "TokenManager"

    /** Clear the single-flight cache. */
    fun clearCachedToken() {
        lastRefreshedToken.set(null)
        // Zero puts the next refresh outside the cool-down.
        lastRefreshTime = 0
    }

    // ================= Proactive refresh =================
    private const val EXPIRY_BUFFER_SECONDS = 24 * 60 * 60L  // refresh when the refresh token expires within 24h

    private fun isRefreshTokenExpiringSoon(): Boolean {
        val tokenModel = SPUtil.getModel(SPUtil.KEY_TOKEN, TokenResult::class.java) ?: return false
        // refreshTokenExpiresIn is compared with epoch seconds, so it is treated as an absolute
        // expiry time.
        val remaining = tokenModel.refreshTokenExpiresIn - (System.currentTimeMillis() / 1000)
        // Only a token expiring within the next 24 h qualifies: 3600 s left triggers a refresh,
        // while 0 or -5 does not.
        return remaining in 1..<EXPIRY_BUFFER_SECONDS
    }

    fun refreshTokenIfNeeded() {
        if (!isRefreshTokenExpiringSoon()) return
        // Avoids launching while a refresh is in flight; refreshTokenBlocking also guards against
        // duplicates.
        if (isRefreshing) return

        // Runs on IO because refreshTokenBlocking blocks on the network; the result is not
        // awaited.
        CoroutineScope(Dispatchers.IO).launch {
            refreshTokenBlocking()
        }
    }
}
