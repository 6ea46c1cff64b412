package com.cyterio.inspectionkit.network

import android.util.Log
import com.cyterio.inspectionkit.system.MaintenanceSignal
import com.cyterio.inspectionkit.system.SystemStatusStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * MaintenanceInterceptor.
 *
 * Inspects `503` responses for the maintenance signal and reports them through
 * [onMaintenance]. By default the hook logs the event and marks the shared
 * SystemStatusStore as under maintenance.
 */
class MaintenanceInterceptor(
    private val onMaintenance: () -> Unit = { Log.w("SystemStatus", "503 system_under_maintenance → maintenance page"); SystemStatusStore.shared.markUnderMaintenance() }
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Only 503 responses are examined; every response is returned unchanged.
        if (response.code == 503) {
            // Peek the body without consuming the real stream so later consumers
            // still see the full response.
            val body = try {
                // At most MAX_PEEK_BYTES are copied, so content past that limit is not seen.
                response.peekBody(MAX_PEEK_BYTES).string()
            } catch (_: IOException) {
                // A failed read still calls isMaintenance, with a null body.
                null
            }
            if (MaintenanceSignal.isMaintenance(response.code, body)) {
                // Runs on whichever thread executes the call.
                onMaintenance()
            }
        }
        return response
    }

    companion object {
        /**
         * 64 * 1024 = 65,536 bytes.
         */
        const val MAX_PEEK_BYTES = 64 * 1024L
    }
}
