/*
 * Translates between the host and the Studio page. Host envelopes become versioned JSON objects
 * that are wrapped in an injectable script, and Studio's JSON messages are decoded into
 * PosterStudioEvent values. Decoding is strict: a wrong version, an unknown type or a missing or
 * mistyped field yields null instead of a partial event. The same file derives the Studio origin
 * and URL from a base URL and reads token grants from an issuing response.
 */
package com.cyterio.inspectionkit.posterstudio

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Poster Studio Host Protocol v2 · 宿主↔Studio 信封。 */
const val PosterStudioProtocolVersion = 2

/**
 * Default capabilities for Init, with share, save and exit all enabled.
 */
val PosterStudioAppCapabilities =
    PosterStudioCapabilities(share = true, save = true, exit = true)
val PosterStudioSignInErrors = listOf("sign-in-rejected", "sign-in-unavailable")

// 编码用不做 HTML 转义的 Gson。
private val plainGson: Gson = GsonBuilder().disableHtmlEscaping().create()

/**
 * Every envelope carries "v" at the top level. CloseRequest puts requestId beside an empty
 * payload, which is also where decoding reads requestId from replies.
 */
fun PosterStudioHostEnvelope.toJson(): JsonObject = JsonObject().apply {
    addProperty("v", PosterStudioProtocolVersion)
    when (val e = this@toJson) {
        is PosterStudioHostEnvelope.Init -> {
            addProperty("type", "init")
            add("payload", JsonObject().apply {
                addProperty("token", e.token)
                addProperty("orgId", e.orgId)
                addProperty("storeId", e.storeId)
                // Locale is hard-coded and not taken from the envelope.
                addProperty("locale", "zh-CN")
                addProperty("theme", e.theme)
                add("capabilities", JsonObject().apply {
                    addProperty("share", e.capabilities.share)
                    addProperty("save", e.capabilities.save)
                    addProperty("exit", e.capabilities.exit)
                })
            })
        }
        is PosterStudioHostEnvelope.CloseRequest -> {
            addProperty("type", "close-request")
            add("payload", JsonObject())
            addProperty("requestId", e.requestId)
        }
    }
}

private fun JsonElement?.obj(): JsonObject? {
    val node = this ?: return null
    return if (node.isJsonObject) node.asJsonObject else null
}

/**
 * Numbers and booleans are not coerced, so {"caption": 5} yields null rather than "5".
 */
private fun JsonElement?.str(): String? {
    val node = this ?: return null
    return if (node.isJsonPrimitive && node.asJsonPrimitive.isString) node.asString else null
}

private fun decodeImage(value: JsonElement?): PosterImage? {
    val o = value.obj() ?: return null
    // Only these two MIME types are accepted; any other format rejects the image.
    val fmt = o.get("format").str()?.takeIf { it == "image/jpeg" || it == "image/png" }
        ?: return null
    // An empty base64 string counts as missing.
    val b64 = o.get("base64").str()?.ifEmpty { null } ?: return null
    return PosterImage(base64 = b64, format = fmt)
}

// 任一图片非法则整组丢弃。
private fun decodeImages(value: JsonElement?): List<PosterImage>? {
    // A missing, non-array or empty images field returns null, so share or save with no images is
    // rejected.
    val arr = if (value != null && value.isJsonArray) value.asJsonArray else return null
    if (arr.size() == 0) return null
    val mapped = arr.map { decodeImage(it) }
    // One bad entry discards the whole list: a png image plus a gif image gives null, not a single
    // image.
    if (mapped.any { it == null }) return null
    return mapped.filterNotNull()
}

/** 解码 Studio → 宿主消息。未知 type / 非法 payload / 版本不符 → null。 */
fun decodePosterStudioMessage(data: JsonElement?): PosterStudioEvent? {
    val o = data.obj() ?: return null
    val v = o.get("v")
    // The version is compared as a double, so 2 and 2.0 pass, while the string "2" fails because
    // it is not a JSON number.
    val version = v?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asDouble
    if (version != PosterStudioProtocolVersion.toDouble()) return null
    // Payload must be an object even for ready, exit and close, which never read it.
    val payload = o.get("payload").obj() ?: return null
    // requestId is optional and read from the top level; only close and close-refused use it.
    val requestId = o.get("requestId").str()
    return when (o.get("type").str()) {
        "ready" -> PosterStudioEvent.Ready
        "share" -> {
            // A return inside a when branch exits the whole function, so any missing field makes
            // the decode return null.
            val images = decodeImages(payload.get("images")) ?: return null
            val caption = payload.get("caption").str() ?: return null
            PosterStudioEvent.Share(caption, images)
        }
        "save" -> PosterStudioEvent.Save(decodeImages(payload.get("images")) ?: return null)
        "exit" -> PosterStudioEvent.Exit
        "close" -> PosterStudioEvent.Closed(requestId = requestId)
        "close-refused" -> PosterStudioEvent.CloseRefused(
            requestId = requestId,
            message = payload.get("message").str() ?: return null,
        )
        "error" -> PosterStudioEvent.Error(
            payload.get("code").str() ?: return null,
            payload.get("message").str() ?: return null,
        )
        else -> null
    }
}

/** native 通道入口：`data` 是 JSON 字符串；解析失败 → null。 */
fun decodeNativePosterStudioMessage(data: String): PosterStudioEvent? =
    runCatching { JsonParser.parseString(data) }.getOrNull()?.let { decodePosterStudioMessage(it) }

/** 把宿主信封编码成注入脚本；`<` 转义为 `\u003c`，防止闭合标签。 */
fun studioDeliveryScript(envelope: PosterStudioHostEnvelope): String {
    val json = plainGson.toJson(envelope.toJson()).replace("<", """\u003c""")
    // The call is guarded, so nothing runs when the receiver is absent. The trailing true gives
    // the script a plain final value.
    return "window.__posterStudioHost&&window.__posterStudioHost.receive($json);true;"
}

fun posterStudioLocation(base: String?): PosterStudioLocation? {
    val origin = posterStudioOriginOf(base) ?: return null
    // Path and theme are fixed; an Init envelope's theme does not change this URL.
    return PosterStudioLocation(url = "$origin/studio?theme=light", origin = origin)
}

/** 从完整 URL 取 origin(scheme://host[:port])，省略默认端口。非 http(s) → null。 */
fun posterStudioOriginOf(url: String?): String? {
    if (url.isNullOrBlank()) return null
    val u = runCatching { java.net.URI(url.trim()) }.getOrNull() ?: return null
    val scheme = u.scheme?.lowercase() ?: return null
    if (scheme != "https" && scheme != "http") return null
    // A host is required, so opaque or host-less URIs return null.
    val host = u.host?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
    val port = u.port
    val portPart = if (port == -1 || port == if (scheme == "https") 443 else 80) "" else ":$port"
    return "$scheme://$host$portPart"
}

/** 解析签发响应：优先 `response`，其次 `data`，否则取根对象。expiresAt 缺省为 0。 */
fun parsePosterStudioTokenGrant(body: JsonElement?): PosterStudioTokenGrant? {
    val root = body.obj() ?: return null
    val response = root.get("response").obj()
    val data = root.get("data").obj()
    // The first object present wins. If "response" exists but has no token, the result is null and
    // "data" is not tried.
    val grant = response ?: data ?: root
    val token = grant.get("token").str()?.takeIf { it.isNotEmpty() } ?: return null
    val expiresAt = grant.get("expiresAt")?.takeIf {
        it.isJsonPrimitive && it.asJsonPrimitive.isNumber
    }?.asLong ?: 0L
    return PosterStudioTokenGrant(token, expiresAt)
}
