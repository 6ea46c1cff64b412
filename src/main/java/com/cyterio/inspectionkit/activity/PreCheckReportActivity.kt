/*
 * Shows a pre-inspection report for the current task by hosting PreCheckReportFragment in the
 * container view. It then sets up the share and edit buttons from the task's finished state and
 * preInspectionStatus. Some clicks are handed to the fragment itself as the click listener, and
 * others open ShareQrCodeActivity.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ActivityPreCheckReportBinding
import com.cyterio.inspectionkit.fragment.PreCheckReportFragment
import com.cyterio.inspectionkit.utils.SPUtil

class PreCheckReportActivity : VBaseActivity() {
    private lateinit var binding: ActivityPreCheckReportBinding
    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        title = "预览报告"
        // An existing fragment is reused when the activity is recreated. This avoids adding a
        // second copy on top of the one the fragment manager restored.
        val f = supportFragmentManager.findFragmentById(R.id.container) as? PreCheckReportFragment
            ?: PreCheckReportFragment.newInstance(task?.taskNo).also {
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, it)
                    .commit()
            }

       // A finished task loses the edit button. The share button only gets a listener here when
       // preInspectionStatus is 2.
       if( task?.finished() == true) {
           binding.editBtn.visibility = View.GONE
           if(task?.preInspectionStatus ==2) {
               binding.shareBtn.text = "分享报告"
               binding.shareBtn.setOnClickListener {
                   ShareQrCodeActivity.startActivity(1,this)
               }
           }
       }else{
           if(task?.preInspectionStatus ==2) {
               binding.shareBtn.text = "分享报告"
               binding.shareBtn.setOnClickListener {
                   ShareQrCodeActivity.startActivity(1,this)
               }
           }else{
               // For an unfinished task whose status is not 2, the fragment handles share clicks
               // itself.
               binding.shareBtn.setOnClickListener(f)
           }
        }
        // Edit clicks always go to the fragment, including when the button was hidden above.
        binding.editBtn.setOnClickListener(f)


    }

    override fun getRootView(): View {
        // binding is assigned only here, so initView relies on this having run first.
        binding = ActivityPreCheckReportBinding.inflate(layoutInflater)
        return binding.root
    }

    companion object {

        fun startActivity(context: Context) {
            // The "isHistory" preference is removed before every launch through this helper.
            SPUtil.remove("isHistory")
            val intent = Intent(context, PreCheckReportActivity::class.java)
            context.startActivity(intent)
        }

    }
}
