/*
 * Names the MIME type strings for PNG and JPEG images.
 */
package com.cyterio.inspectionkit.posterstudio

object PosterImageFormat {
    const val Png = "image/png"
    const val Jpeg = "image/jpeg"
}
