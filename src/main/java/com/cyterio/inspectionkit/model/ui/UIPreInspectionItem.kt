/*
 * Holds one serializable pre-inspection result and its images, inherited from MediaGroup;
 * prepareForSave copies medias into images before saving, and restoreImage copies them back after
 * loading.
 */
package com.cyterio.inspectionkit.model.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cyterio.inspectionkit.model.MediaGroup
import com.cyterio.inspectionkit.model.UIMedia
import com.cyterio.inspectionkit.model.UploadStatus
import kotlinx.serialization.Serializable

@Serializable
data class UIPreInspectionItem(
    // 检测点基础信息
    val siteName: String = "",
    val itemName: String = "",
    val siteId: Int = 0,

    val isCreation: Boolean = false,
    // 上传状态 - 默认状态为上传中
    val status: UploadStatus = UploadStatus.Uploading,

    var images:List<UIMedia> = emptyList(),

    var resultOptionId: Int? = null,
    // 异常等级，默认 10
    var abnormalLevel: Int = 10,
    // 严重等级，默认 10
    var severityLevel: Int = 10,
    // 选项标签
    var optionLabel: String? = null,
    // 维修建议
    var maintenanceAdvice: String? = null
) :MediaGroup(siteName) {
    /**
     * Marked transient, so it is not serialized and restarts from status after loading.
     */
    @kotlinx.serialization.Transient
    val siteResultStatus: MutableState<UploadStatus> = mutableStateOf(status)

    fun prepareForSave() {
        // A copy, so later changes to medias do not alter the saved images.
        images = medias.toList()
    }

    fun restoreImage() {
        images.map {
            // Images already stored count as uploaded, so each is marked Success.
            it.status.value = UploadStatus.Success
        }
        // Appends to medias without clearing it first.
        medias.addAll(images)
    }
}
