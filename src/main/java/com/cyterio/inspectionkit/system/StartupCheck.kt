package com.cyterio.inspectionkit.system

import android.util.Log
import com.cyterio.inspectionkit.entitlements.EntitlementsRefresher
import com.cyterio.inspectionkit.model.Results
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.utils.SPUtil
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The startup check: one authenticated user-profile request that does double
 * duty — it validates the account and vends the account's entitlements. A live
 * response is fed to [EntitlementsRefresher], a rejected one decides the cover.
 *
 * The outcome decides what the caller shows:
 *  - [StartupOutcome.Proceed] → render the start screen, unchanged,
 *  - [StartupOutcome.Unreachable] → the server could not be reached,
 *  - [StartupOutcome.Maintenance] → the server is under maintenance.
 */
object StartupCheck {

    /** Runs the check and classifies the outcome. */
    suspend fun run(): StartupOutcome =
        withContext(Dispatchers.IO) {
            // Stays null only when the request completed without throwing.
            var failure: StartupFailure? = null
            // Clears the refresh status left over from earlier requests.
            TokenManager.lastRefreshStatus = null
            try {
                val service = RetrofitClient.instance.create(ApiService::class.java)
                // A null response still counts as success. It only skips the entitlements update.
                val response: Results? = service.userProfile().response
                response?.let { EntitlementsRefresher.onProfile(it) }
            } catch (ce: CancellationException) {
                // Rethrown before the generic catch, so cancellation ends the coroutine instead of
                // being read as a Transport failure.
                throw ce
            } catch (e: HttpException) {
                // Carries the refresh status recorded while this request ran.
                failure = StartupFailure.Http(
                    e.code(),
                    TokenManager.lastRefreshStatus,
                )
            } catch (e: Exception) {
                // Any other exception, such as an I/O error, becomes Transport, which
                // isServerUnreachable treats as unreachable.
                failure = StartupFailure.Transport(e)
            }

            // Read after the request, so a flag raised while it ran is included.
            val signaled = SystemStatusStore.shared.underMaintenance.value
            return@withContext startupOutcome(
                failure = failure,
                underMaintenance = signaled,
                sessionViable = sessionViable(),
            ).also { Log.i("SystemStatus", "startup check: failure=$failure \u2192 $it") }
        }

    /**
     * Whether the stored session could still reach the server. Kept separate from
     * [isSessionViable] so the pure function stays free of Android's key-value store.
     */
    internal fun sessionViable(): Boolean {
        // No stored token gives all nulls, so the session is not viable.
        val stored = SPUtil.getModel<TokenResult>(SPUtil.KEY_TOKEN, TokenResult::class.java)
        // A non-positive expiry becomes null (no known expiry). Seconds are scaled to
        // milliseconds, e.g. 1000 → 1000000, to match currentTimeMillis.
        return isSessionViable(
            isAccessTokenValid = isAccessTokenValid(stored?.token),
            refreshToken = stored?.refreshToken?.takeIf { it.isNotBlank() },
            refreshTokenExpiresAt = stored?.refreshTokenExpiresIn
                ?.takeIf { it > 0 }
                ?.let { it * 1000L },
        )
    }
}
