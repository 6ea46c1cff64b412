/*
 * Lets the user pick quotation items for a task from a candidate list. initView reads the task
 * number and the given ids, builds the presenter and the adapter, then asks the presenter for
 * candidates. The presenter answers through the QuotationView callbacks. onCandidate fills the
 * list. After confirmation, onStarted posts the selected items on RxBus and closes the screen.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ChooseQuotationAdapter
import com.cyterio.inspectionkit.databinding.ActivityQuotationConfirmBinding
import com.cyterio.inspectionkit.model.Quotation
import com.cyterio.inspectionkit.network.mvp.QuotationPresenter
import com.cyterio.inspectionkit.network.mvp.QuotationPresenterImp
import com.cyterio.inspectionkit.rxbus.RxBus

import java.io.Serializable

class QuotationConfirmActivity : VBaseActivity(), QuotationPresenter.QuotationView {
    private lateinit var taskNo: String
    /**
     * Replaced in initView by the intent extra, before initRecycleView hands it to the adapter.
     */
    private var ids: ArrayList<String> = ArrayList()

    private lateinit var adapter: ChooseQuotationAdapter

    private lateinit var binding: ActivityQuotationConfirmBinding

    private lateinit var presenter: QuotationPresenterImp

    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo").toString()
        // Must be built before getCandidate at the end of initView, since presenter is lateinit.
        presenter = QuotationPresenterImp(taskNo, this, loading)
        // A missing extra falls back to an empty list rather than null.
        ids = intent.getStringArrayListExtra("ids") ?: ArrayList()

        initToolBar()
        setTitle("报价项目选择")
        initRecycleView()
        presenter.getCandidate()
    }

    override fun getRootView(): View {
        binding = ActivityQuotationConfirmBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun initRecycleView() {
        adapter = ChooseQuotationAdapter(R.layout.item_site_result_confirm, ArrayList())
        adapter.setIds(ids)
        binding.rvQuotations.layoutManager = LinearLayoutManager(mActivity)
        binding.rvQuotations.adapter = adapter
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.confirmBtn -> {
                // Only starts the request; the outcome comes back through onStarted.
                presenter.startQuotation()
            }
            R.id.addBtn -> {
                AddQuotationItemActivity.startActivity(taskNo, mActivity)
            }
        }
    }

    override fun onData(data: MutableList<Quotation>?) {
        TODO("Not yet implemented")
    }

    override fun onSubmitted(success: Boolean) {
        TODO("Not yet implemented")
    }

    override fun onStarted(success: Boolean) {
        // This local list shadows the ids field. It keeps the selected items in adapter order, and
        // the success flag is not checked.
        val ids = ArrayList<Quotation>()
        adapter.data.forEach {
            if (it.selected) {
                ids.add(it)
            }
        }
        // Posts event code 23 with the selected Quotation objects, then closes the screen.
        RxBus.getDefault().post(23, ids)
        finish()
    }

    override fun onCandidate(data: MutableList<Quotation>?) {
        // For null or empty data, only the placeholder image is shown, and the adapter keeps
        // whatever it held before.
        if (data.isNullOrEmpty()) {
            binding.rvQuotations.setBackgroundResource(R.mipmap.img_null)
        } else {
            binding.rvQuotations.background = null
            // Sorts the presenter's list in place by descending severityLevel, for example 1, 3, 2
            // → 3, 2, 1. Equal levels keep their order.
            data.sortBy {
                -it.severityLevel
            }
            adapter.setNewData(data)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the presenter once the screen is destroyed.
        presenter.clear()
    }

    companion object {
        fun startActivity(taskNo: String?, ids: ArrayList<String>, context: Context) {
            val intent = Intent(context, QuotationConfirmActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            // Cast so the Serializable putExtra overload is used; initView reads it back with
            // getStringArrayListExtra.
            intent.putExtra("ids", ids as Serializable)
            context.startActivity(intent)
        }
    }
}
