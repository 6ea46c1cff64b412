package com.cyterio.inspectionkit.model

//{
//	"name": "更换空气滤芯",
//	"solved": true
//}
data class PendingIssuePayload(
    var name: String? = null,
    var solved: Boolean? = false

)
