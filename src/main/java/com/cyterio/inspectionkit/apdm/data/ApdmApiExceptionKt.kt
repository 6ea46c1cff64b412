/*
 * Unwraps APDM response envelopes into values or throws ApdmApiException, and pulls messages from
 * thrown errors; the non-extension forms give Java callers distinct JVM names.
 */
@file:JvmName("ApdmApiExceptionKt")

package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonParser
import com.cyterio.inspectionkit.network.Base
import retrofit2.HttpException

fun <T> Base<T>.apdmResponse(): T {
    if (success() != true) {
        // The message falls back from message to subCode to code, then to fixed text.
        throw ApdmApiException(code, subCode, message ?: subCode ?: code ?: "APDM request failed")
    }
    // A null response falls back to extra; if both are null, ApdmEmptyResponseException is thrown.
    return response ?: extra ?: throw ApdmEmptyResponseException()
}

fun <T> Base<T>.apdmNullableResponse(): T? {
    if (success() != true) {
        throw ApdmApiException(code, subCode, message ?: subCode ?: code ?: "APDM request failed")
    }
    // Unlike apdmResponse, a null response is returned as-is and extra is never consulted.
    return response
}

/** The same as `envelope.apdmResponse()`. */
@JvmName("apdmResponseOf")
fun <T> apdmResponse(envelope: Base<T>): T = envelope.apdmResponse()

/** The same as `envelope.apdmNullableResponse()`. */
@JvmName("apdmNullableResponseOf")
fun <T> apdmNullableResponse(envelope: Base<T>): T? = envelope.apdmNullableResponse()

/**
 * True only for HTTP 4xx errors; I/O and other exceptions are not refusals.
 */
fun isApdmRefusal(error: Throwable): Boolean =
    error is HttpException && error.code() in 400..499

fun apdmErrorMessage(error: Throwable): String? {
    if (error is HttpException) {
        val body = runCatching { error.response()?.errorBody()?.string() }.getOrNull()
        // A body that is missing, unreadable or not a JSON object yields null here, so the
        // exception's own message is used.
        val server = runCatching {
            JsonParser.parseString(body ?: "").asJsonObject.get("message")?.asString
        }.getOrNull()
        return server?.takeIf { it.isNotEmpty() } ?: error.message?.takeIf { it.isNotEmpty() }
    }
    return error.message?.takeIf { it.isNotEmpty() }
}
