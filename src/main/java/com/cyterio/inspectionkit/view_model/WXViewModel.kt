/*
 * Holds weixin-login binding and withdrawal state as LiveData, which the network callbacks write
 * on success or failure. The status and info queries fill wxBindState and wxUserInfo, and removeWx
 * sets the bind state to false after the delete succeeds. A withdrawal takes two calls: withDraw
 * converts the yuan input to fen, posts the request and publishes a WithDrawBean. confirmWithDraw
 * then sends that bean's requestId with a ticket and verify code, and publishes a BatchBean.
 * withdrawSubmitting is true only while the first call is in flight.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SafeLiveData
import androidx.lifecycle.ViewModel
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.model.WxUserInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.RequestApiException
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.UserCache
import java.math.BigDecimal
import java.math.RoundingMode

class WXViewModel : ViewModel() {
    val wxUserInfo = MutableLiveData<WxUserInfo?>()
    val wxBindState = MutableLiveData<Boolean>()
    val withDrawBean = SafeLiveData<WithDrawBean>()
    val batchBean = SafeLiveData<BatchBean>()
    val withdrawSubmitting = MutableLiveData<Boolean>(false)

    companion object {
        // 元字符串转换为分，无法解析时返回 0。
        fun yuanStringToFen(amount: String): Int {
            return try {
                // Trims, multiplies by 100 and rounds half-up, so "12.345" becomes 1234.5 and then
                // 1235, while "abc" throws and yields 0.
                BigDecimal(amount.trim())
                    .multiply(BigDecimal(100))
                    .setScale(0, RoundingMode.HALF_UP)
                    .toInt()
            } catch (_: Exception) {
                0
            }
        }
    }

    fun getWXLoginStatus() {
        ZCOkGo.get<Base<Boolean?>>("/api/user/weixin-login/status")
            .execute(object : JsonCallback<Base<Boolean?>>() {
                override fun onSuccess(response: Response<Base<Boolean?>>?) {
                    // A missing body or a null payload leaves the previous value as it is, so
                    // observers never receive a false they were not sent.
                    val state = response?.body()?.response
                    if (state != null) {
                        wxBindState.value = state
                    }
                }
            })
    }

    fun getWXLoginInfo() {
        ZCOkGo.get<Base<WxUserInfo>>("/api/user/weixin-login/info")
            .execute(object : JsonCallback<Base<WxUserInfo>>() {
                override fun onSuccess(response: Response<Base<WxUserInfo>>) {
                    // A null payload is published as null, which observers see the same as the
                    // error path.
                    wxUserInfo.value = response.body()?.response
                }

                override fun onError(response: Response<Base<WxUserInfo>>?) {
                    wxUserInfo.value = null
                }
            })
    }

    fun removeWx() {
        ZCOkGo.delete<Base<Any?>>("/api/user/weixin-login").execute(object : JsonCallback<Base<Any?>>() {
            override fun onSuccess(response: Response<Base<Any?>>?) {
                // Only a successful delete clears the state, so after a failed request the old
                // value stays.
                wxBindState.value = false
            }
        })
    }

    fun withDraw(ticket: String? = null, amount: String, name: String? = null, devBatchNo: String? = null) {
        val amountInFen = yuanStringToFen(amount)
        // Zero, negative and unparsable input are rejected here before any request or state
        // change, so withdrawSubmitting stays false.
        if (amountInFen <= 0) {
            ToastUtil.showShort("请输入合法提现金额")
            return
        }
        // Reset in onFinish, which OkGo calls after onSuccess or onError.
        withdrawSubmitting.value = true
        val url = "/api/members/${UserCache.cache.user?.memberId}/account/withdraw"
        val params = ParamUtil.get()
            .addParam("ticket", ticket)
            // amount 单位为分；UI 输入为元，在此转换。
            .addParam("amount", amountInFen)

        if (!name.isNullOrEmpty()) {
            params.addParam("name", name)
        }

        if (!devBatchNo.isNullOrEmpty()) {
            // This parameter is added only when a non-empty value is passed.
            params.addParam("simulatedExistingBatchNoForDev", devBatchNo)
        }

        ZCOkGo.post<Base<WithDrawBean>>(url)
            .upRequestBody(params.build())
            .execute(object : JsonCallback<Base<WithDrawBean>>() {
                override fun onSuccess(response: Response<Base<WithDrawBean>>?) {
                    response?.body()?.response?.let {
                        withDrawBean.value = it
                    }
                }

                override fun onError(response: Response<Base<WithDrawBean>>?) {
                    val exception = response?.exception
                    val apiException = exception as? RequestApiException
                    val subCode = apiException?.subCode
                    // subCode takes priority over code. If subCode is null and code is
                    // "withdraw_daily_quota_exceeded", the toast still shows.
                    val responseCode = subCode ?: apiException?.code

                    when (responseCode) {
                        "withdraw_daily_quota_exceeded" -> ToastUtil.showShort("今日提现金额已超过最大提现金额")
                        "withdraw_username_required" -> withDrawBean.value = WithDrawBean()
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    withdrawSubmitting.value = false
                }
            })
    }

    fun confirmWithDraw(requestId: String?, ticket: String?, verifyCode: String?) {

        // requestId is the one from the WithDrawBean that withDraw published.
        val url = "/api/members/${UserCache.cache.user?.memberId}/account/withdraw/$requestId/confirm"
        val params = ParamUtil.get()
            .addParam("ticket", ticket)
            .addParam("verifyCode", verifyCode)
            .build()
        ZCOkGo.post<Base<BatchBean>>(url)
            .upRequestBody(params)
            .execute(object : JsonCallback<Base<BatchBean>>(true) {
                override fun onSuccess(response: Response<Base<BatchBean>>) {
                    response.body().response?.let {
                        batchBean.value = it
                    }

                }
            })

    }

    /**
     * The defaults let the error path build an empty instance with no arguments.
     */
    data class WithDrawBean(
        val ttl: Int = 0,
        val expiresIn: Int = 0,
        val requestId: String? = null,
        val length: Int? = null,
    )

    data class BatchBean(
        val batchNo: String,
    )
}
