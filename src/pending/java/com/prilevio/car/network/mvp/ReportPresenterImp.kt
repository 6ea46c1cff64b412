/*
 * Fetches one report's detail and passes it, possibly null, to ReportView.onDataGet.
 */
package com.prilevio.car.network.mvp

import com.lzy.okgo.model.Response
import com.prilevio.car.activity.HistoryReportActivity
import com.prilevio.car.dialog.LoadingDialog
import com.prilevio.car.model.ReportBean
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.URLUtils

class ReportPresenterImp(val loading: LoadingDialog,
                         val view: ReportPresenter.ReportView) : ReportPresenter {
    override fun getReportData(key: String?) {
        // The report number comes from HistoryReportActivity.REPORT_NO, not from an argument, so
        // each call reads whatever that field holds at the time; key names a query flag sent with
        // value 1.
        OkGo.get(URLUtils.getRealUrl("/api/reports/{taskNo}/detail", HistoryReportActivity.REPORT_NO))
                .params(key, 1)
                .execute(object : JsonCallback<Base<ReportBean>>(loading) {
                    override fun onSuccess(response: Response<Base<ReportBean>>) {
                        val data = response.body().response
                        view.onDataGet(data)
                    }
                })
    }
}
