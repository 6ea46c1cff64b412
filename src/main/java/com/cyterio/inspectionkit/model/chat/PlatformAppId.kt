/*
 * Maps each platform application to the string Gson reads and writes for it, so JSON carries these
 * strings, not constant names.
 */
package com.cyterio.inspectionkit.model.chat

import com.google.gson.annotations.SerializedName

// 平台应用 ID 枚举。
// 序列化用的字符串值不是枚举常量名，通过 @SerializedName 显式映射。
enum class PlatformAppId {
    /**
     * Gson parses a string matching none of these values to null, not an error.
     */
    @SerializedName("workbench.cyterio.com")
    Workbench,

    @SerializedName("boss.cyterio.com")
    Boss,

    @SerializedName("store.cyterio.com")
    StoreManager,

    @SerializedName("openapi.cyterio.com")
    OpenapiManager,

    @SerializedName("pa.cyterio.com")
    ProductAgentManager,

    @SerializedName("agent.cyterio.com")
    AgentManager
}
