/*
 * Runs the pre-check screen for one task: the task number from the launching intent goes to a
 * mission presenter and to two fragments placed in fragment1 and fragment2. Leaving the screen or
 * opening the report preview first checks the activity-scoped OrderViewModel, using dashImgState
 * for the dashboard photo and finishedAll for the exterior photos. The toolbar's right icon opens
 * an action sheet that can cancel the task through the presenter, whose onCanceled callback closes
 * the screen.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityCarPreCheckBinding
import com.cyterio.inspectionkit.fragment.DashboardFragment
import com.cyterio.inspectionkit.fragment.FacadeFragment
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.network.mvp.MissionPresenter
import com.cyterio.inspectionkit.network.mvp.MissionPresenterImp
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view_model.OrderViewModel

class CarPreCheckActivity : VBaseActivity(), MissionPresenter.MissionView, View.OnClickListener {

    private lateinit var presenter: MissionPresenterImp
    private lateinit var binding: ActivityCarPreCheckBinding
    private lateinit var taskNo: String
    private var dashBoard: DashboardFragment? = null
    private var faced: FacadeFragment? = null
    private lateinit var viewModel: OrderViewModel

    companion object {

        private var PHOTO_SAVE_PATH = ""
        /**
         * Puts the task number in the "taskNo" extra, then stores 4 under "inspectionType" and 0
         * under "sticker_type" in SPUtil.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, CarPreCheckActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            SPUtil.putObject("inspectionType", 4)
            SPUtil.putObject("sticker_type", 0)
        }

    }

    override fun initView(onSaveInstance: Bundle?) {
        viewModel = ViewModelProvider(this)[OrderViewModel::class.java]
        // A missing extra becomes the text "null", because calling toString on a null String?
        // returns that text.
        taskNo = intent.getStringExtra("taskNo").toString()
        setRightIcon(R.mipmap.icon_right_point)
        initToolBar()
        setTitle("接车预检")
        // Must follow the taskNo assignment, since the presenter receives the task number here.
        presenter = MissionPresenterImp(loading, taskNo, this)

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them, so dashBoard and faced stay null then.
        if (onSaveInstance == null) {
            dashBoard = DashboardFragment.newInstance(taskNo)
            faced = FacadeFragment.newInstance(taskNo)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment1, dashBoard!!, "dashBoard").commit()
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment2, faced!!, "faced").commit()
        }

        binding.previewBtn.setOnClickListener(this)
        setRightClick(this)

        binding.moreBtn.delayClick {
            onBackPressed()
        }
    }

    /**
     * binding is assigned only here, so this must run before initView reads binding.previewBtn and
     * binding.moreBtn.
     */
    override fun getRootView(): View {
        binding = ActivityCarPreCheckBinding.inflate(layoutInflater)

        return binding.root
    }

    /**
     * Any presenter cancel callback closes the screen, whatever its tag.
     */
    override fun onCanceled(tag: String) = finish()

    override fun onBackPressed() {

        // A dashboard state of 1 or 3 asks for confirmation before leaving; a null state skips
        // this check.
        if (viewModel.dashImgState.value == 1 || viewModel.dashImgState.value == 3) {
            // show pop dialog
            showAlert("仪表盘照片未上传成功,确定要关闭页面吗？", "确定") {
                super.onBackPressed()
            }
            return
        }
        // Exits at once only when the view model reports every exterior photo done; otherwise it
        // asks for confirmation.
        if (viewModel.finishedAll()) {
            super.onBackPressed()
        } else {
            showAlert("有外观照片未上传成功,确定要关闭页面吗？", "确定") {
                super.onBackPressed()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.clear()
    }

    override fun onClick(v: View) {
        if (isFastClick(v)) return
        when (v.id) {
            R.id.ivRight -> {
                IOSAlertView.Builder()
                    .setStyle(IOSAlertView.Style.ActionSheet)
                    .setContext(this)
                    .setDestructive("取消接车预检")
                    .setTitle(null)
                    .setCancelText("关闭")
                    .setMessage(null).setOnItemClickListener { _: Any?, position: Int ->
                        run {
                            // Only a non-negative item position opens the confirmation, and only
                            // confirming it calls the presenter.
                            if (position >= 0) showAlert("确定要取消预检吗？", "确定") {
                                presenter.cancelMission("pre-inspections")
                            }
                        }

                    }
                    .build()
                    .show()
            }

            // Uses the same two checks as back navigation, but shows a tip and stays on the screen
            // instead of offering to leave.
            R.id.previewBtn -> {
                // preview is only allowed once all photos are uploaded
                if (viewModel.dashImgState.value == 1 || viewModel.dashImgState.value == 3) {
                    showTips("仪表盘照片未上传")
                    return
                }
                if (viewModel.finishedAll()) {
                    PreCheckReportActivity.startActivity(mActivity)
                } else {
                    showTips("有外观照片未上传成功")
                }
            }
        }
    }

}
