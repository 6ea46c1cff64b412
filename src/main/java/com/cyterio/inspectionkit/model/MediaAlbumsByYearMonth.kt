/*
 * Album subclass adding a MediaAlbumYearMonth value to the inherited album fields.
 */
package com.cyterio.inspectionkit.model

class MediaAlbumsByYearMonth() : MediaAlbums() {
    var value: MediaAlbumYearMonth? = null
}
