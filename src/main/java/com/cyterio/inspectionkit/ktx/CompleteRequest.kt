/*
 * Runs the caller's completion callback once with the given coroutine scope and does nothing else.
 */
package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * 汇报请求完成
 *
 * @param scope
 * @param complete
 */

internal suspend inline fun completeRequest(
    scope: CoroutineScope,
    complete: (suspend (scope: CoroutineScope) -> Unit)
) {
    complete(scope)
}
