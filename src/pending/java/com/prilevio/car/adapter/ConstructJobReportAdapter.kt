/*
 * Renders one construction job report card with three parts: detail rows added as
 * ConstructReportDetailView children, a nested ReportGongXuAdapter list of media grouped into
 * process steps, and an optional remark. Every part is rebuilt on each bind. The job's medias are
 * grouped by their normalized category. The nested adapter's child clicks are forwarded to this
 * adapter's listener, so one handler serves both levels.
 */
package com.prilevio.car.adapter

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.ConstructJob
import com.prilevio.car.model.GongXBean
import com.prilevio.car.utils.ViewUtils
import com.prilevio.car.view.ConstructReportDetailView

class ConstructJobReportAdapter(resId: Int, data: MutableList<ConstructJob>) :
        BaseQuickAdapter<ConstructJob, ConstructJobReportAdapter.Holder>(resId, data) {

    override fun convert(helper: Holder, item: ConstructJob) {
        initDetail(helper, item)
        helper.setText(R.id.title,item.name)
        // A null details list counts as 0, so the counter reads 0/0.
        val size = item.details?.size?:0
        helper.setText(R.id.count, "$size/${size}")
        helper.setText(com.cyterio.inspectionkit.R.id.techain, "施工技师：${item.teamName}")
        val datas = ArrayList<GongXBean>()
        // Sorts medias by sortOrder in descending order, so orders 1, 3, 2 become 3, 2, 1.
        val medias = item.medias?.sortedWith(Comparator { o1, o2 -> o2.sortOrder - o1.sortOrder })
        medias?.forEach { data ->
            val name:String
            // Maps string categories to numeric codes: product-confirm and procedure become 5,
            // before becomes 3, after becomes 4 and custom becomes 99. For comparison, sortOrder 1
            // becomes before (3) and any other value becomes after (4). The code is written back
            // onto the media, and a later bind maps "5" to 5 again, so the result stays stable.
            when(data.category){
                null->{
                    name = "${data.procedure}"
                }
                "product-confirm","procedure","2","5"->{
                    name = "产品确认"
                    data.category = "5"
                }
                "before-construction","3"->{
                    name = "施工前情况"
                    data.category = "3"
                }
                "after-construction","4"->{
                    name = "施工后情况"
                    data.category = "4"
                }
                "comparison","1"->{
                    if (data.sortOrder==1){
                        name = "施工前情况"
                        data.category = "3"
                    }else{
                        name = "施工后情况"
                        data.category ="4"
                    }

                }
                "custom"->{
                    name = "${data.procedure}"
                    data.category = "99"
                }
                else->{
                    name = "${data.procedure}"
                }
            }
            // Custom (99) medias join any group whose name equals their procedure. All other
            // medias join the group whose numeric category, as text, equals theirs. A null or
            // non-numeric category never matches a group's numeric text, so each such media starts
            // a group of its own.
            var has = false
            datas.forEach { bean ->
                if (data.category=="99") {
                    if (data.procedure==bean.name){
                        bean.netWorkMedias.add(data)
                        has = true
                    }
                }else if (data.category==bean.category.toString()){
                    bean.netWorkMedias.add(data)
                    has = true
                }

            }
            if (!has) {
                Log.e("cons","name=${name}category=${data.category}")
                // A null category becomes group 99. A category that is not a number also
                // becomes group 99.
                val jobCategory = data.category?.toIntOrNull()?:99
                val bean = GongXBean(name,jobCategory)
                bean.netWorkMedias.add(data)
                datas.add(bean)
            }
        }
        datas.forEach {
            // Within each group, medias are ordered by procedureOrder in descending order.
            it.netWorkMedias.sortWith(Comparator { o1, o2 -> o2.procedureOrder - o1.procedureOrder })
        }
        if (datas.isEmpty()) {
            (helper.rvProcess.parent as View).visibility = View.GONE
        } else {
            (helper.rvProcess.parent as View).visibility = View.VISIBLE
            // A new nested adapter is built on every bind, so groups from a recycled card never
            // carry over.
            val adapter = ReportGongXuAdapter(R.layout.item_report_gongxu, datas)
            helper.rvProcess.layoutManager = LinearLayoutManager(mContext)
            helper.rvProcess.adapter = adapter
            // Passes this adapter's child-click listener down. It is read at bind time, so it must
            // be set before cards bind.
            adapter.setOnItemChildClickListener(onItemChildClickListener)
        }

        val remark = item.remark
        // A null or empty remark hides the whole remark block.
        if (remark.isNullOrEmpty()) {
            helper.llremark.visibility = View.GONE
        } else {
            helper.llremark.visibility = View.VISIBLE
            helper.setText(com.cyterio.inspectionkit.R.id.remark, item.remark)
        }
    }

    private fun initDetail(helper: Holder, item: ConstructJob) {
        // Clearing first keeps a recycled card from stacking detail views left over from earlier
        // jobs.
        helper.llitems.removeAllViews()
        val us = item.details
        us?.forEach {
            val view = ConstructReportDetailView(mContext, it)
            helper.llitems.addView(view)
        }
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val level = v.findViewById<ImageView>(R.id.levelIcon)
        val llremark = v.findViewById<View>(com.cyterio.inspectionkit.R.id.llRemark)
        val rvProcess = v.findViewById<RecyclerView>(com.cyterio.inspectionkit.R.id.rvGongxu)
        val llitems = v.findViewById<LinearLayout>(R.id.ll_item)

        init {
            val m = ViewUtils.getScreenInfo(mContext)
            LinearLayout.LayoutParams(m.widthPixels / 2, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
    }
}
