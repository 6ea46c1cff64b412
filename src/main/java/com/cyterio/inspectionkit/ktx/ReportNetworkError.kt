/*
 * Reports a network failure by calling the error callback with a fixed-message Error that carries
 * no cause.
 */
package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * 汇报网络失败
 *
 * @param scope
 * @param error
 */
internal suspend inline fun reportNetworkError(
    scope: CoroutineScope,
    error: (suspend (scope: CoroutineScope, e: Error) -> Unit)
) {
    error(scope, Error("网络异常，请稍后重试"))
}
