/*
 * Lists a task's candidate quotation items, sorted by severity, and returns the ones the user
 * ticks. initView reads the task number and the previously chosen ids from the intent, builds the
 * presenter and the list, then asks the presenter for candidates. onCandidate fills the adapter.
 * The confirm button calls presenter.startQuotation, and the presenter's onStarted callback
 * broadcasts the ticked items over RxBus before closing the screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.prilevio.car.R
import com.prilevio.car.adapter.ChooseQuotationAdapter
import com.prilevio.car.model.Quotation
import com.prilevio.car.network.mvp.QuotationPresenter
import com.prilevio.car.network.mvp.QuotationPresenterImp
import com.prilevio.car.rxbus.RxBus

import kotlinx.android.synthetic.main.activity_quotation_confirm.*

/**
 * 报价项目
 */
class QuotationConfirmActivity : BaseActivity(), QuotationPresenter.QuotationView {

    private lateinit var taskNo: String
    private lateinit var presenter: QuotationPresenter
    private lateinit var adapter: ChooseQuotationAdapter
    // Replaced in initView by the "ids" extra, then handed to the adapter through setIds.
    private var ids = arrayListOf<String>() //之前已选中的id

    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        presenter = QuotationPresenterImp(taskNo, this, loading)
        // This must run before initRecycleView, which passes ids to the adapter.
        ids = intent.getStringArrayListExtra("ids")
        initToolBar()
        title = "报价项目选择"
        initRecycleView()
        // This is called last because onCandidate writes into the adapter, so the adapter must
        // already exist.
        presenter.getCandidate()
    }

    private fun initRecycleView() {
        adapter = ChooseQuotationAdapter(R.layout.item_site_result_confirm, arrayListOf())
        adapter.setIds(ids)
        rvQuotations.layoutManager = LinearLayoutManager(mActivity)
        rvQuotations.adapter = adapter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quotation_confirm
    }

    // The success flag is not checked. Every item whose selected flag is set is collected in list
    // order and posted under code 23. If nothing is ticked, an empty list is still posted.
    override fun onStarted(success: Boolean) {
        val data = arrayListOf<Quotation>()
        val items: List<Quotation> = adapter.data
        items.forEach {
            if (it.selected) {//勾选的报价项
                data.add(it)
            }
        }
        RxBus.getDefault().post(23, data)
        finish()
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.addBtn -> AddQuotationItemActivity.startActivity(taskNo, mActivity) //新增报价项
            R.id.confirmBtn -> {
                presenter.startQuotation()
            }
        }
    }

    override fun onData(data: MutableList<Quotation>?) {
        TODO("Not yet implemented")
    }

    override fun onCandidate(data: MutableList<Quotation>?) {
        // For null or empty data, a placeholder image becomes the list background and the
        // adapter's data is left unchanged.
        if (data.isNullOrEmpty()) {
            rvQuotations.setBackgroundResource(R.mipmap.img_null)
        } else {
            rvQuotations.background = null
            // Sorts by severityLevel in descending order, so levels 1, 3, 2 become 3, 2, 1.
            data?.sortWith(object : Comparator<Quotation> {
                override fun compare(o1: Quotation, o2: Quotation): Int {
                    return o2.severityLevel - o1.severityLevel
                }
            })
            adapter.setNewData(data)
        }
    }

    override fun onSubmitted(success: Boolean) {
        TODO("Not yet implemented")
    }

    companion object {

        /**
         * These extra keys must match the ones initView reads. taskNo may be null here.
         */
        fun startActivity(taskNo: String?, ids: ArrayList<String>, context: Context) {
            val intent = Intent(context, QuotationConfirmActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            intent.putExtra("ids", ids)
            context.startActivity(intent)
        }
    }
}
