package com.cyterio.inspectionkit.bi.data

import android.util.Log
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.cyterio.inspectionkit.apdm.domain.ApdmScopeStore
import com.cyterio.inspectionkit.network.Base
import java.util.concurrent.CancellationException
import retrofit2.HttpException

/**
 * Either signal counts: code "resource_not_found" or HTTP 404.
 */
fun isBiNotFound(error: Throwable): Boolean =
    error is BiApiException && (error.code == "resource_not_found" || error.status == 404)

/**
 * Any 4xx is a refusal, so a 404 is both not-found and refused.
 */
fun isBiRefusal(error: Throwable): Boolean =
    error is BiApiException && error.status in 400..499

fun biErrorMessage(error: Throwable, fallback: String): String {
    val apiError = error as? BiApiException ?: return fallback
    // The server message is shown only when a code is also present; otherwise the fallback is
    // used.
    return if (apiError.code.isNullOrEmpty() || apiError.message.isNullOrEmpty()) fallback else apiError.message
}

fun HttpException.toBiError(): BiApiException {
    // A missing or unreadable error body gives null rather than masking the HTTP error.
    val raw = runCatching { response()?.errorBody()?.string() }.getOrNull()
    // An empty or non-object body leaves json null, so the message falls back to the HTTP status
    // text.
    val json = runCatching { JsonParser.parseString(raw.orEmpty()).asJsonObject }.getOrNull()
    return BiApiException(
        code = json.stringField("code"),
        subCode = json.stringField("subCode"),
        message = json.stringField("message") ?: message(),
        status = code(),
    )
}

/**
 * Objects, arrays and JsonNull yield null rather than throwing.
 */
private fun JsonObject?.stringField(key: String): String? =
    this?.get(key)?.takeIf { it.isJsonPrimitive }?.asString

/** 执行一次 BI 调用：HttpException 转为 BiApiException；调用期间 scope 切换则抛 BiScopeChangedException。 */
suspend fun <T> biCall(name: String, block: suspend () -> T): T {
    // Taken before the call so that a scope switch during it is detected.
    val generation = ApdmScopeStore.generation
    val result = try {
        block()
    } catch (e: CancellationException) {
        // 协程取消直接上抛。
        throw e
    } catch (e: HttpException) {
        // A scope change takes priority over the HTTP error itself.
        if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
        throw e.toBiError()
    } catch (e: Throwable) {
        if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
        throw e
    }
    // Even a successful result is discarded if the scope changed meanwhile.
    if (!ApdmScopeStore.isCurrent(generation)) throw BiScopeChangedException()
    return result
}

private fun biDebugLog(text: String) {
    runCatching { Log.d("BiApi", text) }
}

/** 成功时返回 response；否则抛 BiApiException。 */
fun Base<JsonElement>.biBody(): JsonElement {
    // A null success flag counts as failure.
    if (success() != true) {
        // The message falls back through subCode, then code, then fixed text.
        throw BiApiException(code, subCode, message ?: subCode ?: code ?: "BI request failed")
    }
    // response 缺失或为 JsonNull 时回退 extra；两者都不可得则抛 BiEmptyResponseException。
    response?.takeUnless { it.isJsonNull }?.let { return it }
    return extra?.takeUnless { it.isJsonNull } ?: throw BiEmptyResponseException()
}

fun Base<JsonElement>.biDone() {
    if (success() != true) {
        throw BiApiException(code, subCode, message ?: subCode ?: code ?: "BI request failed")
    }
}

private fun JsonElement.obj(): JsonObject =
    if (isJsonObject) asJsonObject else throw BiDecodeException("expected an object")
