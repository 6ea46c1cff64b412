package com.cyterio.inspectionkit.model

/**
 * The year and month an album of media groups by.
 */
class MediaAlbumYearMonth {
    var year: Int = 0
    var month: Int = 0
}
