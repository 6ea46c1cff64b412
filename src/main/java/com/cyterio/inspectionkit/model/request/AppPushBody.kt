package com.cyterio.inspectionkit.model.request

/**
 * The session a signed-in device reports to /api/user/presence/active: the device, the sign-in
 * method, the app and its version, and the push registration.
 */
class AppPushBody {
    var deviceId: String? = null
    var authProvider: String? = null
    var appId: String? = null
    var appVersion: String? = null
    var userAgent: String? = null
    var deviceInfo: UserDeviceInfo? = null
    var push: Push? = null
}
