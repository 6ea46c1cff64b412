package com.cyterio.inspectionkit.network

import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.google.gson.reflect.TypeToken
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import java.lang.reflect.ParameterizedType

/**
 * A callback that reads the whole envelope into an [ApiResult] of the type argument and hands it
 * to [onSuccess] when its code is "success". Any other code, and a failed request, posts the
 * message as tips (RxBus 39).
 */
abstract class ResponseCallBack<T> : AbsCallback<T>() {

    private var result: ApiResult<T>? = null

    abstract fun onSuccess(t: ApiResult<T>)

    override fun convertResponse(response: okhttp3.Response): T? {
        val dataType = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val type = TypeToken.getParameterized(ApiResult::class.java, dataType).type
        val body = response.body ?: return null
        val parsed: ApiResult<T> = body.charStream().use { Convert.fromJson(it, type) }
        response.close()
        if (parsed.Code != "success") {
            RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, parsed.Message)
            throw IllegalStateException(parsed.Message ?: parsed.Code)
        }
        result = parsed
        return parsed.Data
    }

    override fun onSuccess(response: Response<T>) {
        result?.let { onSuccess(it) }
    }

    override fun onError(response: Response<T>) {
        super.onError(response)
        if (result == null && response.exception !is IllegalStateException) {
            RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, NetworkErrorMessageMapper.getMessage(response.exception))
        }
    }
}
