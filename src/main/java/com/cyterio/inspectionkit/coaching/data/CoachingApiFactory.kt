/*
 * Lazily builds, on first access, the two Retrofit services the coaching module uses, with one
 * Gson shared for JSON conversion. api reuses the shared RetrofitClient OkHttpClient against a
 * fixed gateway base URL. ai derives its client and base URL from AiAssistantClient and changes
 * only the read timeout.
 */
package com.cyterio.inspectionkit.coaching.data

import com.google.gson.Gson
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ai.AiAssistantClient
import java.util.concurrent.TimeUnit
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 教练端点 Retrofit 工厂。
 *
 * - **gateway**：走共享的 [RetrofitClient] OkHttpClient。
 * - **ai-service**：[AiAssistantClient] 的 baseUrl 与 OkHttpClient，读超时放宽。
 */
object CoachingApiFactory {

    /**
     * Both converter factories use this single instance, so both services convert JSON with the
     * same settings.
     */
    private val gson = Gson()

    /** 普通 gateway Retrofit —— 复用共享 OkHttpClient。 */
    val api: CoachingApiService by lazy {
        Retrofit.Builder()
            .client(RetrofitClient.instance.getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://gateway.example")
            .build()
            .create(CoachingApiService::class.java)
    }

    /** ai-service 客户端的读超时（秒）。 */
    const val StartReadTimeoutSeconds = 180L

    /** ai-service Retrofit —— 基于 [AiAssistantClient] 的配置，只放宽读超时。 */
    val ai: CoachingAiApiService by lazy {
        // newBuilder keeps the source client's settings, pool and interceptors and changes only
        // the copy's read timeout. Appending "/" meets Retrofit's rule that a base URL must end in
        // a slash, so the relative endpoint paths resolve under it.
        Retrofit.Builder()
            .client(
                AiAssistantClient.okHttpClient.newBuilder()
                    // 同一 OkHttpClient，只放宽 read，其余继承。
                    .readTimeout(StartReadTimeoutSeconds, TimeUnit.SECONDS)
                    .build(),
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(AiAssistantClient.baseUrl + "/")
            .build()
            .create(CoachingAiApiService::class.java)
    }
}
