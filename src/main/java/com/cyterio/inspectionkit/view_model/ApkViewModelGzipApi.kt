/*
 * Both factories build an ApiService from the shared Retrofit client, one through its gzip variant
 * and one through the plain path.
 */
package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient

internal fun createGzipApi(): ApiService {
    return RetrofitClient.instance.createGzip(ApiService::class.java)
}

internal fun createApi(): ApiService {
    return RetrofitClient.instance.create(ApiService::class.java)
}
