package com.cyterio.inspectionkit.apdm.data

import com.google.gson.JsonObject

/**
 * 受众：筛选规则 `rule` 与来源事实列表 `sources`。
 */
data class ApdmAudienceDto(
    val rule: JsonObject,
    val sources: List<JsonObject>
)
