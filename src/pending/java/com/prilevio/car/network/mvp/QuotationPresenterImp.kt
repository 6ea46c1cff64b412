/*
 * Drives the quotation stage of one inspection task, whose taskNo fills every endpoint template.
 * startQuotation opens the stage, getCandidate and getSubmittedData load lists for the view, and
 * submitData filters and sends the edited quotations. Starting and submitting also change the
 * cached current task's quotationStatus and post event 29 on RxBus.
 */
package com.prilevio.car.network.mvp

import com.google.gson.JsonParser
import com.lzy.okgo.model.Response
import com.prilevio.car.activity.QuotationActivity
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.Quotation
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils

class QuotationPresenterImp(val taskNo: String,
                            val view: QuotationPresenter.QuotationView,
                            val loading: LoadingDialog) : QuotationPresenter {
    override fun getSubmittedData() {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo))
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {
                        view.onData(response.body().response as List<Quotation>?)
                    }

                })
    }

    /**
     * Mutates the quotations it is given: a null placeholder in the first details position is
     * removed before filtering.
     */
    override fun submitData(data: MutableList<Quotation>) {
        var list = mutableListOf<Quotation>()
        for (quotation in data) {
            if (quotation.details?.isNotEmpty() == true) {
                if (quotation.details?.get(0) == null) {
                    quotation.details?.removeAt(0)
                }
            }
            // Null detail entries give a null qty and do not count as zero. For example, three
            // quotations where only the second has a detail with qty 0 produce a list of the first
            // and third.
            var isAdd = quotation.details?.filter { it?.qty == 0 }
            if (isAdd == null || isAdd.isEmpty()) {
                list.add(quotation)
            } else {
                // a quotation with a zero-quantity part is skipped; the rest are still collected
                continue
            }
        }
        // The filtered list becomes a JSON array sent under the single key quotations.
        val b = JsonParser().parse(Convert.toJson(list))
        val arrayB = b.asJsonArray
        val body = ParamUtil.get().addParam("quotations", arrayB).build()
        OkGo.put(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo))
                .upRequestBody(body)
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {
                        // After a successful submit the task gets status 2, listeners are
                        // notified, and the preference stored under taskNo plus the activity's
                        // class name is removed before the view is told.
                        UserCache.instance.currentTask().quotationStatus = 2
                        RxBus.getDefault().post(29)
                        SPUtil.remove(taskNo + QuotationActivity.javaClass.name)
                        ViewUtils.showToastInfo("提交成功")
                        view.onSubmitted(true)
                    }
                })
    }

    override fun startQuotation() {
        OkGo.post(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations/begin", taskNo))
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {

                        // Only a status of 0 is raised to 1, and the event is posted only on that
                        // change; the view is told it started either way.
                        if (UserCache.instance.currentTask().quotationStatus == 0) {
                            UserCache.instance.currentTask().quotationStatus = 1
                            RxBus.getDefault().post(29)
                        }
                        view.onStarted(true)
                    }
                })
    }

    override fun getCandidate() {
        OkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations/candidate-list", taskNo))
                .execute(object : JsonCallback<Base<*>>(loading) {
                    override fun onSuccess(response: Response<Base<*>>) {
                        // Cast to a non-null list, so a null response field throws inside the
                        // callback instead of reaching onCandidate.
                        var list = response.body().response as MutableList<Quotation>
                        view.onCandidate(list)
                    }

                })
    }
}
