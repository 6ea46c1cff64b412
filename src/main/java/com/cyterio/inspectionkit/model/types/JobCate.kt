package com.cyterio.inspectionkit.model.types

/**
 * The string values differ from the property names, so compare against the values, not the names.
 */
object JobCate {
    // 检测
    const val inspection = "before"
    // 施工
    const val process = "proc"
    // 新增
    const val new = "new-prod"
    // 旧件
    const val old = "old-prod"
    // 产品
    const val Product = "prod"
    // 自定义
    const val Custom = "custom"
}
