/*
 * Unchecked coaching error carrying server code, subCode and HTTP status, or 0.
 */
package com.cyterio.inspectionkit.coaching.domain

class CoachingApiException(
    val code: String?,
    val subCode: String?,
    val status: Int,
    message: String
) : RuntimeException(message)
