/*
 * Builds the ApiService from the shared Retrofit client; the object itself serves as a () ->
 * ApiService factory.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient

internal object ApiServiceProvider : () -> ApiService {
    override fun invoke(): ApiService {
        return RetrofitClient.instance.create(ApiService::class.java)
    }
}
