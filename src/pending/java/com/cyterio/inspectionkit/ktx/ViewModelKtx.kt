package com.cyterio.inspectionkit.ktx

import com.cyterio.inspectionkit.network.token.TokenManager
import com.cyterio.inspectionkit.system.unauthorizedEndsSession
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import retrofit2.HttpException

const val MSG_EMPTY_STREAM = "空数据流"

/**
 * 基础请求封装函数，用于处理网络请求的通用逻辑
 *
 * @param api 网络请求的挂起函数
 * @param success 请求成功后的回调函数
 * @param error 请求失败后的回调函数
 * @param errorParser 错误解析回调，提供HTTP错误的错误体字符串
 * @param complete 请求完成后的回调函数
 */
suspend fun <T> CoroutineScope.requestBlock(
    api: suspend CoroutineScope.() -> T,
    success: suspend CoroutineScope.(T) -> Unit,
    error: suspend CoroutineScope.(Exception) -> Unit,
    errorParser: suspend CoroutineScope.(String?) -> Unit,
    complete: suspend CoroutineScope.() -> Unit
) {
    try {
        val result = api()
        // Success runs on Main. An exception it throws lands in the catch below and is reported
        // through the error path.
        withContext(Dispatchers.Main) {
            success(result)
        }

    } catch (e: CancellationException) {
        // Rethrown so the broad catch below doesn't swallow cancellation and the coroutine still
        // stops.
        throw e
    } catch (e: Exception) {
        handleRequestError(e, error, errorParser)
    } finally {
        // Runs after success, failure or cancellation. NonCancellable keeps complete() from being
        // skipped when the scope is already cancelled.
        withContext(NonCancellable + Dispatchers.Main) { complete() }
    }
}

private suspend fun CoroutineScope.handleRequestError(
    e: Exception,
    error: suspend CoroutineScope.(Exception) -> Unit,
    errorParser: suspend CoroutineScope.(String?) -> Unit
) {
    if (e is HttpException) {
        // A 401 ends the session only when the last token refresh status says so. Any other 401
        // reaches error with a message-less Exception.
        if (e.code() == 401 && unauthorizedEndsSession(TokenManager.lastRefreshStatus)) {
            toLogin()
            return
        }
        if (e.code() == 401) {
            withContext(Dispatchers.Main) { error(Exception()) }
            return
        }
        // Reading the error body can itself throw. In that case error gets an empty Exception
        // instead of errorParser.
        try {
            val errorBody = e.response()?.errorBody()?.string()
            withContext(Dispatchers.Main) {
                errorParser(errorBody)
            }

        } catch (ioException: Exception) {
            withContext(Dispatchers.Main) {
                error(Exception())
            }

        }
    } else {
        withContext(Dispatchers.Main) { error(e) }
    }
}

/**
 * 下载成功回调
 */
suspend fun CoroutineScope.downloadSuccess(
    success: suspend CoroutineScope.(File) -> Unit,
    destFile: File
) {
    success(destFile)
}

/**
 * 下载空数据流错误
 */
suspend fun CoroutineScope.downloadEmptyError(
    error: suspend CoroutineScope.(Error) -> Unit
) {
    error(Error(MSG_EMPTY_STREAM))
}

/**
 * 下载服务器响应错误
 */
suspend fun CoroutineScope.downloadCodeError(
    error: suspend CoroutineScope.(Error) -> Unit,
    code: Int
) {
    error(Error("服务器响应失败: $code"))
}

/**
 * 下载异常错误
 */
suspend fun CoroutineScope.downloadExceptionError(
    error: suspend CoroutineScope.(Error) -> Unit,
    e: Exception
) {
    error(Error(e.message ?: "下载异常"))
}

/**
 * 下载完成回调
 */
suspend fun CoroutineScope.downloadComplete(
    complete: suspend CoroutineScope.() -> Unit
) {
    complete()
}
