package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.JobRankViewBinding
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import kotlin.math.abs

/**
 * One member's row in a job's ranking: planned jobs, plan rate and constructed jobs of the period,
 * each compared with the previous period. dateType picks the label: 1 last month, 3 yesterday,
 * otherwise last week.
 */
class JobRankView(private var cvr: CountBean, dateType: Int, private val mContext: Context) : FrameLayout(mContext) {
    private val binding: JobRankViewBinding
    private var currentConstructed = 0
    private var lastConstructed: Int? = null

    /** The member this row ranks. */
    val memberId: String get() = cvr.memberId

    init {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.job_rank_view, null)
        addView(inflate)
        binding = JobRankViewBinding.bind(inflate)
        Glide.with(mContext).load("").placeholder(R.mipmap.default_head).transform(GlideCircleTransform()).into(binding.avatar)
        binding.techanName.text = cvr.name.orEmpty()
        binding.rankNumber.text = "No." + cvr.rank
        binding.countPlanned.text = cvr.planned.toString() + "项"
        binding.planRate.text = cvr.sortRate.toString() + "%"
        val compareName = when (dateType) {
            1 -> "比上月"
            3 -> "比昨天"
            else -> "比上周"
        }
        binding.timeFormat1.text = compareName
        binding.timeFormat2.text = compareName
        binding.timeFormat3.text = compareName
        binding.timeFormat4.text = compareName
    }

    /** Compares planned jobs, plan rate and rank with the previous period's row. */
    fun updateCompare(lastCvr: CountBean) {
        val plannedDiff = cvr.planned - lastCvr.planned
        binding.lastMonthPlanned.text = abs(plannedDiff).toString() + "项"
        setCompare(plannedDiff, binding.lastMonthPlanned)

        val rateDiff = cvr.sortRate - lastCvr.sortRate
        binding.lastMonthPlanRate.text = abs(rateDiff).toString() + "%"
        setCompare(rateDiff, binding.lastMonthPlanRate)

        val rankDiff = cvr.rank - lastCvr.rank
        binding.lastMonthRank.text = abs(rankDiff).toString() + "名"
        setCompare(rankDiff, binding.lastMonthRank)
    }

    /**
     * [current] sets the period's constructed count; [last] compares it with the previous period.
     * Either may be null, as the caller hands them in separately.
     */
    fun updateInspected(current: CountBean?, last: CountBean?) {
        current?.let { currentConstructed = it.constructed }
        last?.let { lastConstructed = it.constructed }
        binding.countConstructed.text = currentConstructed.toString() + "项"
        lastConstructed?.let {
            val diff = currentConstructed - it
            binding.lastMonthConstructed.text = abs(diff).toString() + "项"
            setCompare(diff, binding.lastMonthConstructed)
        }
    }

    private fun setCompare(d: Int, v: TextView) {
        var drawable: Drawable? = null
        if (d > 0) {
            v.setTextColor(mContext.resources.getColor(R.color.lightException))
            drawable = mContext.getDrawable(R.mipmap.icon_up_arrow)
        } else if (d < 0) {
            v.setTextColor(mContext.resources.getColor(R.color.circle_green))
            drawable = mContext.getDrawable(R.mipmap.icon_arrow_green)
        } else {
            v.text = "持平"
            v.setTextColor(mContext.resources.getColor(R.color.colortxt333))
        }
        v.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
    }
}
