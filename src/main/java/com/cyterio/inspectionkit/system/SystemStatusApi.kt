/*
 * Fetches the gateway's maintenance flag on the IO dispatcher: fetchMaintenance builds a GET
 * carrying client version and optional platform headers, runs it on one lazily built client, and
 * hands the body to parseSystemStatus.
 */
package com.cyterio.inspectionkit.system

import com.cyterio.inspectionkit.network.ClientPlatform
import com.cyterio.inspectionkit.system.debug.DebugFaults
import com.cyterio.inspectionkit.utils.RomUtils
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * GET /api/system-status on the gateway. The `maintenance` flag is read at
 * status.maintenance, inside the `response` envelope when there is one.
 */
object SystemStatusApi {
    private val base get() = "https://workshop.gateway.example".trimEnd('/')

    /**
     * Built on first use and reused for every call, with 60-second connect and read timeouts; a
     * debug interceptor is added only when DebugFaults returns one.
     */
    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .apply { DebugFaults.applicationInterceptor()?.let(::addInterceptor) }
            .build()
    }

    suspend fun fetchMaintenance(): Boolean = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url("$base/api/system-status")
            .header("X-Client-version", RomUtils.getVersion())
            .apply { ClientPlatform.VALUE?.let { header("X-Client-Platform", it) } }
            .get()
            .build()

        // A non-2xx status throws IOException before any parsing, and use closes the response on
        // both paths.
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("system-status ${response.code}")
            parseSystemStatus(response.body?.string())
        }
    }
}
