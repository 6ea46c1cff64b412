/*
 * Turns a throwable into a user-facing message and decides whether it counts as a network failure.
 * Both public methods walk the cause chain through forEachCause, so a wrapped UnknownHostException
 * deep in the chain is still recognised, and the first matching link decides the result. If no
 * link matches, both fall back to an English marker phrase, checked only in the top-level message.
 */
package com.cyterio.inspectionkit.network

import android.accounts.NetworkErrorException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.jvm.JvmStatic

object NetworkErrorMessageMapper {

    @JvmStatic
    fun getMessage(throwable: Throwable?): String {
        // The specific IOException subclasses are listed before the generic IOException branch so
        // they are not swallowed by it. A link matching none of these branches is skipped, and the
        // walk continues to its cause.
        forEachCause(throwable) { current ->
            when (current) {
                is UnknownHostException -> return "网络连接失败，请检查网络设置"
                is SocketTimeoutException -> return "连接超时，请稍后重试"
                is ConnectException -> return "无法连接服务器，请检查网络后重试"
                is SSLException -> return "安全连接失败，请检查网络或稍后重试"
                is NetworkErrorException -> return "网络错误，请检查网络连接"
                is SocketException,
                is IOException -> return "网络连接异常，请稍后重试"
            }
        }

        if (hasLegacyNetworkMessage(throwable)) {
            return "网络错误，请检查网络连接"
        }

        // Null input also ends here, because neither the walk nor the message check does anything
        // with null.
        return "请求失败，请稍后重试"
    }

    @JvmStatic
    fun isNetworkError(throwable: Throwable?): Boolean {
        forEachCause(throwable) { current ->
            if (current is IOException || current is NetworkErrorException) {
                return true
            }
        }
        return hasLegacyNetworkMessage(throwable)
    }

    // Walks the cause chain once, stopping on cycles.
    private inline fun forEachCause(throwable: Throwable?, action: (Throwable) -> Unit) {
        var current = throwable
        val seen = LinkedHashSet<Throwable>()
        // seen.add returns false once a throwable repeats, so a looping chain such as A caused by
        // B caused by A stops after visiting A and B.
        while (current != null && seen.add(current)) {
            action(current)
            current = current.cause
        }
    }

    private fun hasLegacyNetworkMessage(throwable: Throwable?): Boolean {
        val message = throwable?.message ?: return false
        return message.contains("please check your network", ignoreCase = true)
    }
}
