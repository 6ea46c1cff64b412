/*
 * Distinguishes a startup request failing with an HTTP status from one failing with a thrown
 * error.
 */
package com.cyterio.inspectionkit.system

/** Why a startup request failed. */
sealed interface StartupFailure {
    data class Http(val status: Int, val authRefreshStatus: AuthRefreshStatus? = null) : StartupFailure
    data class Transport(val cause: Throwable) : StartupFailure
}
