/*
 * Binds one diagnostic job per report row: its name or else its title, diagnostic result,
 * suggested solution, a horizontal strip of its media, its trouble codes grouped by module, and an
 * optional description. Each bind builds new nested adapters for the media and code lists. Child
 * clicks in the media strip go to the child click listener this adapter holds at bind time, so
 * that listener must be set before rows are bound.
 */
package com.prilevio.car.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.DiagnosticJob
import com.prilevio.car.model.JobData
import com.prilevio.car.model.TroubleCodeOrg
import com.cyterio.inspectionkit.R

class DiagnosticJobReportAdapter(resId: Int, data: List<DiagnosticJob>) : BaseQuickAdapter<DiagnosticJob, DiagnosticJobReportAdapter.Holder>(resId, data) {

    override fun convert(helper: Holder, item: DiagnosticJob) {

        helper.setText(R.id.name, item.name ?: item.title)
        helper.setText(com.prilevio.car.R.id.adviceTv, item.diagnosticResult)
        helper.setText(com.prilevio.car.R.id.dealTv, item.suggestedSolution)
        // Placeholder text for codeTv, which is only shown when the job has no trouble codes.
        helper.setText(com.prilevio.car.R.id.codeTv, "暂无当前故障码")

        val list = ArrayList<JobData>()
        item.medias?.forEach { list.add(it) }
        // Sorts by JobData's own natural ordering before display.
        list.sort()
        val rvRst = helper.getView<RecyclerView>(R.id.rvResult)
        val adapter2 = JobDataAdapter(com.prilevio.car.R.layout.item_problem_img, list, true)
        rvRst.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        rvRst.adapter = adapter2
        adapter2.onItemChildClickListener = onItemChildClickListener


        //故障码
        val codes = item.troubleCodes
        if (codes?.isNotEmpty() == true) {
            helper.rvCodes.visibility = View.VISIBLE
            helper.codeTv.visibility = View.GONE
            // One row a module, as TaskCodeAdapter takes grouped codes.
            val groups = codes.orEmpty().groupBy { it.sourceModuleName }.values.map { list ->
                TroubleCodeOrg(list[0]).apply { data.addAll(list.drop(1)) }
            }
            // Codes A and C from module X plus B from module Y give two rows: X holds A then C,
            // and Y holds B. groupBy keeps modules in first-seen order.
            val codeAdapter = TaskCodeAdapter(com.prilevio.car.R.layout.item_code_record, ArrayList(groups))
            helper.rvCodes.layoutManager = LinearLayoutManager(mContext)
            helper.rvCodes.adapter = codeAdapter
        } else {
            helper.rvCodes.visibility = View.GONE
            helper.codeTv.visibility = View.VISIBLE
        }
        //描述
        if (item.description.isNullOrEmpty()) {
            // The whole description block is hidden when the description is null or empty.
            helper.desc.visibility = View.GONE
        } else {
            helper.desc.visibility = View.VISIBLE
            helper.setText(R.id.description, item.description)
        }

    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val ivArrow = v.findViewById<ImageView>(com.prilevio.car.R.id.ivArrow)
        val desc = v.findViewById<View>(com.prilevio.car.R.id.lldesc)
        val codeTv = v.findViewById<View>(com.prilevio.car.R.id.codeTv)
        val levelIcon = v.findViewById<ImageView>(com.prilevio.car.R.id.levelIcon)
        val rvCodes = v.findViewById<RecyclerView>(com.cyterio.inspectionkit.R.id.troubleCodes)

        /**
         * Tints run once per holder, not per bind, since the colors never depend on the item.
         */
        init {
            levelIcon.setColorFilter(mContext.resources.getColor(com.prilevio.car.R.color.lightException), PorterDuff.Mode.SRC_ATOP)
            ivArrow.setColorFilter(mContext.resources.getColor(com.prilevio.car.R.color.color0077FF), PorterDuff.Mode.SRC_ATOP)
        }
    }
}
