package com.cyterio.inspectionkit.model

/**
 * A help video (/api/support/help/videos): its title, length as shown, cover image and the
 * address it plays from.
 */
class UseVideo {
    var id: String? = null
    var title: String? = null
    var duration: String? = null
    var thumbnail: String? = null
    var url: String? = null
}
