/*
 * Refreshes store entitlements from the user profile each time the process comes to the
 * foreground, at most once per 30 seconds. install swaps StoreEntitlements to the persistent
 * repository and observes the process lifecycle. refresh fetches the profile on an IO scope, and
 * onProfile writes its entitlements as a full replacement.
 */
package com.cyterio.inspectionkit.entitlements

import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.cyterio.inspectionkit.model.Results
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.SPUtil

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

///  权益（store_entitlements）在应用切回前台时刷新
object EntitlementsRefresher : DefaultLifecycleObserver {

    private const val TAG = "Entitlements"

    private const val MIN_INTERVAL_MS = 30_000L

    @Volatile
    private var installed = false

    @Volatile
    private var lastRefreshAt = 0L

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun install() {
        // Repeat calls neither replace the repository again nor add a second observer.
        if (installed) return
        installed = true
        StoreEntitlements.repository = PersistentStoreEntitlementsRepository()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // 节流防短时间重复请求
        val now = System.currentTimeMillis()
        // Example: a start 10 s after the last refresh is skipped, while the first start passes
        // because lastRefreshAt begins at 0.
        if (now - lastRefreshAt < MIN_INTERVAL_MS) return
        refresh()
    }

    fun refresh() {
        // Without a token, no request is made and the throttle time is left untouched.
        if (SPUtil.getToken().isNullOrBlank()) return
        // The time is stamped before the request, so a failed call still throttles starts for 30
        // s.
        lastRefreshAt = System.currentTimeMillis()
        scope.launch {
            try {
                val api = RetrofitClient.getInstance().create(ApiService::class.java)
                val result = api.userProfile().response
                if (result != null) onProfile(result)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w(TAG, "refresh failed: $e")
            }
        }
    }

    fun onProfile(results: Results?) {
        // A null results or null entitlements list sets the repository to null.
        StoreEntitlements.repository.update(results?.entitlements)
    }
}
