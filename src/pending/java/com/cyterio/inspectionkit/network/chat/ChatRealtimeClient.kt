package com.cyterio.inspectionkit.network.chat

private val EPOCH_MILLIS_THRESHOLD = 10_000_000_000L // values below this are taken as epoch seconds

private fun String.stripBearer(): String {
    return removePrefix("Bearer ").removePrefix("bearer ").trim()
}

private fun Long.toEpochMillis(): Long {
    return if (this < EPOCH_MILLIS_THRESHOLD) this * 1_000L else this
}
