package com.cyterio.inspectionkit.network.chat

import com.cyterio.inspectionkit.network.Base

/** Unwrap the legacy [Base] envelope, throwing with the server message on failure. */
private fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) return response as T
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}

private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) return response
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}

private fun Base<*>.ensureSuccess() {
    if (!success()) throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}
