/*
 * Holds a device id and an authorized flag that starts as true.
 */
package com.cyterio.inspectionkit.model.request

class Push {
    var deviceId: String? = null
    var authorized = true
}
