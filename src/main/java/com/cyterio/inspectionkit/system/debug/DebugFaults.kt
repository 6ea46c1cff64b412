/*
 * Inert fault hooks: every token check returns false and both interceptor getters return null.
 */
package com.cyterio.inspectionkit.system.debug

import okhttp3.Interceptor

@Suppress("UNUSED_PARAMETER")
object DebugFaults {
    fun has(token: String): Boolean = false

    fun applicationInterceptor(): Interceptor? = null

    fun networkInterceptor(): Interceptor? = null
}
