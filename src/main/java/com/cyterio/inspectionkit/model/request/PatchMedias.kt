/*
 * Describes one media change in a patch request, built from a UI media and an operation.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.UIMedia

data class PatchMedias(
    var operation: String? = null,
    var id: Int? = 0,
    var url: String? = null,
    var media: PayloadMedias,
) {

    companion object {
        fun getPatchMedias(operation: OperationType, media: UIMedia): PatchMedias {
            // Id and url also appear inside the nested payload.
            return PatchMedias(operation.value, media.id, media.url, PayloadMedias.getPayloadMedia(media))
        }
    }
}
