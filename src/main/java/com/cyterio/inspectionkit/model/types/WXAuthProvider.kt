package com.cyterio.inspectionkit.model.types

/**
 * Sign-in (or binding) with WeChat: the app id and a nonce, and the credential, which is either
 * WeChat's authorisation code (type "code", with the member's uid when binding) or, to finish a
 * binding, the phone number with its SMS ticket and code (type "phone").
 */
class WXAuthProvider : BaseAuthProvider() {
    var appId: String? = null
    var nonce: String? = null
    var credential: Credential = Credential()

    init {
        type = AuthProviderType.Weixin.value
    }

    class Credential {
        var type: String? = null
        var code: String? = null
        var uid: String? = null
        var phone: String? = null
        var ticket: String? = null
        var verifyCode: String? = null
    }
}
