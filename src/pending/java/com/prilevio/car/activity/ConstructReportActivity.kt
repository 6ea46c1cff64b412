/*
 * Shows the construction feedback report for a task. The starter resets the isHistory preference
 * to false and puts the job list and taskNo into the intent. initView reads both back and passes
 * them to a ConstructReportFragment placed in the container.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.prilevio.car.R
import com.prilevio.car.fragment.ConstructReportFragment
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.utils.SPUtil

/**
 * 施工反馈报告
 */
class ConstructReportActivity : BaseActivity() {

    companion object {
        fun startActivity(data: ArrayList<ConstructJob>?, taskNo: String?, context: Context) {

            // The preference is written before the activity launches, so any later read of
            // isHistory sees false.
            SPUtil.putObject("isHistory", false)
            val intent = Intent(context, ConstructReportActivity::class.java)
            intent.putParcelableArrayListExtra("data", data)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
        }

    }

    //施工项目
    private var items: ArrayList<ConstructJob>? = null

    private var taskNo: String = ""


    override fun getLayoutId(): Int {
        return R.layout.activity_construct_report
    }

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("施工反馈报告")

        taskNo = intent.getStringExtra("taskNo")
        // items is null when the launcher passed no list, and it is handed to the fragment
        // unchanged.
        items = intent.getParcelableArrayListExtra("data")

        supportFragmentManager.beginTransaction().add(
                R.id.container,
                ConstructReportFragment.newInstance(taskNo, items), ""
        ).commit()

    }


}
