/*
 * Builds the notification-settings Retrofit service on the app's shared OkHttp client, decoding
 * JSON with Gson against a fixed gateway base URL; each call to create builds a new Retrofit
 * instance.
 */
package com.cyterio.inspectionkit.composeUI.notification.network

import com.cyterio.inspectionkit.network.RetrofitClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NotificationSettingsApiFactory {
    fun create(): NotificationSettingsApiService {
        val retrofit = Retrofit.Builder()
            .client(RetrofitClient.instance.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl("https://workshop.gateway.example")
            .build()
        return retrofit.create(NotificationSettingsApiService::class.java)
    }
}
