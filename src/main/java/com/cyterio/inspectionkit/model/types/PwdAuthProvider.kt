/*
 * Password credentials as an auth provider whose type is set when it is constructed.
 */
package com.cyterio.inspectionkit.model.types

class PwdAuthProvider(var userName: String, var password: String):BaseAuthProvider() {
    init {
        type = AuthProviderType.Password.value
    }
}
