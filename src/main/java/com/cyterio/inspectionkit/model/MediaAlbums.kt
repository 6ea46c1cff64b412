/*
 * Open base album record: active flag, label, media count, cover URL.
 */
package com.cyterio.inspectionkit.model

open class MediaAlbums {
    var active: Boolean = false
    var label: String? = null
    var mediaCount: Int = 0
    var coverUrl: String? = null
}
