package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient

/**
 * Each invoke creates a new ApiService from RetrofitClient.getInstance().
 */
internal object ApiServiceProvider : Function0<ApiService> {
    override fun invoke(): ApiService {
        return RetrofitClient.getInstance().create(ApiService::class.java)
    }
}
