package com.cyterio.inspectionkit.model

/**
 *
 * @param remark 备注
 * @param resultType 交付结果
 * @param sceneType 交付场景
 * @param signatureImgUrl 签名
 * **/
class FinishDeliveryPayload {
    /**
     * Each field stays null until assigned.
     */
    var remark: String? = null
    var signatureImgUrl: String? = null
    var sceneType: String? = null
    var resultType: String? = null
}
