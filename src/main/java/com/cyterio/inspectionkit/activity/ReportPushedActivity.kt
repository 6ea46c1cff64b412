/*
 * Shows the success screen after a submission or report push, with a looping wave animation and
 * buttons whose text and targets depend on the integer type from the intent. initView reads the
 * type and sets up the views, onClick routes each button by that same type, and onBackPressed
 * reuses the back-button branch. binding is lateinit and assigned only in getRootView, so any use
 * before that call throws.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityReportPushBinding
import com.cyterio.inspectionkit.utils.ScreenUtils

/**
 * 提交成功&&报告推送成功提示页
 */
class ReportPushedActivity : VBaseActivity(), View.OnClickListener {

    private lateinit var binding: ActivityReportPushBinding

    override fun onBackPressed() {
        onClick(binding.backBtn)
    }

    override fun initView(onSaveInstance: Bundle?) {
        ScreenUtils.translucentNavigationBar(this)
        setStatusPadding(binding.rlTitle)
        binding.backBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        // Types 0, 1, 3 and 5 show "继续任务"; type 6 hides sharing and shows "返回首页"; other values
        // keep the layout's defaults.
        type = intent.getIntExtra("type", 0)
        when (type) {
            0, 1, 3, 5 -> {
                binding.continueBtn.text = "继续任务"
            }
            6 -> {
                binding.shareBtn.visibility = View.GONE
                binding.continueBtn.text = "返回首页"
            }
        }
        binding.waveView.speed = 1.9f
        binding.waveView.playAnimation()

        binding.continueBtn.setOnClickListener(this)
        binding.shareBtn.setOnClickListener(this);
        binding.cancelBtn.setOnClickListener(this)
        binding.backBtn.setOnClickListener(this)
    }

    override fun getRootView(): View {
        binding = ActivityReportPushBinding.inflate(layoutInflater)
        return binding.root
    }

    private var type = 0

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation that initView started when the activity is destroyed.
        binding.waveView.cancelAnimation()
    }

    override fun onClick(v: View) {
        if (isFastClick(v)) return
        when (v.id) {
            R.id.continueBtn -> {
                // For types other than 0, 1, 3, 5 and 6 no screen opens, but the activity still
                // finishes.
                when (type) {
                    0, 1, 3 , 5-> {
                        TaskDetailActivity.startActivity(mActivity)
                    }
                    6 -> {
                        startActivity(Intent(mActivity, MainActivity::class.java))
                    }
                }
                finish()
            }
            R.id.shareBtn -> {
                if (task != null) {
                    ShareQrCodeActivity.startActivity(type, mActivity)
                }
            }
            R.id.cancelBtn -> {
                finish()
            }
            R.id.back_btn -> {
                // This branch opens TaskDetailActivity without calling finish, so this screen
                // stays on the back stack; the system back key takes the same path.
                TaskDetailActivity.startActivity(mActivity)
            }
        }
    }

    companion object {
        fun startActivity(taskNo: String?, type: Int, context: Context?) {
            val intent = Intent(context, ReportPushedActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }

    }
}
