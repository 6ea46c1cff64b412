/*
 * Immutable holder for one task notification, with eleven non-null String fields; as a data class
 * it compares and copies by all of them.
 */
package com.cyterio.inspectionkit.model

data class TaskNotificationBean(
    val _ALIYUN_NOTIFICATION_ID_: String,
    val _ALIYUN_NOTIFICATION_MSG_ID_: String,
    val assigneeId: String,
    val flowType: String,
    val id: String,
    val name: String,
    val status: String,
    val taskNo: String,
    val type: String,
    val serviceRecordNo: String,
    val parentTaskNo: String,
)
