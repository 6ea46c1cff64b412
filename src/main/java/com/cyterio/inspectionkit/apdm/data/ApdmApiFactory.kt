/*
 * Lazily builds APDM Retrofit services over Gson; all but the AI service use the shared client and
 * gateway URL. Reads and writes share one instance, nullWrites sends explicit JSON nulls, and
 * uploads drop the shared client's authenticator.
 */
package com.cyterio.inspectionkit.apdm.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import okhttp3.Authenticator
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApdmApiFactory {
    val gson = Gson()
    /**
     * With serializeNulls, null fields are written as JSON null instead of being omitted.
     */
    val nullSerializingGson: Gson = GsonBuilder().serializeNulls().create()

    val reads: ApdmApiService by lazy { build(gson) }
    /**
     * A getter over reads, so writes is the same lazily built instance.
     */
    val writes: ApdmApiService get() = reads
    val nullWrites: ApdmApiService by lazy { build(nullSerializingGson) }

    /** Uploads use the shared client without its authenticator. */
    val uploads: ApdmApiService by lazy {
        val uploadRetrofit = Retrofit.Builder()
            .client(
                RetrofitClient.instance.getOkHttpClient().newBuilder()
                    .authenticator(Authenticator.NONE)
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://gateway.example")
            .build()
        uploadRetrofit.create(ApdmApiService::class.java)
    }

    val ai: ApdmApiService by lazy {
        Retrofit.Builder()
            .client(AiAssistantClient.okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("${AiAssistantClient.baseUrl}/")
            .build()
            .create(ApdmApiService::class.java)
    }

    /**
     * Shared by reads and nullWrites; only the Gson converter differs between them.
     */
    private fun build(gson: Gson): ApdmApiService =
        Retrofit.Builder()
            .client(RetrofitClient.instance.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://gateway.example")
            .build()
            .create(ApdmApiService::class.java)
}
