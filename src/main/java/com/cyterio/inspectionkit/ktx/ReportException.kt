/*
 * Logs a caught exception, then hands the error callback an Error built from the mapped message.
 */
package com.cyterio.inspectionkit.ktx

import com.lgh.uvccamera.utils.LogUtil
import com.cyterio.inspectionkit.network.NetworkErrorMessageMapper
import kotlinx.coroutines.CoroutineScope

/**
 * 汇报其他错误
 *
 * @param scope
 * @param e
 * @param error
 */
internal suspend inline fun reportException(
    scope: CoroutineScope,
    e: Exception,
    noinline error: (suspend (scope: CoroutineScope, e: Error) -> Unit)
) {
    // A null message is logged as an empty string.
    LogUtil.e(e.message ?: "")
    error(scope, Error(NetworkErrorMessageMapper.getMessage(e)))
}
