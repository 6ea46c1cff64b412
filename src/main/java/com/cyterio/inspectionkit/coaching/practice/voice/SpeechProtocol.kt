/*
 * Builds and parses the JSON text frames of a speech socket, each shaped as an object with type
 * and data, and holds the audio and timing constants around them. The builders cover auth, a
 * prefixed start carrying a seq, audio chunks of base64 little-endian 16-bit PCM, and stop or
 * cancel, with the prefix defaulting to asr. Incoming text goes through parse, and
 * ServerFrame.isFor lets callers drop replies tagged with another seq.
 */
package com.cyterio.inspectionkit.coaching.practice.voice

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okio.ByteString.Companion.toByteString

object SpeechProtocol {
    const val SampleRate = 16_000
    /**
     * At SampleRate this is 200 ms of audio per frame.
     */
    const val FrameSamples = 3_200
    const val MaxClip = 2_700_000
    const val MaxCaption = 2_000
    const val ExpiryMarginMs = 90_000L
    const val IdleReleaseMs = 30_000L
    const val LevelIntervalMs = 100L
    /**
     * Checks only length and alphabet: 36 lowercase hex digits or hyphens, without fixing where
     * the hyphens sit.
     */
    private val VoiceToken = Regex("^[0-9a-f-]{36}$")

    // Token expiry may be given in seconds or milliseconds.
    fun expiryMillis(tokenExp: Long): Long = if (tokenExp < 10_000_000_000L) tokenExp * 1_000 else tokenExp
    /**
     * Gives back the value unchanged when it matches VoiceToken, otherwise null.
     */
    fun voiceToken(value: String?): String? = value?.takeIf { VoiceToken.matches(it) }

    fun socketUrl(aiEndpoint: String, allowWs: Boolean): String? = speechSocketUrl(aiEndpoint, "/ws", allowWs)
    /**
     * The ws and wss prefixes are first mapped to http and https so HttpUrl can parse them. The
     * result keeps only the scheme, host, any non-default port and the given path, dropping the
     * endpoint's own path; for example an https endpoint on port 8443 with path /api becomes wss
     * with :8443 and /ws.
     */
    fun speechSocketUrl(endpoint: String, path: String, allowWs: Boolean): String? {
        val https = when { endpoint.startsWith("wss://") -> "https://" + endpoint.removePrefix("wss://"); endpoint.startsWith("ws://") -> "http://" + endpoint.removePrefix("ws://"); else -> endpoint }
        val url = https.toHttpUrlOrNull() ?: return null
        // Plain ws is allowed only when allowWs is set, and any other scheme yields null.
        val scheme = if (url.scheme == "https") "wss" else if (allowWs && url.scheme == "http") "ws" else return null
        // Credentials, a query or a fragment reject the endpoint outright instead of being
        // stripped.
        if (url.username.isNotEmpty() || url.password.isNotEmpty() || url.query != null || url.fragment != null) return null
        // The default port of http or https matches that of ws or wss, so 443 or 80 is left out of
        // the URL.
        val port = if (url.port == HttpUrl.defaultPort(url.scheme)) "" else ":${url.port}"
        return "$scheme://${url.host}$port${if (path.startsWith("/")) path else "/$path"}"
    }

    fun auth(token: String): String = frame("auth", JsonObject().apply { addProperty("token", token) })
    fun start(attemptId: String, seq: Int): String = start("asr", SpeechStart(attemptId), seq)
    /**
     * seq is always sent, attemptId only when non-null, and endOnSilence only when true, so a
     * missing field means false.
     */
    fun start(prefix: String, start: SpeechStart, seq: Int): String = frame("$prefix.start", JsonObject().apply { addProperty("seq", seq); start.attemptId?.let { addProperty("attemptId", it) }; if (start.endOnSilence) addProperty("endOnSilence", true) })
    fun audio(pcm: ShortArray, count: Int = pcm.size): String = audio("asr", pcm, count)
    fun audio(prefix: String, pcm: ShortArray, count: Int = pcm.size): String = frame("$prefix.audio", JsonObject().apply { addProperty("pcm", encodePcm(pcm, count)) })
    fun stop(prefix: String = "asr"): String = frame("$prefix.stop", JsonObject())
    fun cancel(prefix: String = "asr"): String = frame("$prefix.cancel", JsonObject())

    /**
     * Writes count samples, low byte first, so count must not exceed pcm.size. For example, sample
     * -2 becomes bytes 0xFE, 0xFF.
     */
    fun encodePcm(pcm: ShortArray, count: Int = pcm.size): String {
        val bytes = ByteArray(count * 2)
        for (i in 0 until count) {
            val value = pcm[i].toInt()
            bytes[i * 2] = (value and 0xff).toByte()
            bytes[i * 2 + 1] = ((value shr 8) and 0xff).toByte()
        }
        return bytes.toByteString().base64()
    }

    /**
     * Prepends a 44-byte RIFF header for mono 16-bit PCM at SampleRate, with byte rate
     * SampleRate*2 and block align 2. For count 3200, the data size is 6400, the RIFF size is 6436
     * and the output is 6444 bytes before base64.
     */
    fun wav(pcm: ShortArray, count: Int = pcm.size): String {
        val dataBytes = count * 2
        val bytes = ByteArray(44 + dataBytes)
        fun tag(offset: Int, value: String) = value.forEachIndexed { index, char -> bytes[offset + index] = char.code.toByte() }
        fun u32(offset: Int, value: Int) = repeat(4) { bytes[offset + it] = ((value shr (8 * it)) and 0xff).toByte() }
        fun u16(offset: Int, value: Int) = repeat(2) { bytes[offset + it] = ((value shr (8 * it)) and 0xff).toByte() }
        tag(0, "RIFF"); u32(4, 36 + dataBytes); tag(8, "WAVE")
        tag(12, "fmt "); u32(16, 16); u16(20, 1); u16(22, 1); u32(24, SampleRate); u32(28, SampleRate * 2); u16(32, 2); u16(34, 16)
        tag(36, "data"); u32(40, dataBytes)
        for (i in 0 until count) { val value = pcm[i].toInt(); bytes[44 + i * 2] = (value and 0xff).toByte(); bytes[45 + i * 2] = ((value shr 8) and 0xff).toByte() }
        return bytes.toByteString().base64()
    }

    /**
     * Returns null for invalid JSON, a non-object root or a non-string type. A missing or
     * non-object data field becomes an empty object, so the accessors still work.
     */
    fun parse(text: String): ServerFrame? {
        val root = runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
        val type = root["type"]?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString ?: return null
        return ServerFrame(type, root["data"]?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject())
    }

    private fun frame(type: String, data: JsonObject) = JsonObject().apply { addProperty("type", type); add("data", data) }.toString()
}
