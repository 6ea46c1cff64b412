/*
 * Carries an API error message together with its code, subCode and raw JSON details.
 */
package com.cyterio.inspectionkit.network

import com.google.gson.JsonElement

class RequestApiException(
    message: String?,
    val code: String?,
    val subCode: String?,
    val details: JsonElement?
) : IllegalStateException(message)
