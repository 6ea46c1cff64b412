/*
 * Auth provider that carries a token and an action, typed as token exchange when constructed.
 */
package com.cyterio.inspectionkit.model.types

class TokenExchangeProvider(var authToken: String, var action: TokenAction): BaseAuthProvider() {
    init {
        type = AuthProviderType.TokenExchange.value
    }
}
