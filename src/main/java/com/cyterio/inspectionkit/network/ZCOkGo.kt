package com.cyterio.inspectionkit.network

import android.app.Application
import com.cyterio.inspectionkit.entitlements.ClientPlatformRefusalInterceptor
import com.cyterio.inspectionkit.network.token.TokenAuthenticator
import com.lzy.okgo.OkGo
import com.lzy.okgo.request.DeleteRequest
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PatchRequest
import com.lzy.okgo.request.PostRequest
import com.lzy.okgo.request.PutRequest
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * The app's entry to the OkGo requests. Paths are relative (Api.HOST is ""): they go to
 * [BASE_URL], the API host RetrofitClient uses, while absolute URLs are kept. The signed headers
 * are added by [JsonCallback]; the client set up in [init] renews a rejected token (401) through
 * [TokenAuthenticator] and watches for platform refusals and maintenance, as the Retrofit client
 * does.
 *
 * Each request is available typed (`ZCOkGo.get<Base<X>>(url)`) and untyped (`ZCOkGo.get(url)`),
 * where the callback passed to execute gives the type.
 */
object ZCOkGo {

    const val BASE_URL = "https://api.workshop.example"

    /** Sets up OkGo for [app] with the app's client; called once from the Application. */
    @JvmStatic
    fun init(app: Application) {
        OkGo.getInstance().init(app).setOkHttpClient(
            OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(ClientPlatformRefusalInterceptor())
                .addInterceptor(MaintenanceInterceptor())
                .authenticator(TokenAuthenticator())
                .build()
        )
    }

    /** [url] as sent: relative paths are resolved against [BASE_URL]. */
    @JvmStatic
    fun url(url: String?): String {
        requireNotNull(url) { "No request URL" }
        return if (url.startsWith("http://") || url.startsWith("https://")) url else BASE_URL + url
    }

    @JvmStatic
    fun getInstance(): OkGo = OkGo.getInstance()

    @get:JvmName("instance")
    val instance: OkGo
        get() = OkGo.getInstance()

    @JvmStatic
    @JvmName("getTyped")
    fun <T> get(url: String?): GetRequest<T> = OkGo.get(url(url))

    @JvmStatic
    @JvmName("postTyped")
    fun <T> post(url: String?): PostRequest<T> = OkGo.post(url(url))

    @JvmStatic
    @JvmName("putTyped")
    fun <T> put(url: String?): PutRequest<T> = OkGo.put(url(url))

    @JvmStatic
    @JvmName("deleteTyped")
    fun <T> delete(url: String?): DeleteRequest<T> = OkGo.delete(url(url))

    @JvmStatic
    @JvmName("patchTyped")
    fun <T> patch(url: String?): PatchRequest<T> = OkGo.patch(url(url))

    @JvmStatic
    fun get(url: String?) = UntypedRequests.get(url(url))

    @JvmStatic
    fun post(url: String?) = UntypedRequests.post(url(url))

    @JvmStatic
    fun put(url: String?) = UntypedRequests.put(url(url))

    @JvmStatic
    fun delete(url: String?) = UntypedRequests.delete(url(url))

    @JvmStatic
    fun patch(url: String?) = UntypedRequests.patch(url(url))

    /** Cancels the requests of [client] tagged [tag]. */
    @JvmStatic
    fun cancelTag(client: OkHttpClient, tag: Any) {
        OkGo.cancelTag(client, tag)
    }

    /** A Retrofit service on the shared API client. */
    @JvmStatic
    fun <T> create(service: Class<T>): T = RetrofitClient.instance.create(service)
}
