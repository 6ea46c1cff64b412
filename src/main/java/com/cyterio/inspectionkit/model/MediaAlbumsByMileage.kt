package com.cyterio.inspectionkit.model

/**
 * An album of a vehicle's media grouped by the mileage at which they were taken.
 */
class MediaAlbumsByMileage : MediaAlbums() {
    var value: Int? = null
}
