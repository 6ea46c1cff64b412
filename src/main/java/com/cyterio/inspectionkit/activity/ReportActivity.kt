/*
 * Hosts a ReportFragment built from a bundle that startActivity packs into the intent under
 * kBundle. The view type and a string list travel inside that bundle, and initView passes the
 * whole bundle to ReportFragment.getInstance.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.fragment.ReportFragment
import java.util.ArrayList

class ReportActivity : BaseActivity() {

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        // Without the extra, an empty bundle is passed, so the fragment gets no view type or list.
        val reportBundle = intent.getBundleExtra(kBundle) ?: Bundle()
        supportFragmentManager.beginTransaction().apply {
            val report = ReportFragment.getInstance(reportBundle)
            add(R.id.container, report, "report")
        }.commit()
    }

    override fun getLayoutId() = R.layout.activity_report

    companion object {
        const val TYPE_PREVIEW = 32478
        const val TYPE_ALL = 0x8709
        const val TYPE_SINGLE = 0x12F9
        const val kBundle = "report_bundle"
        /**
         * The defaults give TYPE_PREVIEW and an empty list; the type goes under "view_type" and
         * the list under "maintenanceAdvice".
         */
        fun startActivity(context: Context, type: Int = TYPE_PREVIEW, siteNames: List<String> = arrayListOf()) {
            val intent = Intent(context, ReportActivity::class.java)
            val bundle = Bundle()
            bundle.putInt("view_type", type)
            bundle.putStringArrayList("maintenanceAdvice", siteNames as ArrayList<String>)
            intent.putExtra(kBundle, bundle)
            context.startActivity(intent)
        }
    }

}
