/*
 * Shows the pre-check screen for one task. It stacks a dashboard fragment and a facade fragment,
 * both built from the task number, and offers preview and cancel buttons. Preview opens the report
 * only after a dashboard image URL has been saved in preferences.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prilevio.car.R
import com.prilevio.car.fragment.DashboardFragment
import com.prilevio.car.fragment.FacadeFragment
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.ViewUtils

class CarPreCheckActivity : BaseActivity() {
    private lateinit var taskNo: String

    companion object {
        private var PHOTO_SAVE_PATH = ""
        /**
         * After launching the screen, this also stores sticker type 0 in preferences.
         */
        fun startActivity(taskNo: String?, context: Context) {
            val intent = Intent(context, CarPreCheckActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            SPUtil.putObject("sticker_type", 0)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_car_pre_check
    }

    override fun initView(onSaveInstance: Bundle?) {
        // The extra must be present and non-null, because assigning a null platform string to this
        // non-null property throws.
        taskNo = intent.getStringExtra("taskNo")
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("接车预检")
        val dashBoardFragment = DashboardFragment.newInstance(taskNo)
        val facadeFragment = FacadeFragment.newInstance(taskNo)
        // On recreation the fragment manager restores both fragments itself, so the two instances
        // built above go unused.
        if (onSaveInstance == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragment1, dashBoardFragment, "dashBoard").commit()
            supportFragmentManager.beginTransaction().add(R.id.fragment2, facadeFragment, "faced").commit()
        }
    }

    fun onBtnClick(v: View) {
        when (v.id) {
            com.cyterio.inspectionkit.R.id.previewBtn -> {
                // A missing or empty saved dashboard image URL blocks the report and shows a toast
                // instead.
                val imageUrl = SPUtil.getObject("dashboardImgUrl", "")
                if (imageUrl.isNullOrEmpty()) {
                    ViewUtils.showToastInfo("请先拍摄仪表盘照片")
                } else {
                    PreCheckReportActivity.startActivity(taskNo, mActivity)
                }
            }
            com.cyterio.inspectionkit.R.id.cancelBtn -> {
                finish()
            }
        }
    }
}
