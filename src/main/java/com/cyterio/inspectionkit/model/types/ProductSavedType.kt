/*
 * String tags for the contexts a product is saved under; TaskDetail is the task tag detail page.
 */
package com.cyterio.inspectionkit.model.types

object ProductSavedType {
    const val Inspection = "inspection"
    const val InspectionPreview = "inspection_preview"
    const val ConstructionPreview = "construction_preview"
    const val Construction = "construction"
    const val TaskDetail = "task_detail"     //任务标签详情页
}
