package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * 汇报成功
 *
 * @param scope
 * @param success
 * @param res
 */

internal suspend inline fun reportSuccess(
    scope: CoroutineScope,
    success: (suspend (scope: CoroutineScope, res: Any?) -> Unit),
    res: Any?
) {
    // Passes res through unchanged, so success must handle a null result.
    success(scope, res)
}
