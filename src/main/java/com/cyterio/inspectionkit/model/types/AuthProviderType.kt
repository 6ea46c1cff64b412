/*
 * Lists the sign-in methods, each with a string value whose case can differ from the entry name,
 * e.g. "appleSignIn".
 */
package com.cyterio.inspectionkit.model.types

enum class AuthProviderType(val value: String) {
    Password("password"),
    Phone("phone"),
    Weixin("weixin"),
    AppleSignIn("appleSignIn"),
    Qrcode("qrcode"),
    QrcodeChallenge("qrcodeChallenge"),
    TrustedAuthorization("trustedAuthorization"),
    TokenExchange("tokenExchange");
}
