/*
 * Reports a data parse failure by calling the error callback with a fixed-message Error that
 * carries no cause.
 */
package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * 解析异常
 *
 * @param scope
 * @param error
 */
internal suspend inline fun reportParseError(
    scope: CoroutineScope,
    error: (suspend (scope: CoroutineScope, e: Error) -> Unit)
) {
    error(scope, Error("数据解析失败"))
}
