/*
 * Holds the media fields sent inside a patch, filled from a UI media by the factory below.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.UIMedia

data class PayloadMedias(
    var id: Int? = 0,
    var type: String? = null,
    var url: String? = null,
    var coverUrl: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var remark: String? = null,
    var annotationMetadata: String? = null,
    var detailId: Int = 0,
    var tag: Int = 0,
) {
    companion object {
        /**
         * A null media yields a payload with only defaults: id, detailId and tag are 0 and the
         * rest are null.
         */
        fun getPayloadMedia(media: UIMedia?): PayloadMedias {
            val payloads = PayloadMedias()
            if (media != null) {
                payloads.id = media.id
                payloads.type = media.type
                payloads.url = media.url
                payloads.coverUrl = media.coverUrl
                payloads.title = media.title
                // subTitle, remark, detailId and tag are not copied and keep their defaults.
                payloads.annotationMetadata = media.annotationMetadata
            }
            return payloads
        }
    }
}
