package com.cyterio.inspectionkit.model.types

/**
 * Sign-in with the code read from a login QR code.
 */
class QRCodeAuthProvider : BaseAuthProvider() {
    var code: String? = null

    init {
        type = AuthProviderType.Qrcode.value
    }
}
