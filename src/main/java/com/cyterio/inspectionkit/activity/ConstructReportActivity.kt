/*
 * Hosts a ConstructReportFragment in R.id.container, built from the JobReportParam in the intent;
 * the companion's startActivity is the launcher that puts that parcel under the private extra key.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.ConstructReportFragment
import com.cyterio.inspectionkit.model.routeParam.JobReportParam

class ConstructReportActivity: BaseActivity() {

    private var taskNo = ""

    override fun getLayoutId(): Int = R.layout.activity_construct_report

    private var reportParam: JobReportParam? = null

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        // When getTask() or its taskNo is null, toString() stores the text "null" here rather than
        // an empty string.
        taskNo = getTask()?.taskNo.toString()
        reportParam = intent.getParcelableExtra(kParam)

        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores the one already there; a missing parcel falls back to a default
        // JobReportParam.
        if (onSaveInstance == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, ConstructReportFragment.newInstance(reportParam ?: JobReportParam()), "")
            .commit()
    }

    companion object {
        private const val kParam = "data"
        const val SINGLE_PREVIEW = "isSinglePreview"

        fun startActivity(context: Context, param: JobReportParam){
            context.startActivity(Intent(context, ConstructReportActivity::class.java)
                .apply { putExtra(kParam, param) })
        }
    }

}
