/*
 * Null-safe string helpers: run a composable or plain block only for a non-null, non-blank string,
 * and cut a string to at most 16 characters.
 */
package com.cyterio.inspectionkit.ktx

import androidx.compose.runtime.Composable

@Composable
fun IfNotBlank(s: String?, block: @Composable (String) -> Unit) {
    if (null != s && s.isNotBlank()) block(s)
}

fun String?.toShortDateTime(): String {
    return if (isNullOrBlank()) {
        ""
    } else {
        // A 19-character string keeps its first 16 characters; a null or blank string gives an
        // empty string instead.
        if (this.length > 16) {
            this.substring(0, 16)
        } else this
    }
}

fun String?.notBlank(block: (String) -> Unit) {
    if (null != this && this.isNotBlank()) block(this)
}
