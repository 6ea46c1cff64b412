/*
 * Shows the pending issues of one inspection task and lets the user either accept them or return
 * to editing. Setup builds a ConstructItemImp for the task number with this activity as its view,
 * prepares the list, then asks for confirm jobs. When the job list arrives, it only triggers the
 * item request, and the item callback sorts and displays the issues. Confirming posts to the
 * server and, only on success, stores the displayed issues as JSON under "oldIssues" before
 * opening the delivery check screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.UnDealIssueAdapter
import com.prilevio.car.model.ConstructItemOrg
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.network.Base
import com.prilevio.car.network.Convert
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.network.mvp.ConstructItemImp
import com.prilevio.car.network.mvp.ConstructJobPresenter
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.view.RecycleViewDivider
import kotlinx.android.synthetic.main.activity_confirm_last_isuue.*

class SaveLastIssueActivity : BaseActivity(), ConstructJobPresenter.JobsView {

    // Created in initView from the loading view, the task number and this activity as JobsView. It
    // is lateinit, so it must exist before any callback tries to use it.
    private lateinit var jobImp: ConstructItemImp
    private lateinit var adapter: UnDealIssueAdapter
    // Filled from the "taskNo" extra in initView. It fills the URL template in confirmIssue and is
    // passed on to both next screens.
    private var taskNo = ""

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("确认遗留")

        taskNo = intent.getStringExtra("taskNo")

        jobImp = ConstructItemImp(loading, taskNo,this)

        // The adapter is lateinit and onItemList writes into it, so it is created here before the
        // first request starts.
        initView()
        jobImp.getConfirmJobs()
    }

    private fun initView() {
        adapter = UnDealIssueAdapter(R.layout.item_undeal_issue, mutableListOf(), false)
        // Issue cards are spaced by 20 dp converted to pixels, drawn in a light grey.
        rvOldIssue.addItemDecoration(
            RecycleViewDivider(
                mActivity,
                LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(20f),
                Color.parseColor("#f5f5f5")
            )
        )

        rvOldIssue.layoutManager = LinearLayoutManager(mActivity)
        rvOldIssue.adapter = adapter
    }


    override fun getLayoutId() = R.layout.activity_confirm_last_isuue

    override fun onItemList(data: MutableList<ConstructItemOrg>) {
        if (data.isEmpty()) {
            // An empty result shows a placeholder image as the list background and leaves the
            // adapter's current data untouched.
            rvOldIssue.setBackgroundResource(R.mipmap.img_null)
        } else {
            // This clears any placeholder left from an earlier empty result. The sort below is
            // descending by severityLevel plus abnormalLevel and reorders the received list in
            // place. For example, with sums 3 for issue1 and 1 for issue2, the comparator returns
            // 1 - 3 = -2, so the sum-3 issue comes first. Equal sums return 0 and keep their order
            // because sortWith is stable.
            rvOldIssue.background = null

            // most severe issues first
            data.sortWith(Comparator { issue1, issue2 ->
                issue2.severityLevel + issue2.abnormalLevel - (issue1.abnormalLevel + issue1.severityLevel)
            })

            adapter.setNewData(data)
        }
    }

    private fun confirmIssue() {
       OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/delivery-checks/confirm-pending-issues",taskNo))
           .execute(object : JsonCallback<Base<Any>>(loading) {

               override fun onSuccess(response: Response<Base<Any>>) {
                    // The issues are saved as the adapter holds them, in sorted order, and only
                    // after the server accepted the confirmation.
                    SPUtil.putModel("oldIssues", Convert.toJson(adapter.data))
                   DeliveryCheckActivity.startActivity(taskNo, mActivity)
                   finish()
               }
           })
    }

    fun onBtnClick(view: View?) {
        when (view?.id) {
            // Editing opens the construct list with the task number and the "vin" extra. It also
            // closes the ConstructReportActivity tracked by AppManager as well as this screen.
            com.cyterio.inspectionkit.R.id.editBtn -> {
                val vin = intent.getStringExtra("vin")
                ConstructListActivity.startActivity(taskNo, vin, mActivity)
                AppManager.getAppManager().finishActivity(ConstructReportActivity::class.java)
                finish()
            }

            com.cyterio.inspectionkit.R.id.confirmBtn -> {
                confirmIssue()
            }
        }
    }

    // Left empty; this screen submits through confirmIssue instead.
    override fun onCommited() {

    }

    // The job list itself is ignored. Its arrival only triggers getItemList(true).
    override fun onJobsList(data: MutableList<ConstructJob>) {
        jobImp.getItemList(true)
    }

    companion object {
        /**
         * Either extra may be null. taskNo is read back in initView, and vin is read only when the
         * edit button is pressed.
         */
        fun startActivity(taskNo: String?, vin: String?, context: Context) {
            val intent = Intent(context, SaveLastIssueActivity::class.java)
            intent.putExtra("vin", vin)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }
    }
}
