/*
 * Shows a task's QR screen with an animated wave and sends the user on to the next step of the
 * task, chosen by the launch type. initView reads taskNo and type from the intent, starts an
 * asynchronous fetch of the task details, and labels the continue button by type. The fetched
 * TaskInfo fills the task field and UserCache's current task. Back navigation and sharing read
 * that field, so they see null until the request succeeds.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.URLUtils
import com.prilevio.car.utils.UserCache
import com.prilevio.car.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_qr_code.*

class QRCodeActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    override fun initView(onSaveInstance: Bundle?) {
        setFullScreen(true)
        setStatusColor(Color.TRANSPARENT)
        setStatusPadding(findViewById(R.id.rlTitle))
        findViewById<ImageView>(R.id.backBtn).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        taskNo = intent.getStringExtra("taskNo")
        // A missing type defaults to 0, which takes the same branches as type 1.
        type = intent.getIntExtra("type", 0)

        getTaskDetail()

        // Types with no branch keep the layout's label, and type 5 leaves cancelBtn's visibility
        // as it is.
        when (type) {
            0, 1 -> {
                cancelBtn.visibility = View.VISIBLE
                continueBtn.text = "继续任务"
            }
            2 -> {
                cancelBtn.visibility = View.VISIBLE
                continueBtn.text = "施工反馈"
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
        waveView.playAnimation()
    }

    override fun onBackPressed() {
        // System back opens the car detail screen rather than running the default behaviour, and
        // it does not finish this screen.
        onBtnClick(backBtn)
    }

    fun onBtnClick(view: View) {
        when (view.id) {
            R.id.backBtn -> CarDetailActivity.startActivity(task, mActivity)
            // Opens car detail with no extras, unlike the back button, which passes the loaded
            // task.
            R.id.cancelBtn -> startActivity(Intent(mActivity, CarDetailActivity::class.java))
            R.id.continueBtn -> {

                when (type) {
                    0, 1 -> CarDetailActivity.startActivity(task, mActivity)
                    2 -> ConstructJobsActivity.startActivity(taskNo, task?.vin, mActivity)
                    3 -> {
                        val cache = UserCache.getInstance().currentTask()
                        // The delivery check is refused while any of the five stage statuses on
                        // the cached current task equals 1. A null cache makes every comparison
                        // false.
                        if (cache?.preInspectionStatus == 1 || cache?.diagnosticStatus == 1
                            || cache?.inspectionStatus == 1 || cache?.quotationStatus == 1
                            || cache?.constructionStatus == 1
                        ) {
                            ViewUtils.showToastInfo("请完成已开始的任务再进行交车检查")
                        } else {
                            DeliveryCheckActivity.startActivity(taskNo, mActivity)
                        }
                    }
                    5 -> startActivity(Intent(mActivity, MainActivity::class.java))
                }
                // Runs after whichever type branch was taken, so pressing continue always closes
                // this screen.
                finish()
            }
            R.id.shareBtn -> {
                // Does nothing until getTaskDetail has stored a task.
                task?.let { ShareQrCodeActivity.startActivity(it, type, mActivity) }
            }
        }
    }


    private var task: TaskInfo? = null

    private var type = 0

    private var taskNo = ""

    companion object {
        fun startActivity(taskNo: String, type: Int, context: Context) {
            val intent = Intent(context, QRCodeActivity::class.java)
            intent.putExtra("taskNo", taskNo)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }

    private fun getTaskDetail() {
        val url = URLUtils.getRealUrl("/api/inspection-tasks/{taskNo}", taskNo)
        OkGo.get<Base<TaskInfo>>(url)
            .execute(object : JsonCallback<Base<TaskInfo>>() {
                // Only success is handled, so after a failed request task stays null and nothing
                // here enables shareBtn.
                override fun onSuccess(response: Response<Base<TaskInfo>>) {
                    shareBtn.isEnabled = true
                    task = response.body().response
                    UserCache.getInstance().currentTask()?.taskInfo = task
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        waveView.cancelAnimation()
    }
}
