/*
 * Shows the delivery report for one task by adding DeliveryReportFragment to the container,
 * passing it the item list and task number read from the launching intent. The companion's
 * startActivity builds that intent, and it is the only way this screen is opened from the check
 * screen.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.prilevio.car.R
import com.prilevio.car.fragment.DeliveryReportFragment
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.utils.SPUtil

import java.io.Serializable

class DeliveryReportActivity : BaseActivity() {
    private var items: ArrayList<DeliveryItem>? = null
    private var taskNo: String = ""

    override fun initView(onSaveInstance: Bundle?) {
        items = intent.getParcelableArrayListExtra("items")
        taskNo = intent.getStringExtra("taskNo")
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("交车检查")
        supportFragmentManager.beginTransaction().add(R.id.container, DeliveryReportFragment.newInstance(taskNo, items), "").commit()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_delivery_report
    }

    companion object {
        /**
         * The list goes under "items" and the task number under "taskNo", the keys that initView
         * reads; the "isHistory" preference is removed after the launch call.
         */
        fun startActivity(data: ArrayList<DeliveryItem>?, taskNo: String?, context: Context) {
            val intent = Intent(context, DeliveryReportActivity::class.java)
            intent.putExtra("items", data as Serializable?)
            intent.putExtra("taskNo", taskNo)
            context.startActivity(intent)
            SPUtil.remove("isHistory")
        }
    }
}
