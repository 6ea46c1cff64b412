/*
 * Runs the vehicle pre-inspection screen for one task number, taken from the "taskNo" extra that
 * startActivity sets. That number is passed to the presenter, to the dashboard photo fragment and
 * to the AI page context. The dashboard fragment fills container fragment1 and the facade photo
 * fragment fills fragment2. Before leaving the screen or opening the report, the code checks
 * dashImgState in the activity's OrderViewModel and the facade fragment's upload status. binding
 * is assigned in getRootView, so that call must come before initView registers the click
 * listeners.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityPreinspectionBinding
import com.cyterio.inspectionkit.fragment.DashboardFragment
import com.cyterio.inspectionkit.fragment.FacadeFragment
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.network.ai.AiPageContext
import com.cyterio.inspectionkit.network.ai.AiPageContextProvider
import com.cyterio.inspectionkit.network.mvp.MissionPresenter
import com.cyterio.inspectionkit.network.mvp.MissionPresenterImp
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view_model.OrderViewModel

class PreInspectionActivity : VBaseActivity(), MissionPresenter.MissionView, View.OnClickListener {

    companion object {
        fun startActivity(taskNo: String?, context: Context?) {
            val intent = Intent(context, PreInspectionActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context?.startActivity(intent)
        }
    }

    private lateinit var presenter: MissionPresenterImp
    private lateinit var taskNo: String
    private var faced: FacadeFragment? = null
    private var dashBoard: DashboardFragment? = null
    private lateinit var viewModel: OrderViewModel
    private lateinit var binding: ActivityPreinspectionBinding

    override fun initView(onSaveInstance: Bundle?) {
        // The provider is a lambda, so the page context is built each time it is asked for and
        // uses the current taskNo.
        AiContextManager.bind(this, AiPageContextProvider { getAiPageContext() })
        viewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
        taskNo = intent.getStringExtra("taskNo").toString()
        setRightIcon(R.mipmap.icon_right_point)
        initToolBar()
        title = "接车预检"
        // This activity is passed in as the MissionView, so the presenter reports a cancelled task
        // back through onCanceled.
        presenter = MissionPresenterImp(loading, taskNo, this)
        // Fragments are only created on first launch. After recreation the facade fragment is
        // looked up again by its tag.
        if (onSaveInstance == null) {
            dashBoard = DashboardFragment.newInstance(taskNo)
            faced = FacadeFragment.newInstance("preInspection")
            supportFragmentManager.beginTransaction().add(R.id.fragment1, dashBoard!!, "dashBoard")
                .commit()
            supportFragmentManager.beginTransaction().add(R.id.fragment2, faced!!, "faced")
                .commit()
        } else {
            // After recreation dashBoard stays null and only faced is restored. A failed cast
            // leaves faced null, and the checks below then treat the facade photos as having none
            // and having nothing pending.
            faced = supportFragmentManager.findFragmentByTag("faced") as? FacadeFragment
        }
        binding.previewBtn.setOnClickListener(this)
        setRightClick(this)
        // Goes through onBackPressed, so this button gets the same upload warnings as the system
        // back key.
        binding.moreBtn.delayClick { onBackPressed() }
    }

    override fun getRootView(): View {
        binding = ActivityPreinspectionBinding.inflate(layoutInflater)
        return binding.root
    }

    private fun getAiPageContext(): AiPageContext? {
        // A blank task number means there is no page context to report.
        if (taskNo.isBlank()) return null
        return AiPageContext(
            "pre_inspection",
            mapOf("taskNo" to taskNo)
        )
    }

    /**
     * MissionView callback that closes the screen once the presenter reports the cancel.
     */
    override fun onCanceled(tag: String?) {
        finish()
    }

    override fun onBackPressed() {
        // The dashboard check comes first. When dashImgState is 1 or 3 only its alert is shown,
        // even if facade uploads are also pending. Confirming either alert calls
        // super.onBackPressed directly, so the checks are not run again.
        if (viewModel.dashImgState.value == 1 || viewModel.dashImgState.value == 3) {
            showAlert("仪表盘照片未上传成功,确定要关闭页面吗？", "确定") {
                super.onBackPressed()
            }
        } else if (faced != null && !faced!!.finishedAll()) {
            showAlert("有外观照片未上传成功,确定要关闭页面吗？", "确定") {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the presenter can release its work along with the screen.
        presenter.clear()
    }

    override fun onClick(v: View) {
        // Rapid repeat taps on the same view are dropped.
        if (isFastClick(v)) return
        when (v.id) {
            R.id.ivRight -> {
                IOSAlertView.Builder()
                    .setStyle(IOSAlertView.Style.ActionSheet)
                    .setContext(this)
                    .setTitle(null)
                    .setDestructive("取消接车预检")
                    .setCancelText("关闭")
                    .setMessage(null)
                    .setOnItemClickListener { _, position ->
                        if (position >= 0) {
                            showAlert("确定要取消预检吗？", "确定") {
                                presenter.cancelMission("pre-inspections")
                            }
                        }
                    }
                    .build()
                    .show()
            }
            R.id.previewBtn -> {
                val fields = appCache.getStoreConfig()?.app?.orderFlow?.fields
                // States 1 and 3 block the preview in every case. State 0 blocks it only when the
                // store config requires a dashboard photo. For example, state 2 passes, and state
                // 0 also passes when the config is missing or does not require the photo.
                if (viewModel.dashImgState.value != 1 && viewModel.dashImgState.value != 3) {
                    // 检查必填项
                    if (fields?.requiredDashBoard() == true && viewModel.dashImgState.value == 0) {
                        showTips("请上传仪表盘照片")
                        return
                    }
                } else {
                    showTips("仪表盘照片未上传")
                    return
                }
                
                // If faced is null, hasMedias() != true is true, so a required facade photo counts
                // as absent.
                if (fields?.requiredFaced() == true && faced?.hasMedias() != true) {
                    showTips("请上传外观照片")
                    return
                }
                if (faced != null && !faced!!.finishedAll()) {
                    showTips("有外观照片正在上传")
                    return
                }

                // Opens the report only after every dashboard and facade check above has passed.
                PreCheckReportActivity.startActivity(mActivity)
            }
        }
    }
}
