/*
 * Lists the repair items of one task for the user to confirm and, on confirm, marks the task's
 * inspection finished. initView builds a ConstructItemImp presenter for the task number and asks
 * it for the items. The presenter answers through the JobsView callbacks, and only onItemList acts
 * on its answer. Confirming posts to the finish endpoint, updates the cached task, notifies RxBus
 * listeners and moves on to the QR code screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.ConfirmSiteResultAdapter
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ConstructItemImp
import com.prilevio.car.network.mvp.ConstructJobPresenter
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.activity_inspect_result_confirm.*

class InspectResultConfirmActivity : BaseActivity(), ConstructJobPresenter.JobsView,
    BaseQuickAdapter.OnItemChildClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_inspect_result_confirm
    }

    companion object {
        fun startActivity(taskNo: String, context: Context) {
            val i = Intent(context, InspectResultConfirmActivity::class.java)
            // The task number travels as the "taskNo" extra read in initView.
            i.putExtra("taskNo", taskNo)
            context.startActivity(i)
        }
    }

    private var taskNo: String = ""


    override fun initView(onSaveInstance: Bundle?) {
        taskNo = intent.getStringExtra("taskNo")
        // The loading view and this activity are handed to the presenter, which reports back
        // through onItemList.
        presenter = ConstructItemImp(loading, taskNo, this)
        initToolBar()
        title = "报修项目确认"

        presenter.getItemList(false)
        // The adapter starts empty, and onItemList fills it.
        adapter = ConfirmSiteResultAdapter(R.layout.item_site_result_confirm, mutableListOf())
        rvIssueSite.layoutManager = LinearLayoutManager(mActivity)
        rvIssueSite.adapter = adapter

        adapter.onItemChildClickListener = this

    }

    private lateinit var presenter: ConstructJobPresenter
    private lateinit var adapter: ConfirmSiteResultAdapter

    override fun onCommited() {

    }


    fun onBtnClick(view: View) {
        when (view.id) {
            // These ids come from the inspectionkit module's R, so the layout's buttons must carry
            // those ids.
            com.cyterio.inspectionkit.R.id.cancelBtn -> finish()
            com.cyterio.inspectionkit.R.id.confirmBtn -> finishInspect()
        }
    }

    private fun finishInspect() {
        // category 2 is the only field in the body of the finish request.
        val body = ParamUtil.get()
            .addParam("category", 2)
            .build()
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/finish", taskNo))
            .upRequestBody(body)
            .execute(object : JsonCallback<Base<Any>>(loading) {
                override fun onSuccess(response: Response<Base<Any>>) {
                    // Status 2 is the value HistoryReportActivity checks to show a stage's report
                    // tab.
                    UserCache.instance.currentTask().inspectionStatus = 2
                    UserCache.instance.currentTask().diagnosticStatus = 2
                    // Listeners subscribed to RxBus receive event 29. NormalInspectActivity is
                    // then closed and this screen finishes too, leaving the QR code screen opened
                    // with taskNo and 2.
                    RxBus.getDefault().post(29)
                    AppManager.getAppManager().finishActivity(NormalInspectActivity::class.java)
                    QRCodeActivity.startActivity(taskNo, 2, mActivity)
                    finish()
                }
            })
    }

    override fun onItemList(data: MutableList<ConstructItemOrg>) {
        if (data.isEmpty()) {
            // An empty result shows a placeholder image as the list background instead of rows.
            rvIssueSite.setBackgroundResource(R.mipmap.img_null)
        } else {
            rvIssueSite.background = null
            adapter.setNewData(data)
        }
    }

    // Required by JobsView but has no effect here, as with onCommited and onItemChildClick.
    override fun onJobsList(data: MutableList<ConstructJob>?) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }
}
