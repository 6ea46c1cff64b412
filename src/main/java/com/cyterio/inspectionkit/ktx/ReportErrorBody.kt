package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope

/**
 * 汇报Body异常
 *
 * @param scope
 * @param errorParser
 * @param body
 */
internal suspend inline fun reportErrorBody(
    scope: CoroutineScope,
    errorParser: (suspend (scope: CoroutineScope, body: String) -> Unit),
    body: String?
) {
    // A null body becomes the literal string "null", so errorParser never gets null.
    errorParser(scope, body.toString())
}
