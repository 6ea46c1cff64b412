/*
 * Retrofit POST that sends a JSON body and returns a TokenResult wrapped in Base; TokenManager
 * fills the body with the stored refresh token.
 */
package com.cyterio.inspectionkit.network.token

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.request.TokenResult
import com.cyterio.inspectionkit.network.Base
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenApi {

    @POST("/api/auth/v2/refresh")
    fun refreshToken(@Body token: JsonObject): Call<Base<TokenResult>>

}
