/*
 * Holds items for a delivery commit; sceneType defaults to completion_check, saveOnly false.
 */
package com.cyterio.inspectionkit.model

/**
 * 交付验收提交 payload
 */
class DeliveryCommitPayload {
    var sceneType: String = "completion_check"
    var items: ArrayList<DeliveryItemPayload>? = null
    var saveOnly: Boolean = false
}
