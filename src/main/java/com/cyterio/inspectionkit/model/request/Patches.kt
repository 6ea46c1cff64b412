/*
 * Builds a patch request for one item from a GongXBean, with the operation value, the item's
 * category as type and its media changes. One factory derives the media entries itself, and the
 * other takes them ready-made.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.GongXBean
import com.cyterio.inspectionkit.model.UIMedia

data class Patches(
    var name: String? = null,
    var operation: String? = null,
    var type: String? = null,
    var medias: List<PatchMedias>? = null,
    var removable: Boolean? = null,
    var index: Int? = null,
    var allowChooseMediaFromGallery: Boolean? = null,
) {

    companion object {
        /**
         * If gx.medias is empty and no media is given, the patch carries an empty list.
         */
        fun getPatch(operation: OperationType, gx: GongXBean, media: UIMedia? = null): Patches {
            // Without a specific media, every media of the item is patched
            val medias = buildList {
                if (media == null) {
                    gx.medias.forEach {
                        add(PatchMedias(operation.value, it.id, it.url, PayloadMedias.getPayloadMedia(it)))
                    }
                } else {
                    add(PatchMedias(operation.value, media.id, media.url, PayloadMedias.getPayloadMedia(media)))
                }
            }
            // Every media entry shares the patch's operation value.
            return Patches(
                gx.name,
                operation.value,
                gx.category,
                medias,
                gx.removable,
                gx.index,
                gx.allowChooseMediaFromGallery
            )
        }

        /**
         * Unlike the other factory, removable here is the negation of defaultGx, and
         * allowChooseMediaFromGallery keeps its null default.
         */
        fun getPatch(operation: OperationType, gx: GongXBean, medias: List<PatchMedias>): Patches {
            return Patches(
                gx.name,
                operation.value,
                gx.category,
                medias,
                !gx.defaultGx,
                gx.index
            )
        }
    }

}
