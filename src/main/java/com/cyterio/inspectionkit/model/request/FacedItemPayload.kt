package com.cyterio.inspectionkit.model.request

/**
 * 提交车况魔方 异常扭蛋
 */
data class FacedItemPayload(
    var abnormalLevel:Int=0,//车况等级
    var inspectionType:Int=0,//质检类型
    var items: List<Item> =listOf(),
    var severityLevel:Int=0,
    var siteId:Int=0,//收车点id
    var technicianId:Int=0,//技师成员标示
    var technicianName:String="" ,//技师名称
    var customIssues:List<Any> =listOf()

)
