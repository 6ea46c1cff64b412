/*
 * String constants that name asset kinds: QR code, image and video.
 */
package com.cyterio.inspectionkit.view

object AssetsType {
    const val QRCODE = "qrcode"
    const val IMAGE = "image"
    const val VIDEO = "video"
}
