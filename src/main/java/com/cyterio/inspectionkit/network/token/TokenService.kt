package com.cyterio.inspectionkit.network.token

import com.cyterio.inspectionkit.network.ZCOkGo
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The token refresh API. Its client signs requests like the others but has no authenticator, so
 * a rejected refresh ends there instead of asking for another refresh.
 */
object TokenService {
    val api: TokenApi by lazy {
        Retrofit.Builder()
            .baseUrl(ZCOkGo.BASE_URL)
            .client(
                OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(HeaderInterceptor())
                    .build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TokenApi::class.java)
    }
}
