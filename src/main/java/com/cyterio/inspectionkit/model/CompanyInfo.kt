package com.cyterio.inspectionkit.model

/**
 * A store account saved on this device for switching accounts: the store, the member's identity
 * and role there, and the credentials or token to sign in again.
 */
class CompanyInfo {
    var storeId: Int = 0
    var storeName: String? = null
    var storeIcon: String? = null
    var userId: Int = 0
    var userName: String? = null
    var userPwd: String? = null
    var nickName: String? = null
    var avatar: String? = null
    var role: String? = null
    var token: String? = null
}
