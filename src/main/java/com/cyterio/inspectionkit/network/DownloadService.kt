/*
 * Retrofit endpoint that fetches a file from an absolute URL and returns the raw streamed body.
 */
package com.cyterio.inspectionkit.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

// 使用返回原始响应体的接口
interface DownloadService {
    @Streaming // 标记为流式传输，适用于大文件
    @GET
    suspend fun downloadFile(@Url fileUrl: String): Response<ResponseBody>
}
