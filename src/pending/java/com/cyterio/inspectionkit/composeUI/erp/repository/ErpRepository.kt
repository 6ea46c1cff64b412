package com.cyterio.inspectionkit.composeUI.erp.repository

import com.cyterio.inspectionkit.network.Base

/**
 * Throws if response is null, even when success() holds.
 */
internal inline fun <T> Base<T>.unwrap(): T =
    if (success() && response != null) response
    else error(message ?: subCode ?: code ?: "请求失败")

internal fun <T> Base<T>.unwrapUnit() {
    if (!success()) error(message ?: subCode ?: code ?: "请求失败")
}
