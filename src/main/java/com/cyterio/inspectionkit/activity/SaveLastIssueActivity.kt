/*
 * Shows the issues left over on an inspection task, most severe first, and lets the user either
 * confirm them or skip ahead. initView reads the task number, builds a ConstructItemImp with this
 * activity as its view and asks it for the confirm jobs. The onJobsList callback then requests the
 * item list, and onItemList fills the adapter. Confirming posts to the server, saves the adapter's
 * list under "oldIssues", opens the delivery check and closes this screen. Skipping opens
 * ConstructItemActivity instead.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.UnDealIssueAdapter
import com.cyterio.inspectionkit.model.ConstructItemOrg
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.Convert
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.network.mvp.ConstructItemImp
import com.cyterio.inspectionkit.network.mvp.ConstructJobPresenter
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.databinding.ActivityConfirmLastIsuueBinding

class SaveLastIssueActivity : BaseActivity(), ConstructJobPresenter.JobsView {
    private var taskNo = ""
    private lateinit var jobImp: ConstructItemImp
    private lateinit var adapter: UnDealIssueAdapter
    /**
     * The binding is taken from the first child of the content view, so it must not be read before
     * a layout has been placed there; initView() is the first code to touch it.
     */
    private val binding by lazy { ActivityConfirmLastIsuueBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0)) }

    override fun onDestroy() {
        super.onDestroy()
        // jobImp is lateinit, so this relies on initView having assigned it.
        jobImp.clear()
    }

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("确认遗留")
        // If the extra is missing, toString on the null result gives the text "null", not an empty
        // string.
        taskNo = intent.getStringExtra("taskNo").toString()
        jobImp = ConstructItemImp(loading, taskNo, this)
        // The adapter must exist before the fetch starts, because onItemList writes into it.
        initView()
        jobImp.getConfirmJobs(true)
    }

    private fun initView() {
        adapter = UnDealIssueAdapter(R.layout.item_undeal_issue, arrayListOf(), isReport = false)
        binding.rvOldIssue.addItemDecoration(RecycleViewDivider(mActivity, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(20f), Color.parseColor("#f5f5f5")))
        binding.rvOldIssue.layoutManager = LinearLayoutManager(mActivity)
        binding.rvOldIssue.adapter = adapter
    }


    override fun onItemList(data: MutableList<ConstructItemOrg>) {
        if (data.isEmpty()) {
            // An empty result only swaps in the placeholder background; whatever the adapter
            // already holds stays in place.
            binding.rvOldIssue.setBackgroundResource(R.mipmap.img_null)
        } else {
            binding.rvOldIssue.background = null
            // The list is sorted by the sum of the two levels, highest first. For example, an item
            // with 2+3=5 comes before one with 1+1=2.
            data.sortWith { o1, o2 -> (o2.abnormalLevel + o2.severityLevel) - (o1.abnormalLevel + o1.severityLevel) }
            adapter.setNewData(data)
        }
    }

    override fun onJobsList(data: MutableList<ConstructJob>) {
        // Items are requested only once the job list has come back, so the two loads run one after
        // the other.
        jobImp.getItemList(true)
    }

    override fun onItemsCommitted(result: MutableList<ConstructJob>?) {

    }

    private fun confirmIssue() {
        val request = OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/confirm-pending-issues", taskNo))
        request.execute(object : JsonCallback<Base<Any>>(loading) {
            override fun onSuccess(response: Response<Base<Any>>) {
                // The JSON is built from the adapter's current list, so it keeps the sorted order
                // shown on screen, and it is written before the next screen starts.
                SPUtil.putModel("oldIssues", Convert.toJson(adapter.data))
                DeliveryCheckActivity.startActivity(mActivity)
                finish()
            }
        })
    }

    fun onBtnClick(view: View?) {
        when (view?.id) {
            R.id.mainBtn -> {
                confirmIssue()
            }
            R.id.skipBtn -> {
                ConstructItemActivity.startActivity(taskNo, mActivity)
                // Besides finishing itself, this screen asks AppManager to finish
                // ConstructReportActivity.
                AppManager.getAppManager().finishActivity(ConstructReportActivity::class.java)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_confirm_last_isuue
    }

    companion object {
        /**
         * vin is put into the intent, but this activity reads only taskNo.
         */
        fun startActivity(taskNo: String?, vin: String?, context: Context) {
            val intent = Intent(context, SaveLastIssueActivity::class.java)
            intent.putExtra("vin", vin)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }

}
