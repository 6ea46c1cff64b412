package com.cyterio.inspectionkit.model.types

/**
 * Sign-in with a phone number and the SMS code sent under [ticket].
 */
class PhoneAuthProvider : BaseAuthProvider() {
    var phone: String? = null
    var ticket: String? = null
    var verifyCode: String? = null

    init {
        type = AuthProviderType.Phone.value
    }
}
