package com.cyterio.inspectionkit.composeUI.feed.repository

import com.cyterio.inspectionkit.network.Base

/**
 * A success with a null response still throws IllegalStateException, unlike unwrapNullable.
 */
private fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) return response
    error(message ?: subCode ?: code ?: "请求失败")
}

private fun <T> Base<T>.unwrapNullable(): T? {
    if (success()) return response
    error(message ?: subCode ?: code ?: "请求失败")
}
