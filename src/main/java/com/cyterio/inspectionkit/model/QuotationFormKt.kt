/*
 * Maps a QuotationIssue onto a QuotationIssuePayload by copying its fields one to one, and turns
 * each of its media entries into a QuotationIssueMediaPayload.
 */
@file:JvmName("QuotationFormKt")

package com.cyterio.inspectionkit.model

/**
 * When medias is null, the payload gets an empty list instead of null, and mapped entries keep
 * their original order.
 */
fun QuotationIssue.toPayload(): QuotationIssuePayload {
    return QuotationIssuePayload(
        key = key,
        title = title,
        inspectionType = inspectionType,
        isCustomIssue = isCustomIssue,
        abnormalLevel = abnormalLevel,
        severityLevel = severityLevel,
        siteId = siteId,
        siteName = siteName,
        itemId = itemId,
        itemName = itemName,
        customIssueId = customIssueId,
        maintenanceAdvice = maintenanceAdvice,
        authorId = authorId,
        authorName = authorName,
        inspectionResult = inspectionResult,
        defectiveClass = defectiveClass,
        remark = remark,
        medias = medias.orEmpty().map {
            QuotationIssueMediaPayload(
                cid = it.cid,
                type = it.type,
                url = it.url,
                coverUrl = it.coverUrl,
                remark = it.remark
            )
        }
    )
}
