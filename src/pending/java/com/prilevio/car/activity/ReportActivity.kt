/*
 * Previews an inspection report in two tabs, a full-vehicle report and diagnostic feedback, each a
 * fragment paged by a ViewPager. Intent extras choose the task, the starting tab and review mode.
 * The edit button either closes the screen or, once the cached task's inspectionStatus is 2 and
 * the user confirms, posts an amend request. On success that request sets the status back to 1 and
 * broadcasts EDIT_REPORT. The finish button behaves differently depending on the visible tab.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.MyFragmentPagerAdapter
import com.prilevio.car.fragment.DiagnosticReportFragment
import com.prilevio.car.fragment.ReportFragment
import com.prilevio.car.interfaces.OnAlertConfirm
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.rxbus.RxBus
import com.prilevio.car.utils.AppManager
import com.prilevio.car.utils.ParamUtil
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache

import kotlinx.android.synthetic.main.activity_report.*

/**
 *
 * @Description 检测报告
 */

class ReportActivity : BaseActivity() {

    private var taskNo = ""
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        title = "预览报告"
        // Writes isHistory = false through SPUtil each time this screen opens.
        SPUtil.putObject("isHistory", false)
        taskNo = intent.getStringExtra(PARAM_TASK_NO)

        // Titles must be filled before the pager adapter takes the list. Title order matches
        // fragment order: index 0 is the full report and index 1 is diagnostic feedback.
        initTab()
        val fragment = ReportFragment.getInstance(taskNo, TYPE_ALL)
        fragments.add(fragment)
        fragments.add(DiagnosticReportFragment.getInstance(taskNo))
        viewPager.adapter = MyFragmentPagerAdapter(supportFragmentManager, titles, fragments)
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the tab labels come from
        // titles.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.isNestedScrollingEnabled = false
        // A default of 0 opens the full report. Passing 1 opens diagnostic feedback.
        viewPager.currentItem = intent.getIntExtra(PARAM_TYPE, 0)
        // In review mode, INVISIBLE hides the finish button but keeps its space in the layout.
        if (intent.getBooleanExtra(PARAM_FLAG, false)) {
            finishBtn.visibility = View.INVISIBLE
        }
    }


    private fun initTab() {
        titles.add("全车检测")
        titles.add("诊断反馈")
        for (s in titles) {
            tabLayout.addTab(tabLayout.newTab().setText(s))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            R.id.editBtn -> {      //编辑报告
                // Only status 2 on the cached current task triggers the confirm prompt and the
                // amend request. Any other status just closes the screen without a request.
                if (UserCache.getInstance().currentTask().inspectionStatus == 2) {
                    showAlert("此报告已发送给客户,确定要修改它吗？", "确定", OnAlertConfirm { editResult() })
                } else {
                    finish()
                }
            }
            R.id.finishBtn -> {//提交检测结果
                // Index 1 is the diagnostic tab because of the order in which fragments were
                // added.
                if (viewPager.currentItem == 1) {//诊断反馈
                    AppManager.getAppManager().finishActivity(DiagnosticJobsActivity::class.java)
                    finish()
                } else {
                    InspectResultConfirmActivity.startActivity(taskNo, mActivity)
                    finish()
                }
            }
        }
    }

    // Posts category 2 to the amend URL with taskNo filled in. Only on success is the local status
    // reset to 1, so a later edit press skips the prompt. The RxBus post and the close also happen
    // only on success. On failure the screen stays open.
    private fun editResult() {
        val body = ParamUtil.get().addParam("category", 2).build()
        OkGo.post<Base<Any>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}/inspections/amends", taskNo))
                .upRequestBody(body).execute(object : JsonCallback<Base<Any>>(loading) {
                    override fun onSuccess(response: Response<Base<Any>>) {
                        UserCache.getInstance().currentTask().inspectionStatus = 1
                        //修改任务状态
                        RxBus.getDefault().post(29, EDIT_REPORT)
                        finish()
                    }
                })
    }

    companion object {

        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(PARAM_TASK_NO, taskNo)
            context.startActivity(intent)
        }

        /**
         * type is read back as the initial tab index.
         */
        fun startActivity(taskNo: String?, type: Int, context: Context) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(PARAM_TASK_NO, taskNo)
            intent.putExtra(PARAM_TYPE, type)
            context.startActivity(intent)
        }

        /**
         * @param isReview 是否是预览数据
         */
        fun startActivity(taskNo: String?, isReview: Boolean, context: Context) {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra(PARAM_TASK_NO, taskNo)
            intent.putExtra(PARAM_FLAG, isReview)
            context.startActivity(intent)
        }

        /**
         * Posted as the payload with RxBus code 29 after a successful amend.
         */
        const val EDIT_REPORT = 21014
        const val PARAM_TASK_NO = "taskNo"
        const val PARAM_TYPE = "type"
        const val PARAM_FLAG = "isReview"

        /**
         * Passed to ReportFragment to build the first tab.
         */
        val TYPE_ALL = 13398
        val TYPE_CONDITIONER = 205944
        val TYPE_WASH = 18519

    }
}
