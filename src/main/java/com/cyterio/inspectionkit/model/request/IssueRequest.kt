/*
 * Holds a mutable issue request that is filled field by field. Its id, type and levels default to
 * 0 rather than null.
 */
package com.cyterio.inspectionkit.model.request

import com.cyterio.inspectionkit.model.UIMedia

class IssueRequest {
    var flowId: String? = null

    var id: Int = 0
    var inspectionType: Int = 0

    // A site id of 0 means no site
    var siteId: Int? = null
        set(value) {
            // Assigning null or 0 stores null, and assigning 7 stores 7.
            field = if (value != null && value != 0) value else null
        }

    var siteName: String? = null
    var itemId: Int? = null
    var itemName: String? = null
    var abnormalLevel: Int = 0

    var severityLevel: Int = 0
    var inspectionResult: String? = null

    var referenceState: String? = null

    var maintenanceAdvice: String? = null

    var description: String? = null
    var medias: List<UIMedia> = emptyList()
}
