/*
 * Shows the QR code screen for a task with a wave animation, then sends the user on depending on
 * the type from the intent. The type sets the continue button's label and decides its target: 5
 * goes to the main screen, 3 goes to the delivery check once no stage is in progress, and 0 or 1
 * go to the task detail. The task details load in the background; on success the share button is
 * enabled and the task is stored in UserCache. All clicks, including the system back action, go
 * through onDelayClick.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View

import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnClickListener
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.OkGo
import com.cyterio.inspectionkit.utils.ScreenUtils
import com.cyterio.inspectionkit.utils.URLUtils
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_qr_code.*

class QRCodeActivity : BaseActivity(), OnClickListener {
    private var task: TaskInfo? = null
    private var taskNo: String = ""
    // Only 0, 1, 3 and 5 are handled. Any other value keeps the layout's button text, and continue
    // then just finishes the screen.
    private var type = 0
    override fun initView(onSaveInstance: Bundle?) {
        ScreenUtils.translucentNavigationBar(this)
        setStatusPadding(rlTitle)
        backBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        taskNo = intent.getStringExtra("taskNo").toString()
        type = intent.getIntExtra("type", 0)
        // The request is only started here, so task stays null until onSuccess runs, and shareBtn
        // is enabled only there.
        getTaskDetail()
        when (type) {
            0, 1 -> {
                cancelBtn.visibility = View.VISIBLE
                continueBtn.text = "继续任务"
            }
            3 -> {
                cancelBtn.visibility = View.VISIBLE
                continueBtn.text = "交车检查"
            }
            5 -> {
                continueBtn.text = "返回首页"
            }
        }
        waveView.speed = 1.9f
        // The animation started here is cancelled in onDestroy.
        waveView.playAnimation()
        continueBtn.setOnClickListener(this)
        shareBtn.setOnClickListener(this)
        cancelBtn.setOnClickListener(this)
        backBtn.setOnClickListener(this)
    }

    override fun onBackPressed() {
        // super is not called, so back does what the back button does: it opens TaskDetailActivity
        // with the current task and leaves this screen open.
        onDelayClick(backBtn)
    }

    private fun getTaskDetail() {
        OkGo.get<Base<TaskInfo>>(URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo))
            .execute(object : JsonCallback<Base<TaskInfo>>() {
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    shareBtn.isEnabled = true
                    task = response.body().response
                    UserCache.cache.task = task!!
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        waveView.cancelAnimation()
    }

    override fun onDelayClick(v: View?) {
        when (v?.id) {
            // Share does nothing until the detail fetch has set task.
            R.id.shareBtn -> if (task != null) ShareQrCodeActivity.startActivity(type, mActivity)
            R.id.continueBtn -> {
                when (type) {
                    5 -> startActivity(Intent(mActivity, MainActivity::class.java))
                    3 -> {
                        // Delivery check is only allowed when no other stage is still in progress
                        val task = UserCache.cache.currentTask()
                        if (task?.preInspectionStatus == 1 || task?.diagnosticStatus == 1 || task?.inspectionStatus == 1
                            || task?.quotationStatus == 1 || task?.constructionStatus == 1
                        ) {
                            ViewUtils.showToastInfo("请完成已开始的任务再进行交车检查")
                            return
                        } else {
                            DeliveryCheckActivity.startActivity(taskNo, mActivity)
                        }
                    }
                    // This passes the task field, which is still null if the detail fetch has not
                    // returned.
                    0, 1 -> TaskDetailActivity.startActivity(task, mActivity)
                }
                // Runs after every type branch, except when the toast is shown.
                finish()
            }
            // Cancel opens TaskDetailActivity with no extras and does not finish this screen.
            R.id.cancelBtn -> startActivity(Intent(mActivity, TaskDetailActivity::class.java))
            R.id.backBtn -> TaskDetailActivity.startActivity(task, mActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    companion object {
        /**
         * type is read back with a default of 0, so a caller that omits it gets the "继续任务" branch.
         */
        fun startActivity(taskNo: String?, type: Int, context: Context) {
            val intent = Intent(context, QRCodeActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}
