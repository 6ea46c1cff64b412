/*
 * Shows and edits the quotation list for one task, taken from the "taskNo" extra. On start the
 * presenter fetches submitted data, and onData then shows it, restores a local draft, or opens
 * QuotationConfirmActivity when neither exists. Bus events replace the list, add or replace a part
 * of the clicked quotation, or add a quotation. Confirm submits the list, first calling
 * startQuotation when the task's quotationStatus is 2. A finished submission closes the screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.prilevio.car.R
import com.prilevio.car.adapter.QuotationsAdapter
import com.prilevio.car.dialog.InputDialog
import com.prilevio.car.interfaces.OnInputConfirm
import com.prilevio.car.model.Quotation
import com.prilevio.car.model.QuotationParts
import com.prilevio.car.network.Convert
import com.prilevio.car.network.mvp.QuotationPresenter
import com.prilevio.car.network.mvp.QuotationPresenterImp
import com.prilevio.car.rxbus.RxBusEvent
import com.prilevio.car.rxbus.Subscribe
import com.prilevio.car.rxbus.ThreadMode
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_price_form.*

class QuotationActivity : BaseActivity(), BaseQuickAdapter.OnItemChildClickListener, QuotationPresenter.QuotationView {
    private lateinit var presenter: QuotationPresenter
    private lateinit var adapter: QuotationsAdapter
    private lateinit var taskNo: String
    // Index of the last row whose child view was clicked. Event 27 writes into this row, so a
    // click must set it before that event arrives.
    var clickPos: Int = 0

    companion object {
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, QuotationActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
        val savedIds = arrayListOf<Int>()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_price_form
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setRightText("添加项目")
        setTitle("报价单")
        taskNo=intent.getStringExtra("taskNo")
        presenter = QuotationPresenterImp(taskNo, this, loading)
        adapter = QuotationsAdapter(mActivity)
        rvQuotations.layoutManager = LinearLayoutManager(mActivity)
        rvQuotations.adapter = adapter
        adapter.onItemChildClickListener = this
        presenter.getSubmittedData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: RxBusEvent) {
        when (event.what) {
            23 -> {
                // Event 23 replaces the whole list. An empty list shows the placeholder image
                // instead of a blank view.
                val list = event.o as List<Quotation>
                if (list.isNotEmpty()) {

                    rvQuotations.background = null;
                } else {
                    rvQuotations.setBackgroundResource(R.mipmap.img_null);
                }
                adapter.setNewData(list)
                countNumber.text = "项目:共" + adapter.data.size + "个"
                calculateFee()
            }
            27 -> {
                val parts = event.o as QuotationParts
                val index = parts.index
                // replace the edited part when its index is in range, otherwise append it
                if (parts.index < 0 || index >= adapter.data[clickPos].details?.size ?: 0)
                    adapter.data[clickPos].details?.add(parts)
                else
                    adapter.data[clickPos].details?.set(parts.index, parts)
                adapter.notifyItemChanged(clickPos)
            }
            31 -> {
                // startQuotation's callback, onStarted, submits adapter.data as it stands when
                // that callback runs.
                presenter.startQuotation()
                val data = event.o as Quotation
                adapter.addData(data)
            }
        }
    }

    private fun calculateFee() {
        // Sums manHourCost over all rows, so costs of 100 and 250 show 350.
        val sum = adapter.data.sumBy { it.manHourCost }
        costFee.text = "工时:合计" + sum + "元"
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.saveBtn -> {
                if (adapter.data.isNotEmpty()) {
                    val json = Convert.toJson(adapter.data)
                    // The draft key is taskNo plus the class name from
                    // QuotationActivity.javaClass. Here that expression refers to the companion
                    // object. The same expression appears in showTipsDialog and onData, so all
                    // three must stay identical or drafts will not be found.
                    SPUtil.putObject(taskNo+QuotationActivity.javaClass.name,json)
                    finish()
                } else {
                    ViewUtils.showToastInfo("无可保存项目")
                }
            }
            R.id.confirmBtn -> {
                if (adapter.data.isEmpty()){
                    ViewUtils.showToastInfo("报价单不能为空")
                }else{
                    // Status 2 runs startQuotation first, and submission follows in onStarted. Any
                    // other status submits directly.
                    if (UserCache.getInstance().currentTask().quotationStatus == 2) {
                        presenter.startQuotation()
                    }else{
                        presenter.submitData(adapter.data)
                    }
                }
            }
            R.id.tvRight -> {
                // Passes the ids already in the list to the selection screen.
                val oldIds = adapter.oldIds
                QuotationConfirmActivity.startActivity(taskNo, oldIds, mActivity)
            }
        }
    }

    override fun onItemChildClick(adp: BaseQuickAdapter<*, *>?, view: View?, pos: Int) {
        val bean = adapter.data[pos]
        clickPos = pos
        when (view?.id) {
            R.id.costFee -> {
                val confirm = object : OnInputConfirm {
                    override fun onConfirm(s: String) {
                        // toInt throws on text that is not a whole number.
                        bean.manHourCost = s.toInt()
                        adapter.setData(pos, bean)
                        calculateFee()
                    }
                }
                InputDialog(mActivity, "", 1, confirm).show()
            }
        }
    }

    private fun showTipsDialog() {
        AlertView("提示", "是否保存当前项目,并关闭页面？", "取消", arrayOf("保存"), null, mActivity, AlertView.Style.Alert, object : OnItemClickListener {
            override fun onItemClick(o: Any?, i: Int) {
                // Index 0 is the only extra button, "保存". Any other index closes without saving.
                if (i == 0) {
                    val json = Convert.toJson(adapter.data)
                    SPUtil.putObject(taskNo+QuotationActivity.javaClass.name,json)
                    finish()
                } else {
                    finish()
                }
            }
        }).show()
    }

    override fun onData(data: MutableList<Quotation>?) {
        // No submitted data, so the screen falls back to the draft stored under the same key that
        // save uses.
        if (data.isNullOrEmpty()) {
            val json = SPUtil.getObject(taskNo+QuotationActivity.javaClass.name, "")
            if (json.isNotEmpty()) {
                val list = Convert.fromJson<ArrayList<Quotation>>(json, object : TypeToken<ArrayList<Quotation>>() {}.type)
                adapter.setNewData(list)
                if (adapter.data.isNotEmpty()) {
                    rvQuotations.background = null;
                } else {
                    rvQuotations.setBackgroundResource(R.mipmap.img_null);
                }
                countNumber.text = "项目:共" + adapter.data.size + "个"
                calculateFee()
            }else{
                // With no draft either, the selection screen opens with an empty id list so items
                // can be chosen.
                val list = arrayListOf<String>()
                QuotationConfirmActivity.startActivity(taskNo, list, mActivity);
                rvQuotations.setBackgroundResource(R.mipmap.img_null)
            }
        } else {
            // Submitted data exists: saving a draft is hidden and confirm becomes a modification.
            saveBtn.visibility=View.GONE
            confirmBtn.text="修改报价"
            rvQuotations.background = null;
            adapter.setNewData(data)
            countNumber.text = "项目:共" + adapter.data.size + "个"
            calculateFee()
        }
    }

    override fun onSubmitted(success: Boolean) {
        // Closes whether or not the submission succeeded.
        finish()
    }

    override fun onStarted(success: Boolean) {
        // Submits regardless of the success flag.
        presenter.submitData(adapter.data)
    }

    override fun onBackPressed() {
        // Offers to save only while drafts can still be saved, meaning the save button is visible
        // and the list is not empty.
        if (adapter.data.isNotEmpty() && saveBtn.visibility == View.VISIBLE)
            showTipsDialog()
        else
            finish()
    }

    override fun onCandidate(datas: MutableList<Quotation>?) {
        TODO("Not yet implemented")
    }

}
