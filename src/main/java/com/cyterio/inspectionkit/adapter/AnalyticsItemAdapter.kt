/*
 * Shows one statistics card per CountDetailBean, comparing the current period's CountBean with the
 * previous period's. The ViewHolder receives both periods from convert. When either period is
 * missing it shows only the empty state. Otherwise it fills in the current figures, and
 * updateCompare works out the signed change for each metric. setCompare then turns each sign into
 * a colour and an icon. dateType can be replaced through setTime, and it picks the comparison
 * label and is passed on when the detail screen opens.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AnalyticsItemDetailActivity
import com.cyterio.inspectionkit.databinding.JobDataViewBinding
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.model.CountDetailBean

class AnalyticsItemAdapter(val layoutResId: Int, data: List<CountDetailBean>, var dateType: Int) :
    BaseQuickAdapter<CountDetailBean, AnalyticsItemAdapter.ViewHolder>(layoutResId, data) {


    /**
     * The binding is stored in the custom ViewHolder, so initData can reach every view directly
     * without id lookups.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = JobDataViewBinding.bind(
            LayoutInflater.from(mContext).inflate(R.layout.job_data_view, null)
        )
        return ViewHolder(binding)
    }

    /**
     * Both periods go through together because every comparison below needs the pair.
     */
    override fun convert(helper: ViewHolder, item: CountDetailBean) {
        helper.initData(item.dataCurrent, item.dataLast)
    }

    /**
     * Only the field changes, so rows already on screen keep their old label until they are bound
     * again.
     */
    fun setTime(timeGroup: Int) {
        dateType = timeGroup
    }

    inner class ViewHolder(val binding: JobDataViewBinding) :
        BaseViewHolder(binding.root) {
        fun initData(cvr: CountBean?, lastCvr: CountBean?) {
           // A row with only one period has nothing to compare, so the content block and divider
           // are hidden and the method returns before any figures or listener are set.
           if(cvr == null || lastCvr==null){
               binding.title.visibility= View.VISIBLE
               binding.emptyView.visibility= View.VISIBLE
               binding.line.visibility= View.GONE
               binding.llParent.visibility= View.GONE
               return
           }else{
               binding.emptyView.visibility= View.GONE
               binding.line.visibility= View.VISIBLE
               binding.llParent.visibility= View.VISIBLE
           }
            // Only the item at adapter position 1 shows the title and divider and gets the rounded
            // background. Every other row gets a plain white background, so recycled views are
            // always reset.
            if (adapterPosition == 1) {
              binding.line.visibility=View.VISIBLE
              binding.llParent.setBackgroundResource(R.drawable.round_bg_white_half)
              binding.title.visibility=View.VISIBLE
            } else {
                binding.line.visibility=View.GONE
                binding.title.visibility=View.GONE
                binding.llParent.setBackgroundColor(Color.WHITE)

            }
            binding.jobName.text = cvr.title
            binding.countQuoted.text = cvr.planned.toString() + "台"
            binding.countConstructed.text = cvr.constructed.toString() + "台"
            // The rate is a fraction that is scaled and then truncated, for example 0.456 becomes
            // 45.6 and shows as "45%".
            binding.countChance.text = (cvr.plan_rate * 100).toInt().toString() + "%"
            // A rank of 0 means no ranking, so placeholder text is shown instead of "No.0".
            binding.rankNumber.text = if (cvr.rank!=0) "No.${cvr.rank}" else "暂无"
            // 1 selects the last-month label, 3 selects the yesterday label, and any other value
            // falls back to the last-week label.
            val month = when (dateType) {
                1 -> "比上月"
                3 -> "比昨天"
                else -> "比上周"
            }

            binding.day1.text = month
            binding.day2.text = month
            binding.day3.text = month
            binding.day4.text = month
            updateCompare(cvr, lastCvr)

            // The list holds the current constructed count first and the previous one second, the
            // order in which the detail screen receives them.
            binding.moreBtn.setOnClickListener {
                val countList = ArrayList<Int>()
                countList.add(cvr.constructed)
                countList.add(lastCvr.constructed)
                AnalyticsItemDetailActivity.startActivity(dateType,cvr.title,countList,mContext)

            }
        }

        private fun updateCompare(cvr: CountBean, lastCvr: CountBean) {
            // The signed difference drives the colour and icon, while the text shows only its
            // size. For example, 12 planned against 15 gives -3, shown as "3台" with the green
            // style.
            val countQuoted = cvr.planned - lastCvr.planned
            binding.lastMonthQuoted.text = Math.abs(countQuoted).toString() + "台"
            setCompare(countQuoted, binding.lastMonthQuoted)

            val countConstructed = cvr.constructed - lastCvr.constructed
            binding.lastMonthConstructed.text = Math.abs(countConstructed).toString() + "台"
            setCompare(countConstructed, binding.lastMonthConstructed)

            // The difference is taken before truncation, so 0.50 against 0.456 gives 4.4, shown as
            // "4%", even though the displayed rates are 50% and 45%.
            val countChance = ((cvr.plan_rate - lastCvr.plan_rate) * 100).toInt()
            binding.lastMonthChance.text = Math.abs(countChance).toString() + "%"
            setCompare(countChance, binding.lastMonthChance)

            // The raw rank numbers are subtracted and go through the same sign rule as the counts.
            val rank = cvr.rank - lastCvr.rank
            binding.lastMonthRank.text = Math.abs(rank).toString() + "名"
            setCompare(rank, binding.lastMonthRank)

        }

        /**
         * A positive change gets the lightException colour and the up-arrow icon, and a negative
         * change gets the green colour and icon. Zero overwrites the text with "持平", uses the
         * default text colour and removes the icon.
         */
        private fun setCompare(d: Int, v: TextView) {
            val drawable: Drawable?
            if (d > 0) {
                v.setTextColor(mContext.resources.getColor(R.color.lightException))
                drawable = mContext.getDrawable(R.mipmap.icon_up_arrow)
            } else if (d < 0) {
                v.setTextColor(mContext.resources.getColor(R.color.circle_green))
                drawable = mContext.getDrawable(R.mipmap.icon_arrow_green)
            } else {
                drawable = null
                v.text = "持平"
                v.setTextColor(mContext.resources.getColor(R.color.colortxt333))
            }

            // The icon goes at the end side. Passing null here clears an icon left behind by a
            // recycled row.
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,drawable,null)
        }
    }
}
