/*
 * Login response with tokens, a password-change flag and results. effectiveEntitlements takes
 * results.entitlements whenever it is non-null, even if empty, otherwise the top-level list.
 */
package com.cyterio.inspectionkit.model

data class LoginResV2(
    val nextAction: NextAction?,
    val refreshToken: String,
    val refreshTokenExpiresIn: Long?,
    val requiresChangePassword: Boolean,
    val results: Results,
    val extra: WxUserInfo?,
    val token: String,
    val entitlements: List<StoreEntitlement>? = null,
) {
    /** 权益主来源，兼容 results 内嵌和顶层两种位置。 */
    val effectiveEntitlements: List<StoreEntitlement>?
        get() = results.entitlements ?: entitlements
}
