/*
 * Error handler that discards the error and does nothing with it.
 */
package com.cyterio.inspectionkit.view_model

internal suspend fun ignoreTroubleCodeError(@Suppress("UNUSED_PARAMETER") error: Error) = Unit
