/*
 * Builds the app's OkHttp clients and Retrofit service proxies. Constructing a RetrofitClient
 * builds a Gson with the ProductManifest deserializer and stores a shared Retrofit in the
 * companion, which create() uses. The other factory methods build a new Retrofit and client on
 * every call. Most clients start from getOkHttpClient's interceptor chain. The gzip client has its
 * own chain, with longer timeouts, no token authenticator and a manual gzip decoding step.
 */
package com.cyterio.inspectionkit.network

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.entitlements.ClientPlatformRefusalInterceptor
import com.cyterio.inspectionkit.model.ProductManifest
import com.cyterio.inspectionkit.model.GsonFlexible.ProductManifestDeserializer
import com.cyterio.inspectionkit.network.token.DownloadProgressInterceptor
import com.cyterio.inspectionkit.network.token.HeaderInterceptor
import com.cyterio.inspectionkit.network.token.TokenAuthenticator
import com.cyterio.inspectionkit.system.debug.DebugFaults
import java.util.concurrent.TimeUnit
import okhttp3.Authenticator
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.GzipSource
import okio.buffer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求客户端
 */
class RetrofitClient {

    /**
     * 获取 Retrofit 使用的 OkHttpClient
     */
    fun getOkHttpClient(progressCallback: (progress: Int) -> Unit = {}): OkHttpClient {
        // ① 日志拦截器
        val logging = HttpLoggingInterceptor { _ -> }.apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        // Application interceptors run in the order they are added, so each later one sees the
        // request as HeaderInterceptor left it. The pool keeps up to 5 idle connections for 5
        // minutes.
        val clientBuilder = OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)   // 连接超时
            .readTimeout(60, TimeUnit.SECONDS)    // 读超时
            .writeTimeout(60, TimeUnit.SECONDS)   // 写超时
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(5, 5, TimeUnit.MINUTES))
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(ClientPlatformRefusalInterceptor())
            .addInterceptor(logging)
            .addInterceptor(MaintenanceInterceptor())
        // Either DebugFaults call may return null, and only non-null interceptors are added.
        DebugFaults.applicationInterceptor()?.let(clientBuilder::addInterceptor)
        DebugFaults.networkInterceptor()?.let(clientBuilder::addNetworkInterceptor)

        // OkHttp calls TokenAuthenticator on a 401 (or a 407 from a proxy) and retries with the
        // request it returns, if any.
        return clientBuilder
            .authenticator(TokenAuthenticator())
            .build()
    }

    /**
     * WebSocket 使用的 OkHttpClient：复用网络配置，但去掉请求头拦截器并关闭认证器。
     */
    fun getWebSocketOkHttpClient(): OkHttpClient =
        getOkHttpClient().newBuilder()
            .apply { interceptors().removeAll { it is HeaderInterceptor } }
            .authenticator(Authenticator.NONE)
            .build()

    /**
     * 创建服务代理
     */
    fun <T> create(service: Class<T>): T {
        // Uses the shared Retrofit, which is reassigned each time a RetrofitClient is constructed.
        return retrofit.create(service)
    }

    /**
     * 创建服务代理（带动态 baseUrl）
     */
    fun <T> createBaseUrl(service: Class<T>, baseUrl: String): T {
        // Uses a plain Gson converter, so the ProductManifest deserializer does not apply here.
        return Retrofit.Builder()
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .build()
            .create(service)
    }

    fun createDownload(progressCallback: (progress: Int) -> Unit = {}): DownloadService {
        // DownloadProgressInterceptor runs after every interceptor from getOkHttpClient. No
        // converter factory is registered, so only Retrofit's built-in body types work.
        return Retrofit.Builder()
            .baseUrl("https://api.workshop.example")
            .client(getOkHttpClient().newBuilder().addInterceptor(DownloadProgressInterceptor(progressCallback)).build())
            .build()
            .create(DownloadService::class.java)
    }

    /* ---------- Gzip 专用实例 ---------- */
    fun <T> createGzip(service: Class<T>): T {
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<ProductManifest>() {}.type,
                ProductManifestDeserializer()
            ).create()
        return Retrofit.Builder()
            .client(getGzipOkHttpClient())          // 独立 okhttp
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.workshop.example")
            .build()
            .create(service)
    }

    /* 独立 okhttp：
     * 1. 超时时间更长
     * 2. 可单独挂拦截器（打印 HEADERS、手动解压 gzip）
     */
    private fun getGzipOkHttpClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor { _ -> }.apply {
            level = HttpLoggingInterceptor.Level.HEADERS
        }

        // Unlike getOkHttpClient, idle connections are dropped after 15 seconds. No authenticator
        // is set, so a 401 reaches the caller as it is.
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.MINUTES)
            .writeTimeout(5, TimeUnit.MINUTES)
            .connectionPool(ConnectionPool(8, 15, TimeUnit.SECONDS))
            .addInterceptor(logging)
            .addInterceptor(HeaderInterceptor(true))
            .addInterceptor(ClientPlatformRefusalInterceptor())
            .addInterceptor(MaintenanceInterceptor())
            .apply { DebugFaults.applicationInterceptor()?.let(::addInterceptor) }
            .addInterceptor { chain ->
                val resp = chain.proceed(chain.request())
                // As the last application interceptor, it gets the response first on the way back,
                // so the earlier interceptors receive the decoded body.
                val body = resp.body ?: return@addInterceptor resp
                // OkHttp strips Content-Encoding when it decompresses gzip itself, so a gzip
                // header here means the body is still compressed. A missing header gives null, and
                // equals then returns false.
                if (resp.header("Content-Encoding").equals("gzip", true)) {
                    try {
                        val src = body.source()
                        // Buffers the whole body in memory. Decompression reads a clone, so the
                        // original buffer stays full.
                        src.request(Long.MAX_VALUE)
                        val buffer = src.buffer.clone()
                        val plain = GzipSource(buffer).buffer().readUtf8()
                        val newBody = ResponseBody.create(body.contentType(), plain)
                        resp.newBuilder().body(newBody).removeHeader("Content-Encoding").build()
                    } catch (e: Exception) {
                        Log.e("RetrofitClient", "gzip decompress error", e)
                        // Only the clone was read, so the original body can still be returned
                        // unchanged.
                        resp // 解压失败就返回原始响应
                    }
                } else resp
            }
            .build()
    }


    companion object {
        /**
         * Renames the Java getter to instance(), because the default getInstance() would clash
         * with the explicit function below.
         */
        @get:JvmName("instance")
        val instance: RetrofitClient by lazy {
            RetrofitClient()
        }

        fun getInstance(): RetrofitClient = instance

        /**
         * Written only by init. Reading it before any RetrofitClient exists throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var retrofit: Retrofit
    }

    init {
        val gson = GsonBuilder()
            .registerTypeAdapter(
                object : TypeToken<ProductManifest>() {}.type,
                ProductManifestDeserializer()
            )
            .create()
        retrofit = Retrofit.Builder()
            .client(getOkHttpClient())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl("https://api.workshop.example")
            .build()
    }

}
