/*
 * Turns a Throwable into display text, falling back when its message is null or blank.
 */
package com.cyterio.inspectionkit.composeUI.erp.viewmodel

internal fun Throwable.userMessage(fallback: String): String {
    return message?.takeIf { it.isNotBlank() } ?: fallback
}
