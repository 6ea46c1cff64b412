/*
 * Binds a diagnostic job row: name, diagnosis, suggested fix, an optional description and its
 * trouble codes. Codes are grouped by source module into one TroubleCodeOrg each and shown in a
 * nested list with a TaskCodeAdapter. The "no current trouble code" text takes their place when
 * the job has none. Holder caches the views that convert toggles and tints its icons once when it
 * is created.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DiagnosticJob
import com.cyterio.inspectionkit.model.JobData
import com.cyterio.inspectionkit.model.TroubleCodeOrg

class DiagnosticJobReportAdapter(resId: Int,
                                 data: MutableList<DiagnosticJob>) :
    BaseQuickAdapter<DiagnosticJob, DiagnosticJobReportAdapter.Holder>(resId, data) {

    override fun convert(helper: Holder, item: DiagnosticJob) {
        // Falls back to title when name is null.
        helper.setText(R.id.name,item.name ?: item.title)
        helper.setText(R.id.adviceTv,item.diagnosticResult)
        helper.setText(R.id.dealTv,item.suggestedSolution)
        // This default text is only visible when the code list is hidden below.
        helper.setText(R.id.codeTv,"暂无当前故障码")
        val resultList = ArrayList<JobData>()
        item.medias?.forEach {
            resultList.add(it)
        }

        resultList.sort()
        helper.getView<RecyclerView>(R.id.rvResult).apply {

        }
        val troubleCodes = item.troubleCodes
        if(troubleCodes.isNullOrEmpty()) {
            helper.rvCodes.visibility = View.GONE
            helper.codeTv.visibility = View.VISIBLE
        } else {
            helper.rvCodes.visibility = View.VISIBLE
            helper.codeTv.visibility = View.GONE
            // One row a module, as the trouble code page groups them.
            val groups = troubleCodes.groupBy { it.sourceModuleName }.values.map { codes ->
                TroubleCodeOrg(codes[0]).apply { data.addAll(codes.drop(1)) }
            }
            // A new nested adapter and layout manager are made on every bind.
            val adapter = TaskCodeAdapter(R.layout.item_code_record, groups.toMutableList())
            helper.rvCodes.layoutManager = LinearLayoutManager(mContext)
            helper.rvCodes.adapter = adapter
        }

        // lldesc wraps the description; it is hidden when the description is null or empty.
        if(item.description.isNullOrEmpty()) {
            helper.desc.visibility = View.GONE
        } else {
            helper.desc.visibility = View.VISIBLE
            helper.setText(R.id.description, item.description)
        }
    }

    /**
     * Being an inner class lets Holder read the adapter's mContext to resolve tint colours.
     */
    inner class Holder(v:View) : BaseViewHolder(v){
        val ivArrow = v.findViewById<ImageView>(R.id.ivArrow)
        val desc = v.findViewById<View>(R.id.lldesc)
        val codeTv = v.findViewById<View>(R.id.codeTv)
        val levelIcon = v.findViewById<ImageView>(R.id.levelIcon)
        val rvCodes = v.findViewById<RecyclerView>(R.id.troubleCodes)
        init {
            // Tints are set once when the holder is created, not on each bind.
            levelIcon.setColorFilter(mContext.resources.getColor(R.color.lightException),PorterDuff.Mode.SRC_ATOP)
            ivArrow.setColorFilter(mContext.resources.getColor(R.color.color0077FF),PorterDuff.Mode.SRC_ATOP)
        }
    }

}
