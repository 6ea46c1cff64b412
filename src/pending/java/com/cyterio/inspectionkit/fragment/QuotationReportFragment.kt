/*
 * Shows the quotations of one inspection task in a list. The task number comes from the arguments
 * built by newInstance and is read when the view is created, where the presenter and adapter are
 * also set up and the presenter is asked for "quotation" report data. The quotation list itself is
 * fetched on the first resume, guarded by isLoad so later resumes don't repeat it. The result
 * either fills the adapter or, when empty, opens QuotationConfirmActivity and shows the img_null
 * background.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.QuotationConfirmActivity
import com.cyterio.inspectionkit.adapter.QuotationsAdapter
import com.cyterio.inspectionkit.databinding.FragmentQuotationReportBinding
import com.cyterio.inspectionkit.model.ReportBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.network.mvp.ReportPresenter
import com.cyterio.inspectionkit.network.mvp.ReportPresenterImp
import com.cyterio.inspectionkit.utils.URLUtils

class QuotationReportFragment : LazyFragment(), ReportPresenter.ReportView {

    private lateinit var adapter: QuotationsAdapter
    private lateinit var presenter: ReportPresenterImp
    /**
     * Null when the arguments carry no task number, and then passed as-is into the URL template.
     */
    private var taskNo: String? = null

    private lateinit var binding: FragmentQuotationReportBinding

    override fun getLayoutResId(): Int {
        return R.layout.fragment_quotation_report
    }

    override fun finishCreateView(state: Bundle?) {
        binding = FragmentQuotationReportBinding.bind(requireView())
        // Only assigns taskNo when the argument is present, so a missing key leaves it null.
        arguments?.getString(ARG_PARAM1)?.also {
            taskNo = it
        }
        presenter = ReportPresenterImp(loading, this)
        adapter = QuotationsAdapter(mActivity)
        binding.rvQuotations.layoutManager = LinearLayoutManager(mActivity)
        binding.rvQuotations.adapter = adapter
        presenter.getReportData("quotation")
    }

    companion object {
        private const val ARG_PARAM1 = "taskNo"

        fun newInstance(taskNo: String?) =
            QuotationReportFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, taskNo)
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // presenter is lateinit, so this relies on finishCreateView having run first.
        presenter.clear()
    }

    override fun onEdit() {
        TODO("Not yet implemented")
    }


    override fun onDataGet(bean: ReportBean) {

    }

    override fun onFinished(msg: String) {

    }

    override fun onResume() {
        super.onResume()
        if (!isLoad) {
            getData()
            isLoad = true
        }
    }

    private fun getData() {
        ZCOkGo.get(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/quotations", taskNo))
            .execute(object : JsonCallback(loading) {
                override fun onSuccess(response: Response<*>) {
                    // Skips the update once the fragment has no context, since the response can
                    // arrive after it has been detached.
                    if (context != null) {
                        val bean = (response.body() as Base).response as List<*>?
                        if (bean?.isNotEmpty() == true) {
                            binding.rvQuotations.background = null
                            adapter.setNewData(bean)
                        } else {
                            QuotationConfirmActivity.startActivity(taskNo, arrayListOf(), mActivity)
                            binding.rvQuotations.setBackgroundResource(R.mipmap.img_null)
                        }
                    }
                }
            })
    }

}
