/*
 * A mutable data class. Every field defaults to null except solved, which defaults to false, so
 * any subset of named arguments builds one.
 */
package com.cyterio.inspectionkit.model

data class UnsolvedPayload(
    var name: String? = null,
    var solved: Boolean? = false,
    var unsolvedReason: String? = null,
    var remark: String? = null,
    var type: String? = null,
    // 用户签名扩展字段
    var customerSignatureImgUrl: String? = null,
    var customerSignatureUnavailableReason: String? = null,
    var customerSignatureUnavailableRemark: String? = null,
)
