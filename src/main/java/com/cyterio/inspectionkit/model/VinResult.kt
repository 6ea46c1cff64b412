package com.cyterio.inspectionkit.model

/**
 * The VIN read from a photo (/api/ocr/vin): the recognised text and the uploaded image's URL.
 */
class VinResult {
    var result: String? = null
    var url: String? = null
}
