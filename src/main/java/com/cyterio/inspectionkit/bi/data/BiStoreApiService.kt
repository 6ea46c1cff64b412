/*
 * Declares the store member list request used by BiRepository.
 */
package com.cyterio.inspectionkit.bi.data

import com.google.gson.JsonElement
import com.cyterio.inspectionkit.network.Base
import retrofit2.http.GET

interface BiStoreApiService {
    /**
     * Returns the raw Base envelope, which storeMembers unwraps with biBody as an array.
     */
    @GET("api/store/simple-member-list")
    suspend fun simpleMemberList(): Base<JsonElement>
}
