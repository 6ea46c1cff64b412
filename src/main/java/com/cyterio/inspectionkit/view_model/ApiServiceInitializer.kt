/*
 * Supplies an ApiService built from the shared Retrofit instance, as a no-argument function
 * object.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient

object ApiServiceInitializer : () -> ApiService {
    override fun invoke(): ApiService {
        return RetrofitClient.instance.create(ApiService::class.java)

    }
}
