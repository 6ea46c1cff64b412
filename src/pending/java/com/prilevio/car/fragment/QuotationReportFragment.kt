/*
 * Shows the quotations for one inspection task. finishCreateView reads taskNo, attaches an empty
 * QuotationsAdapter and requests the "quotation" report through the presenter. onResume fetches
 * the quotation list for taskNo directly. The isLoad flag guards this fetch so it does not run
 * again while the flag stays true. An empty result opens QuotationConfirmActivity and shows a
 * placeholder background; otherwise the list is filled.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.activity.QuotationConfirmActivity
import com.prilevio.car.adapter.QuotationsAdapter
import com.prilevio.car.model.QuotationBean
import com.prilevio.car.model.ReportBean
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ReportPresenter
import com.prilevio.car.network.mvp.ReportPresenterImp
import com.prilevio.car.utils.URLUtils
import kotlinx.android.synthetic.main.fragment_quotation_report.*

class QuotationReportFragment : LazyFragment(), ReportPresenter.ReportView {
    override fun getLayoutResId() = R.layout.fragment_quotation_report

    private var taskNo: String? = null
    private lateinit var adapter: QuotationsAdapter
    private lateinit var presenter: ReportPresenter

    companion object {
        private const val ARG_PARAM1 = "taskNo"

        fun newInstance(taskNo: String?) =
                QuotationReportFragment().apply {
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, taskNo)
                    }
                }
    }

    override fun finishCreateView(state: Bundle?) {
        taskNo = arguments?.getString(ARG_PARAM1)
        presenter = ReportPresenterImp(loading, this)
        adapter = QuotationsAdapter(mActivity)
        rvQuotations.layoutManager = LinearLayoutManager(mActivity)
        rvQuotations.adapter = adapter
        presenter.getReportData("quotation")
    }


    override fun onResume() {
        super.onResume()
        // Checking and then setting isLoad stops later resumes from repeating the request and
        // opening the confirm screen again.
        if (!isLoad) {
            getData()
            isLoad = true
        }
    }

    private fun getData() {
        // The path template and taskNo go to URLUtils.getRealUrl to build the request URL. The
        // loading view is passed to the callback.
        OkGo.get<Base<List<QuotationBean>>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo))
                .execute(object : JsonCallback<Base<List<QuotationBean>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<QuotationBean>>>) {
                        // True for both a null and an empty list: null != false and true != false.
                        // Only a non-empty list gives false.
                        if (response.body().response?.isEmpty() != false) {
                            // Opens the confirm screen for this task with an empty list. The
                            // fragment shows the placeholder image as the list background.
                            QuotationConfirmActivity.startActivity(taskNo = taskNo, array = ArrayList(), activity = mActivity)
                            rvQuotations.setBackgroundResource(R.mipmap.img_null)
                        } else {
                            // Clears the placeholder background so it does not show behind the
                            // quotation rows.
                            rvQuotations.background = null
                            adapter.setNewData(response.body().response)
                        }
                    }
                })
    }

    override fun onDataGet(bean: ReportBean) {
    }
}
