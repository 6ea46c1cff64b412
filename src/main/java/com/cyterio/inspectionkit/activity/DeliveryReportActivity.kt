/*
 * Opens a DeliveryReportFragment for the current task's number and a scene type read from the
 * intent, which the companion's startActivity supplies.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.DeliveryReportFragment
import com.cyterio.inspectionkit.utils.SPUtil

class DeliveryReportActivity: BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_delivery_report

    override fun initView(onSaveInstance: Bundle?) {
        // The !! throws when the activity is started without the scene_type extra; startActivity
        // always sets it.
        val sceneType = intent.getStringExtra(kParam)!!

        setStatusColor(resources.getColor(R.color.colorBlue))

        // Skipped on recreation so the restored fragment is not added a second time.
        if(onSaveInstance == null){
            supportFragmentManager.beginTransaction()
                .add(R.id.container, DeliveryReportFragment.newInstance(getTask()?.taskNo, sceneType), "")
                .commit()
        }
    }


    companion object {

        const val kParam = "scene_type"

        fun startActivity(context: Context, sceneType: String = "oringnal"){
            context.startActivity(Intent(context, DeliveryReportActivity::class.java)
                .apply {
                    putExtra(kParam, sceneType)
                })
            // Clears the stored isHistory entry right after the launch request is made.
            SPUtil.remove("isHistory")
        }
        
    }

}
