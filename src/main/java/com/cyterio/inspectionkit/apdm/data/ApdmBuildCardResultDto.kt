package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * buildCard 响应：`card` 可为 null。
 */
data class ApdmBuildCardResultDto(
    @SerializedName("card") private val cardJson: JsonElement? = null,
) {
    /**
     * 以 [JsonObject] 取出 `card` 字段，经 [asObjectOrNull] 转换。
     */
    fun getCard(): JsonObject? = cardJson.asObjectOrNull()
}
