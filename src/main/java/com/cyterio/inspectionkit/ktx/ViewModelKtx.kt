/*
 * Wraps suspend network calls so their results and failures reach caller callbacks on the main
 * thread. The Base overload of request unwraps the envelope and turns unsuccessful responses and
 * HTTP error bodies into an Error. The generic overload runs the call on IO through requestBlock,
 * which sends exceptions to handleRequestError. A 401 either calls toLogin, when
 * unauthorizedEndsSession accepts TokenManager's last refresh status, or is reported as a
 * message-less error. requestDownload streams the body into a file with saveFile, and both
 * wrappers rethrow cancellation and run complete on Main in a finally block.
 */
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
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Message that downloadEmptyError reports when a successful download response carries no body.
 */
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
    // api runs in the caller's context (IO when reached through request), and only success is
    // switched to Main.
    try {
        val result = api()
        withContext(Dispatchers.Main) {
            success(result)
        }

    } catch (e: CancellationException) {
        // Rethrowing keeps the coroutine cancelled instead of reporting cancellation through
        // error, and finally still runs.
        throw e
    } catch (e: Exception) {
        handleRequestError(e, error, errorParser)
    } finally {
        // NonCancellable lets complete switch to Main even after cancellation, where a plain
        // withContext would throw before running it.
        withContext(NonCancellable + Dispatchers.Main) { complete() }
    }
}

private suspend fun CoroutineScope.handleRequestError(
    e: Exception,
    error: suspend CoroutineScope.(Exception) -> Unit,
    errorParser: suspend CoroutineScope.(String?) -> Unit
) {
    // Non-HTTP exceptions reach error unchanged, while HTTP failures branch on status code.
    if (e is HttpException) {
        // A 401 that ends the session only calls toLogin; neither error nor errorParser is
        // invoked.
        if (e.code() == 401 && unauthorizedEndsSession(TokenManager.lastRefreshStatus)) {
            toLogin()
            return
        }
        // Any other 401 is reported as an Exception with a null message, so request's wrapper
        // builds an Error with no text.
        if (e.code() == 401) {
            withContext(Dispatchers.Main) { error(Exception()) }
            return
        }
        try {
            // A missing error body gives errorParser a null string, and a failure while reading it
            // falls through to the catch.
            val errorBody = e.response()?.errorBody()?.string()
            withContext(Dispatchers.Main) {
                errorParser(errorBody)
            }

        } catch (ioException: Exception) {
            // The read failure is replaced by an empty Exception, so its own message is not passed
            // on.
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
    // Always reports the fixed MSG_EMPTY_STREAM text, never the response details.
    error(Error(MSG_EMPTY_STREAM))
}

/**
 * 下载服务器响应错误
 */
suspend fun CoroutineScope.downloadCodeError(
    error: suspend CoroutineScope.(Error) -> Unit,
    code: Int
) {
    // For example, code 404 yields an Error whose message ends in 404.
    error(Error("服务器响应失败: $code"))
}

/**
 * 下载异常错误
 */
suspend fun CoroutineScope.downloadExceptionError(
    error: suspend CoroutineScope.(Error) -> Unit,
    e: Exception
) {
    // Falls back to a fixed message when the exception has none.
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

const val kRefreshFailedMessage = "网络异常，请稍后重试"

private val isRefreshing: AtomicBoolean = AtomicBoolean(false)

private val refreshChannel: Channel<Boolean> = Channel(Channel.CONFLATED)

/**
 * 请求Base的包装方法
 * */
suspend fun <T : Any> request(
    api: suspend CoroutineScope.() -> Base<T>,
    success: suspend CoroutineScope.(T) -> Unit,
    //默认错误处理仅仅弹出RxBus
    error: suspend CoroutineScope.(Error) -> Unit = { RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, it.message) },
    complete: suspend CoroutineScope.() -> Unit = {},
) {
    // Delegates to the generic overload, adapting the Base envelope into calls to success or
    // error.
    return request(api,
        { res: Base<T> ->
            if (!res.success()) {
                // An envelope that is not successful is reported with its own message, and success
                // is skipped.
                error(Error(res.message))
            } else {
                success(res.response)
            }
        },
        { error(it) },
        {
            try {
                // The HTTP error body is parsed as a Base envelope to extract its message; a null
                // or malformed body ends in the catch.
                val err = Gson().fromJson<Base<Any>>(it, object : TypeToken<Base<Any>>() {}.type)
                error(Error(err.message))
            } catch (exception: Exception) {
                error(Error("数据解析失败"))
            }
        },
        complete)
}

/**
 * 请求的包装方法
 * */
suspend fun <T : Any> request(
    api: suspend CoroutineScope.() -> T,
    success: suspend CoroutineScope.(T) -> Unit,
    error: suspend CoroutineScope.(Error) -> Unit = { },
    errorParser: suspend CoroutineScope.(String?) -> Unit,
    complete: suspend CoroutineScope.() -> Unit = {},
) {
    // The whole requestBlock runs on IO, and it switches to Main for each callback.
    coroutineScope {
        withContext(Dispatchers.IO) {
            // Each Exception becomes an Error whose message matches and whose cause is the
            // original exception.
            requestBlock(api, success, { error(Error(it.message, it)) }, errorParser, complete)
        }
    }
}

fun toLogin() {
    // msg is null when BaseApp.mContext is null, and null is then what gets posted.
    val msg = BaseApp.mContext?.resources?.getString(R.string.invalid_token)
    // Only posts the invalid-token text on RxBus, with no navigation in this function.
    RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, msg)
}

/**
 * 将响应体保存到本地文件
 * @param responseBody 响应体
 * @param destFile 保存的目标文件
 */
suspend fun saveFile(responseBody: ResponseBody, destFile: File, onProgress: (Long, Long) -> Unit = { _, _ -> }) {
    withContext(Dispatchers.IO) {
        // contentLength is -1 when the length is unknown, and it is passed to onProgress
        // unchanged.
        val totalLength = responseBody.contentLength()
        var downloadedLength = 0L
        // FileOutputStream overwrites destFile, and both streams are closed by use even if a read
        // or write fails.
        responseBody.byteStream().use { input ->
            FileOutputStream(destFile).use { output ->
                val buffer = ByteArray(8192) // 使用缓冲区来提高效率
                var bytesRead: Int
                // Each read takes at most 8192 bytes; a 20000-byte body read in full chunks
                // reports 8192, 16384, then 20000.
                while (input.read(buffer).also { bytesRead = it } != -1) {
                    output.write(buffer, 0, bytesRead)
                    // 累加已读取的字节数
                    downloadedLength += bytesRead
                    withContext(Dispatchers.Main) {
                        // 回调进度信息
                        onProgress(downloadedLength, totalLength)
                    }
                }
            }
        }
    }
}

/**
 * 文件下载的包装方法
 * @param api 下载接口的 suspend 函数
 * @param destFile 保存的目标文件
 * @param success 成功回调
 * @param error 错误回调
 * @param complete 完成回调
 */
suspend fun requestDownload(
    api: suspend CoroutineScope.() -> Response<ResponseBody>,
    destFile: File,
    onProgress: (Long, Long) -> Unit = { _, _ -> },
    success: suspend CoroutineScope.(File) -> Unit,
    error: suspend CoroutineScope.(Error) -> Unit = { RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, it.message) },
    complete: suspend CoroutineScope.() -> Unit = {}
) {
    coroutineScope {
        try {
            // 执行网络请求
            val response = withContext(Dispatchers.IO) { api() }

            // isSuccessful covers status codes from 200 to 299.
            if (response.isSuccessful) {
                // 如果响应成功，则保存文件到本地
                response.body()?.let { responseBody ->
                    saveFile(responseBody, destFile, onProgress)
                    withContext(Dispatchers.Main) {
                        // success runs only after saveFile has written and closed the whole file.
                        success(destFile)
                    }
                } ?: run {
                    // 如果响应体为空，则调用错误回调
                    withContext(Dispatchers.Main) {
                        downloadEmptyError(error)
                    }
                }
            } else {
                // 如果下载失败，调用错误回调
                val code = response.code()
                // Unlike requestBlock, a 401 that ends the session calls toLogin and still reports
                // the code error afterwards.
                if (code == 401) {
                    if (unauthorizedEndsSession(TokenManager.lastRefreshStatus)) {
                        toLogin()
                    }
                }
                withContext(Dispatchers.Main) {
                    downloadCodeError(error, code)
                }
            }
        } catch (e: CancellationException) {
            // 协程取消直接向上抛出，不当作错误处理
            throw e
        } catch (e: Exception) {
            // 捕获异常并调用错误回调
            withContext(Dispatchers.Main) {
                // Errors from api or saveFile are reported with their message, which may be null.
                error(Error(e.message))
            }
        } finally {
            // 请求完成后调用完成回调
            withContext(NonCancellable + Dispatchers.Main) {
                // complete runs on Main after success, any error, or cancellation.
                complete()
            }
        }
    }
}
