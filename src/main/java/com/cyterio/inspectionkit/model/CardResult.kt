package com.cyterio.inspectionkit.model

/**
 * The number plate read from a photo (/api/ocr/license-plate-no): the recognised plate and the
 * uploaded image's URL.
 */
class CardResult {
    var result: Plate? = null
    var url: String? = null

    class Plate {
        var number: String? = null
    }
}
