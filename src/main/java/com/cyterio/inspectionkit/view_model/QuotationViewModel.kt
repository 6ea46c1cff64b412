/*
 * Loads, saves and amends quotation and settlement forms, and downloads a printable PDF. Each
 * network method shows a loading indicator, launches a coroutine in viewModelScope that calls the
 * lazily built Retrofit api through request, stores the result in a LiveData, and hides the
 * indicator in finish. Saving and amending also set StateFlow flags that say whether the form was
 * confirmed, saved for leaving, or amended. Nothing here resets these flags to false. Printing
 * takes a separate path: ZCOkGo writes the PDF into a cache folder, and the outcome is sent as a
 * one-off event on printEvents.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lgh.uvccamera.utils.FileUtil
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.FormPayload
import com.cyterio.inspectionkit.model.QuotationForm
import com.cyterio.inspectionkit.model.QuotationTemp
import com.cyterio.inspectionkit.model.SettlementForm
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.GlideHeader
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import java.io.File
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class QuotationViewModel : BaseViewModel() {


    /**
     * The service is created on first use, not when the ViewModel is constructed.
     */
    val api by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }

    fun getTaskForm(taskNo: String?) {
        showLoading()
        viewModelScope.launch {
            request({ api.getQuotationForm(taskNo) }, {
                quotationForm.value = it
            }, finish = {
                hideLoading()
            })
        }
    }

    fun getQuotationTemplate(scope: String) {
        showLoading()
        viewModelScope.launch {
            request({ api.getQuotationTemp(scope) }, {
                template.value = it
            }, finish = {
                hideLoading()
            })
        }
    }

    /**
     * The body sent is {"payload": {...data...}, "options": {"confirmed": confirmed}}. On success
     * the returned form replaces quotationForm, and confirmed picks which single flag becomes
     * true.
     */
    fun saveQuotation(data: FormPayload, taskNo: String?, confirmed: Boolean = false) {
        showLoading()
        val jsonPayload = Convert.toJson(data)
        // The JSON text is parsed back into a JsonObject so that payload nests as an object rather
        // than as a quoted string.
        val payloadObject = JsonParser.parseString(jsonPayload).asJsonObject

        val options = JsonObject()
        options.addProperty("confirmed", confirmed)

        val params = ParamUtil.get()
            .addParam("payload", payloadObject)
            .addParam("options", options)
            .getObject()

        viewModelScope.launch {
            request({ api.saveQuotationForm(taskNo, params) }, {
                // quotationForm is set before either flag, so code reacting to the flag can
                // already read the new form.
                quotationForm.value = it
                if (confirmed) {
                    formConfirmed.value = true
                } else {
                    formSavedAndQuit.value = true
                }
            }, finish = {
                hideLoading()
            })
        }
    }

    fun getSettlement(taskNo: String?) {
        showLoading()
        viewModelScope.launch {
            request({ api.getSettlementForm(taskNo) }, {
                settlementForm.value = it
            }, finish = {
                hideLoading()
            })
        }
    }

    /**
     * 打印报价单或结算单。
     *
     * @param orderNo 订单号，作为路径参数
     * @param type    "quotation-form" = 报价单；其余为结算单
     */
    fun printQuotationForm(orderNo: String, type: String) {
        // The path is the same for both document kinds; only the type query parameter differs, and
        // showPrice is always true.
        val url = "/api/orders/$orderNo/quotation-form.pdf"
        val dir = FileUtil.getDiskCacheDir(BaseApp.mContext, "报价单")
        val label = if (type == "quotation-form") "安途报价单" else "安途结算单"
        // E.g. orderNo "A1" with type "quotation-form" gives "安途报价单_A1_" + TimeUtil.getDate() + ".pdf".
        val fileName = "${label}_${orderNo}_${TimeUtil.getDate()}.pdf"
        showLoading()
        ZCOkGo.get(url)
            .params("type", type)
            .params("showPrice", true)
            .execute(object : FileCallback(dir, fileName) {
                // The GlideHeader headers are copied onto the request before it starts. A null
                // request is skipped.
                override fun onStart(request: Request<File, out Request<Any, Request<*, *>>>?) {
                    val headers = HttpHeaders()
                    headers.headersMap = GlideHeader().headers
                    request?.headers(headers)
                    super.onStart(request)
                }

                override fun onSuccess(response: Response<File>) {
                    // Because replay is 0, this event is lost if no collector is active when
                    // tryEmit runs. When a collector is active, one event can wait in the extra
                    // buffer.
                    _printEvents.tryEmit(QuotationPrintEvent.Printed(response.body().absolutePath))
                }

                override fun onError(response: Response<File>?) {
                    super.onError(response)
                    // A fixed message is used when the response or its exception is null.
                    val msg = response?.exception?.message ?: "打印文件下载失败"
                    _printEvents.tryEmit(QuotationPrintEvent.Failed(msg))
                }

                // onFinish runs after both success and error, so the indicator is hidden either
                // way.
                override fun onFinish() {
                    hideLoading()
                    super.onFinish()
                }
            })
    }

    /**
     * Sends {"formId": formId}. On success, the returned form replaces quotationForm and amendForm
     * becomes true.
     */
    fun requestAmendForm(taskNo: String?, formId: String?) {
        showLoading()
        val params = ParamUtil.get()
            .addParam("formId", formId)
            .getObject()
        viewModelScope.launch {
            request({ api.amendFrom(taskNo, params) }, {
                quotationForm.value = it
                amendForm.value = true
            }, finish = {
                hideLoading()
            })
        }
    }

    /**
     * Written by getTaskForm, saveQuotation and requestAmendForm, so the last response to arrive
     * wins.
     */
    val quotationForm = MutableLiveData<QuotationForm>()

    val settlementForm = MutableLiveData<SettlementForm>()

    val template = MutableLiveData<QuotationTemp>()

    // 一次性打印事件：不 replay，额外缓冲 1 个事件供 tryEmit 使用
    private val _printEvents = MutableSharedFlow<QuotationPrintEvent>(replay = 0, extraBufferCapacity = 1)
    val printEvents: SharedFlow<QuotationPrintEvent> = _printEvents.asSharedFlow()

    // 一次性状态：StateFlow 保留 "已赋值" 语义，新订阅者会收到最后的 true
    val formConfirmed = MutableStateFlow(false)
    /**
     * Set to true only by requestAmendForm.
     */
    val amendForm = MutableStateFlow(false)
    /**
     * Set to true only when saveQuotation succeeds with confirmed false.
     */
    val formSavedAndQuit = MutableStateFlow(false)

}
