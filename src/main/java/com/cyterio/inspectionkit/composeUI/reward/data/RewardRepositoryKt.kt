/*
 * Unwraps a Base response to its payload, or throws IllegalStateException with the best available
 * message.
 */
@file:JvmName("RewardRepositoryKt")

package com.cyterio.inspectionkit.composeUI.reward.data

import com.cyterio.inspectionkit.network.Base

internal fun <T> Base<T>.unwrap(): T {
    if (success() && response != null) return response
    throw IllegalStateException(message ?: subCode ?: code ?: "请求失败")
}
