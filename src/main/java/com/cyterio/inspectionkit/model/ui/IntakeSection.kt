/*
 * Serializable intake record holding mileage, dashboard issues and media; both save and restore
 * helpers just forward to each item in facedMedias.
 */
package com.cyterio.inspectionkit.model.ui

import com.cyterio.inspectionkit.model.UIMedia
import kotlinx.serialization.Serializable

/**
 * 进站项
 */
@Serializable
data class IntakeSection(
    val mileage: String = "",  //表显里程
    val dashSite: List<UISite> = emptyList(),  //车辆仪表问题录入
    val dashboardMedia: UIMedia? = null,  //仪表里程图片
    val lastOrderTime: String? = null,
    val facedMedias: List<UIPreInspectionItem> = emptyList(),
    val facedMediaCount:Int = 0
){
    val facedLabel: String
        get() {
            // Reads facedMediaCount rather than facedMedias.size, so the two can disagree; 3 gives
            // "3条视频或图片", while 0 or negative gives "".
            return if (facedMediaCount>0) "${facedMediaCount}条视频或图片" else ""
        }

    /**
     * Runs prepareForSave on items in list order; an empty list does nothing.
     */
    fun prepareToSave() {
        facedMedias.forEach { item ->
            item.prepareForSave()
        }
    }

    fun restoreImage() {
        facedMedias.forEach { media ->
            media.restoreImage()
        }
    }
}
