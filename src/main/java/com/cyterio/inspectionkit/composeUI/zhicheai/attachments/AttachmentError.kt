/*
 * Maps an attachment failure to one of two user messages, chosen by a business code taken from the
 * exception or from the HTTP error body.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.attachments

import com.cyterio.inspectionkit.apdm.data.ApdmApiException
import org.json.JSONObject
import retrofit2.HttpException

/** 把附件失败的异常转成用户可读的友好提示（从接口返回体取业务 `code`） */
internal fun attachmentErrorText(error: Throwable): String {
    val code: String? = when (error) {
        is ApdmApiException -> error.code
        is HttpException -> runCatching {
            val body = error.response()?.errorBody()?.string().orEmpty()
            // An empty or non-JSON body throws inside runCatching, which yields a null code.
            JSONObject(body).optString("code").takeIf { it.isNotEmpty() }
        }.getOrNull()
        else -> null
    }
    // A null or unknown code gets the generic retry message.
    return when (code) {
        "resource_not_found" -> "这个文件已经过期了，方便的话请重新上传一次～"
        else -> "抱歉，文件暂时打不开，请稍后再试一次"
    }
}
