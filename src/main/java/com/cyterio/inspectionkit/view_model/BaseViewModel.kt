package com.cyterio.inspectionkit.view_model

import com.cyterio.inspectionkit.ktx.requestBlock
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.NetworkErrorMessageMapper
import com.cyterio.inspectionkit.network.SimpleResponse
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import androidx.lifecycle.ViewModel

import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.LoadingUtil

open class BaseViewModel : ViewModel() {

    fun showLoading(withBack: Boolean = false) {
        // Does nothing when no activity is current.
        AppManager.get().currentActivity()?.let {
            LoadingUtil.show(it, withWhiteBack = withBack)
        }
    }

    fun hideLoading() {
        // Forces dismissal whichever caller showed the indicator.
        LoadingUtil.forceDismiss()
    }

    /**
     * Runs [api] off the main thread and hands its envelope's payload to [success] when the code
     * is "success"; otherwise [error] gets the server message. A failed request (network, HTTP
     * error) also goes to [error] with its message, except a rejected session, which leads to the
     * login screen. [finish] runs last in every case. The callbacks run on the main thread.
     */
    suspend fun <T> request(
        api: suspend CoroutineScope.() -> Base<T>,
        success: suspend CoroutineScope.(T) -> Unit,
        error: suspend CoroutineScope.(Error) -> Unit = { RxBus.getDefault().post(EventType.SHOW_SERVER_MSG, it.message) },
        finish: suspend CoroutineScope.() -> Unit = {},
    ) = coroutineScope {
        requestBlock(
            api = { withContext(Dispatchers.IO) { api() } },
            success = { res ->
                if (res.success()) success(res.response) else error(Error(res.message))
            },
            error = { e -> error(Error(NetworkErrorMessageMapper.getMessage(e), e)) },
            errorParser = { body ->
                val message = runCatching { Convert.fromJson(body, SimpleResponse::class.java)?.message }.getOrNull()
                error(Error(message ?: "接口请求错误，请重试"))
            },
            complete = finish,
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Hide any loading indicator this ViewModel may have left showing.
        LoadingUtil.forceDismiss()
    }
}
