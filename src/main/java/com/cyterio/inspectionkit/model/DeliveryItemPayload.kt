/*
 * Mutable holder for one delivery check item's submission state; fields start as null, false or 0
 * and are filled in one by one before sending.
 */
package com.cyterio.inspectionkit.model

/**
 * 提交交车检查结果时，当前交车检查项的完整状态。
 */
class DeliveryItemPayload {
    var id: Int? = 0
    var constructionJobId: Any? = null
    var resultCode: String? = null
    var resultText: String? = null
    var title: String? = null
    var remark: String? = null
    var requiresPhoto: Boolean = false
    var medias: List<TaskMedia>? = null
    var reworkRecords: List<ReworkRecordPayload>? = null
    var unacceptedReason: String? = null
}
