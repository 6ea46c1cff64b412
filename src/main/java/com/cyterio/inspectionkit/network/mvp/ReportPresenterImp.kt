/*
 * Drives the report screen: loading reports, finishing or amending a whole sub-task, and finishing
 * or amending one inspection flow. Each call maps its arguments to an endpoint and posts a
 * ParamUtil body through ZCOkGo with the shared loading dialog. Success goes to one of the three
 * ReportView callbacks. The type strings constructions, inspections and pre-inspections select the
 * path. The two inspection types also add a category.
 */
package com.cyterio.inspectionkit.network.mvp

import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.dialog.LoadingDialog
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.utils.URLUtils

class ReportPresenterImp(

    val loading: LoadingDialog,
    var view: ReportPresenter.ReportView?
) :
    ReportPresenter {
    override fun getReportData(
        key: String?,
        reportNo: String?
    ) {
        // key names a query parameter sent with value 1, so the caller chooses which flag the
        // server receives.
        ZCOkGo.get<Base<ReportBean>>(URLUtils.getRealUrl("/api/reports/{taskNo}/detail", reportNo))
                .params(key, 1)
                .execute(object : JsonCallback<Base<ReportBean>>(loading) {
                    override fun onSuccess(response: Response<Base<ReportBean>>) {
                        view?.onDataGet(response.body().response)
                    }
                })
    }

    // Extra payload of a finish request: work items still waiting for quality check
    inner class Bean {
        val pendingWorkItems: List<String>? = null
    }

    override fun finishMission(
        type: String?,
        taskNo: String?
    ) {
        // url and msg stay empty unless type matches a branch. msg is set only for
        // delivery-checks, so that is the only type whose error shows a toast.
        var url = ""
        val builder = ParamUtil.get()
        var msg = ""
        when (type) {
            "constructions" -> {
                url = "/api/inspection-tasks/{taskNo}/constructions/jobs/finish"
            }
            "inspections" -> {
                // Inspections and pre-inspections share one endpoint and differ only by category,
                // 2 and 1.
                builder.addParam("category", 2)
                url = "/api/inspection-tasks/{taskNo}/inspections/finish"
            }
            "pre-inspections" -> {
                builder.addParam("category", 1)
                url = "/api/inspection-tasks/{taskNo}/inspections/finish"
            }
            "delivery-checks" -> {
                msg = "交车失败,请重试"
                url = "/api/inspection-tasks/{taskNo}/delivery-checks/finish"
            }
            else -> {
            }
        }
        ZCOkGo.post<Base<Bean>>(URLUtils.getRealUrl(url, taskNo))
                .upRequestBody(builder.build())
                .execute(object :
                        JsonCallback<Base<Bean>>(loading) {
                    override fun onSuccess(response: Response<Base<Bean>>) {
                        // A null extra counts as a plain finish, so onFinished gets no message.
                        if (response.body().extra == null){
                            view?.onFinished()
                        }else{
                            val extra = response.body().extra
                            val pendingWorkItems = extra.pendingWorkItems
                            pendingWorkItems?.let {
                                // When pendingWorkItems is null or empty, no view callback runs at
                                // all.
                                if (it.isNotEmpty()) {
                                    val builder = StringBuilder()
                                    // Each item is followed by the separator, so ["A","B"] yields
                                    // "A、B、" and a count of 2 in the message.
                                    pendingWorkItems.forEach { str->
                                        builder.append("$str、")
                                    }
                                    val message = "对不起，系统检测到有${it.size}个项目尚未进行质检\n" +
                                            "分别是：$builder\n" +
                                            "这有可能是在交车开始以后，您的同事增加了施工反馈项目。\n\n" +
                                            "请完成对这些项目的质检后重新进行完工交车，点击“好“以继续！\n"
                                    view?.onFinished(message)
                                }
                            }
                        }
                    }

                    override fun onError(response: Response<Base<Bean>>?) {
                        super.onError(response)
                        if (msg.isNotEmpty()) ToastUtil.showShort(msg)
                    }
                })
    }

    override fun editResult(type: String?, taskNo: String?) {
        var url = ""
        val builder = ParamUtil.get()
            // Uses the same type mapping as finishMission but with the amends endpoints. There is
            // no delivery-checks branch here.
            when (type) {
                "constructions" -> {
                    url = "/api/inspection-tasks/{taskNo}/constructions/jobs/amends"
                }
                "inspections" -> {
                    builder.addParam("category", 2)
                    url = "/api/inspection-tasks/{taskNo}/inspections/amends"
                }
                "pre-inspections" -> {
                    builder.addParam("category", 1)
                    url = "/api/inspection-tasks/{taskNo}/inspections/amends"
                }
                else -> {
                }
            }
            ZCOkGo.post<Base<Any>>(URLUtils.getRealUrl(url, taskNo))
                .upRequestBody(builder.build())
                .execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        view?.onEdit()
                    }
                })
    }

    override fun finishFlow(
        type: Int,
        taskNo: String?,
        id: String?,
        summary: MutableList<Int>
    ) {
        // An empty summary sends nothing and triggers no callback.
        if (summary.isEmpty()) return
        val json = JsonObject()
            // Values are read by position: first, second, third and last. So [3, 5, 1, 20] sends
            // urgentCount 3, warningCount 5, defectiveCount 1 and normalCount 20. With exactly
            // three entries, the third value fills both defectiveCount and normalCount.
            json.addProperty("urgentCount", summary.first())
            json.addProperty("warningCount", summary[1])
            json.addProperty("defectiveCount", summary[2])
            json.addProperty("normalCount", summary.last())
        val builder = ParamUtil.get()
            .addParam("category", type)
            .addParam("summary",json)
            .build()
        // The [id] placeholder is replaced by a case-sensitive literal replace after getRealUrl
        // has handled taskNo. A null id becomes the text null.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows/[id]/finish", taskNo).replace("[id]", id.toString(), false)
        ZCOkGo.post<Base<Any>>(url)
            .upRequestBody(builder)
            .execute(object :JsonCallback<Base<Any>>(loading){
                override fun onSuccess(response: Response<Base<Any>>) {
                    view?.onFinished()
                }
                override fun onError(response: Response<Base<Any>>?) {
                    super.onError(response)
                    ToastUtil.showShort("推送流程报告失败")
                }
            })
    }

    override fun amendFlow(type: Int, taskNo: String?, id: String?) {
        val builder = ParamUtil.get().addParam("category", type).build()
        // Uses the same URL scheme as finishFlow but with the amend endpoint, and success maps to
        // onEdit.
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspection-flows/[id]/amend", taskNo).replace("[id]", id.toString(), false)
        ZCOkGo.post<Base<Any>>(url)
            .upRequestBody(builder)
            .execute(object :JsonCallback<Base<Any>>(loading){
                override fun onSuccess(response: Response<Base<Any>>) {
                    view?.onEdit()
                }
                override fun onError(response: Response<Base<Any>>?) {
                    super.onError(response)
                    ToastUtil.showShort("推送流程报告失败")
                }
            })
    }

    /**
     * This method is not part of ReportPresenter, so callers need the concrete class. It builds
     * the path with a string template, sends key with the value true, and passes true to
     * JsonCallback instead of the loading dialog.
     */
    fun synthesizedReport(
        taskNo: String?,
        key: String?
    ) {
        ZCOkGo.get<Base<ReportBean>>("/api/inspection-tasks/$taskNo/synthesized-report")
            .params(key,true)
            .execute(object :JsonCallback<Base<ReportBean>>(true){
                override fun onSuccess(response: Response<Base<ReportBean>>?) {
                    view?.onDataGet(response?.body()?.response)
                }
            })
    }

    override fun clear() {
       // Detaches the view, so callbacks from requests still in flight then do nothing.
       view = null
    }
}
