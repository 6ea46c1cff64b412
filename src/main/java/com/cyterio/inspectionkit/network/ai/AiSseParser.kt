package com.cyterio.inspectionkit.network.ai

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.cyterio.inspectionkit.entitlements.StoreFeatureRefusal
import com.cyterio.inspectionkit.entitlements.featureNotEnabledMessage
import com.cyterio.inspectionkit.model.StoreFeature
import okhttp3.Response

/**
 * Maps one SSE frame (`event` name + JSON `data`) to a typed [AiAssistantStreamEvent],
 * plus [errorEvent], which maps a failed HTTP response to an Error event.
 */
object AiSseParser {

    /** Parse one SSE frame into an event; null for empty `data`, malformed JSON, or unknown `event`. */
    fun parseEvent(eventName: String, data: String): AiAssistantStreamEvent? {
        // gson.fromJson on a malformed/mismatched body can throw; catch Throwable so a bad frame is skipped.
        val obj = runCatching { AiAssistantClient.gson.fromJson(data, JsonObject::class.java) }.getOrNull()
            ?: return null
        // Missing fields do not reject a frame: getString yields "", so a field-less "token" frame
        // becomes an empty Token. Only "session" returns null when sessionId is absent or not a
        // string.
        return when (eventName) {
            "session" -> (obj.get("sessionId") as? JsonPrimitive)?.takeIf { it.isString }?.asString
                ?.let(AiAssistantStreamEvent::Session)
            "token" -> AiAssistantStreamEvent.Token(obj.getString("text"))
            "tool_call" -> AiAssistantStreamEvent.ToolCall(
                name = obj.getString("name"),
                args = obj.get("args"),
                progress = (obj.get("progress") as? JsonPrimitive)?.takeIf { it.isString }?.asString,
            )
            "tool_result" -> AiAssistantStreamEvent.ToolResult(obj.getString("name"), obj.get("result"))
            "done" -> AiAssistantStreamEvent.Done(obj.getString("sessionId"), obj.getString("messageId"))
            "error" -> AiAssistantStreamEvent.Error(
                message = obj.getString("message", "AI 助手响应失败"),
                code = obj.getStringOrNull("code"),
                retryAfterMs = obj.getLongOrNull("retryAfterMs") ?: obj.getLongOrNull("retryAfter"),
            )
            else -> null
        }
    }

    /**
     * Build a readable [AiAssistantStreamEvent.Error] from a failed (non-2xx) AI
     * streaming response, classifying it by HTTP status. Reads at most 64 KB of the body
     * before mapping.
     *
     * When the body's sub code together with the status marks a store-feature refusal,
     * the store has the AI assistant disabled and the feature-not-enabled message is used
     * instead of the generic failure text.
     */
    fun Response.errorEvent(): AiAssistantStreamEvent.Error {
        // peekBody leaves the body unconsumed and caps the read at 65,536 bytes. Any read failure
        // leaves raw null.
        val raw = kotlin.runCatching { peekBody(64 * 1024L).string() }.getOrNull()
        val subCode = StoreFeatureRefusal.subCodeOf(raw)
        val message = when {
            // The refusal check runs first so it wins over the generic status texts below,
            // including 403.
            StoreFeatureRefusal.isRefusal(code, subCode) ->
                featureNotEnabledMessage(StoreFeature.AiAssistant)
            code == 403 -> "当前门店尚未开通此功能，如需开通请联系示例科技客服。"
            code == 401 -> "登录状态已失效，请重新登录"
            code == 429 -> "请求太频繁，请稍后重试"
            // Any 5xx status, such as 502 or 503, gets the same service-unavailable text.
            code in 500..599 -> "AI 服务暂时不可用，请稍后重试"
            else -> "AI 助手请求失败，请重试"
        }
        // code holds the HTTP status as text, for example "429". retryAfterMs is left null here.
        return AiAssistantStreamEvent.Error(message, code = code.toString())
    }
}
