package com.cyterio.inspectionkit.model.chat

// 工单关联人员。
//
// 字段：
// - memberId：成员主键；
// - name：姓名；
// - avatarUrl：头像，可为 null；
// - jobTitle：职位，可为 null；
// - role：角色。
//
// @SerializedName 不需要：键名 1:1 映射。
data class OrderInvolvedMember(
    val memberId: Int = 0,
    val name: String = "",
    val avatarUrl: String? = null,
    val jobTitle: String? = null,
    val role: String = ""
)
