package com.cyterio.inspectionkit.entitlements

import com.google.gson.JsonParser

/**
 * `403 store_feature_not_enabled` 软拒识别。
 */
object StoreFeatureRefusal {

    /** 软拒 subCode。 */
    const val SubCode = "store_feature_not_enabled"

    /** 泛文案（无具体 feature 时的稳定兜底）。 */
    const val GenericMessage = "当前门店尚未开通此功能，如需开通请联系云帆客服。"

    /** 由 [status] + [subCode] 判是否软拒：仅 403 且 subCode 精确匹配。 */
    fun isRefusal(status: Int, subCode: String?): Boolean =
        status == 403 && subCode == SubCode

    /** [body] 顶层 `subCode` 取值；无或解析失败则 null。 */
    fun subCodeOf(body: String?): String? {
        if (body.isNullOrBlank()) return null
        return try {
            JsonParser.parseString(body).asJsonObject.get("subCode")
                ?.takeIf { it.isJsonPrimitive }?.asString
        } catch (e: Exception) {
            null
        }
    }
}
