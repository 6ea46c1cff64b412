/*
 * Runs a suspending call in the receiving coroutine scope and returns its raw Retrofit response
 * unchanged.
 */
package com.cyterio.inspectionkit.ktx

import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

suspend fun CoroutineScope.requestDownloadResponse(
    api: suspend CoroutineScope.() -> Response<ResponseBody>
): Response<ResponseBody> = api()
