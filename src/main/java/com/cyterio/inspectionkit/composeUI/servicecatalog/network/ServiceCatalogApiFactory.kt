/*
 * Builds a new ServiceCatalogApiService on each call, using the OkHttp client from
 * RetrofitClient.getInstance(), Gson for JSON bodies and a fixed base URL.
 */
package com.cyterio.inspectionkit.composeUI.servicecatalog.network

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ServiceCatalogApiFactory {

    fun create(): ServiceCatalogApiService {
        return Retrofit.Builder()
            .client(RetrofitClient.getInstance().getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://workshop-gateway.example")
            .build()
            .create(ServiceCatalogApiService::class.java)
    }
}
