package com.cyterio.inspectionkit.model

/**
 * All fields are nullable and default to null. A detail built without data has null medias,
 * contents and procedures, not empty lists.
 */
class ProductDetail {

    var medias: List<MediaBase>? = null
    var contents: ContentsDTO? = null

    // 施工流程是否必需（如有）
    var constructionProceduresRequired: Boolean? = null
    // 施工流程条目
    var constructionProcedures: List<ProcedureDTO>? = null
    // 施工流程适用范围
    var constructionProceduresApplyType: String? = null

    /**
     * 施工流程信息

     * @property id 流程 ID
     * @property name 流程名称
     * @property removable 是否可移除
     * @property allowChooseMediaFromGallery 是否允许从相册选择媒体
     * @property requiresPhoto 是否需要拍照
     * @property stdImages 标准示例图片
     */
    data class ProcedureDTO(
        val id: String,
        val name: String,
        val removable: Boolean?,
        val allowChooseMediaFromGallery: Boolean?,
        val requiresPhoto: Boolean,
        val stdImages: List<MediaBase>? = null
    )

    /**
     * type and images are both optional, and images may be null rather than empty.
     */
    class ContentsDTO {
        var type: String? = null
        var images: List<ImagesDTO>? = null

        class ImagesDTO {
            var id: String? = null
            var type: String? = null
            var url: String? = null
        }
    }
}
