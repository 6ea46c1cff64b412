/*
 * Card showing one person's quoted, constructed and inspected counts and rank, each with a change
 * against an earlier period. The constructor binds the layout and fills in the current values
 * through setQuoted. setInspected and updateCompare then fill the difference rows, and setCompare
 * styles each difference by its sign. cvr holds the current period and is compared against beans
 * passed in later.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.RankDataViewBinding
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import kotlin.math.abs

class AnalyticsRankView(var cvr: CountBean, dateType: Int, val mContext: Context) : FrameLayout(mContext) {
    var currentInspection = 0;
    var binding:RankDataViewBinding
    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.rank_data_view, null)
        addView(inflate)
        binding = RankDataViewBinding.bind(inflate)
        setQuoted(cvr,dateType)
        binding.rankNumber.setText("No."+cvr.rank)
    }
    fun setQuoted(cvr: CountBean, dateType: Int){
        // Carries the existing rank into the new bean, so replacing cvr keeps the rank; in the
        // constructor this assigns cvr's rank to itself.
        cvr.rank=this.cvr.rank
        this.cvr = cvr
        Glide.with(mContext).load("").placeholder(R.mipmap.default_head).transform(GlideCircleTransform()).into(binding.avatar)
        if(cvr.name?.isEmpty() == false){
            binding.techanName.setText(cvr.name)
        }
        binding.countQuoted.setText(cvr.quoted.toString() + "项")
        binding.countConstructed.setText(cvr.constructed.toString() + "项")
        // dateType 1 compares with last month, 3 with yesterday, and any other value with last
        // week; the same label goes on all four rows.
        val compareName = when(dateType){
            1-> "比上月"
            3-> "比昨天"
            else->{"比上周"}
        }
        binding.timeFormat1.text = compareName
        binding.timeFormat2.text = compareName
        binding.timeFormat3.text = compareName
        binding.timeFormat4.text = compareName
    }

    fun setInspected(insp1:CountBean? , insp2:CountBean?){
        insp1?.apply {
            // A null insp1 keeps the previous total, which starts at 0.
            currentInspection = this.total
        }
        binding.countInspection.text = currentInspection.toString() + "台"
        insp2?.apply {
            // Example: current 12 and previous 15 give diff -3, shown as "3台" with the green
            // arrow.
            val diff = currentInspection - this.total
            binding.lastMonthInspection.text = abs(diff).toString()+ "台"
            setCompare(diff, binding.lastMonthInspection)
        }
    }

    fun updateCompare(lastCvr:CountBean){
        val quotedDiff = cvr.quoted - lastCvr.quoted
        binding.lastMonthQuoted.text = abs(quotedDiff).toString()+ "项"
        setCompare(quotedDiff, binding.lastMonthQuoted)

        val constructedDiff = cvr.constructed - lastCvr.constructed
        binding.lastMonthConstructed.text =abs(constructedDiff).toString()+ "项"
        setCompare(constructedDiff, binding.lastMonthConstructed)

        // Rank uses the same sign handling: current rank 5 against last rank 3 gives +2, shown
        // with the up arrow.
        val diff = cvr.rank - lastCvr.rank
        binding.lastMonthRank.text = abs(diff).toString()+ "名"
        setCompare(diff, binding.lastMonthRank)
    }

    private fun setCompare(d: Int,v: TextView){
        var drawable:Drawable? = null
        // Positive differences get the lightException color and the up arrow, and negative ones
        // the green arrow. Zero replaces the text with "持平" and leaves the drawable null, which
        // clears any earlier arrow.
        if(d > 0){
            v.setTextColor(mContext.resources.getColor(R.color.lightException))
            drawable = mContext.getDrawable(R.mipmap.icon_up_arrow)
        }else if(d < 0){
            v.setTextColor(mContext.resources.getColor(R.color.circle_green))
            drawable = mContext.getDrawable(R.mipmap.icon_arrow_green)
        }else{
            v.text = "持平"
            v.setTextColor(mContext.resources.getColor(R.color.colortxt333))
        }
        v.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,drawable,null)

    }

}
