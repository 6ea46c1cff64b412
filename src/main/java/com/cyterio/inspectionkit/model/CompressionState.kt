/*
 * Enumerates compression states, including a failure state that falls back to the original.
 */
package com.cyterio.inspectionkit.model

enum class CompressionState {
    NotRequired,
    Pending,
    Compressing,
    Success,
    FailedUseOriginal
}
