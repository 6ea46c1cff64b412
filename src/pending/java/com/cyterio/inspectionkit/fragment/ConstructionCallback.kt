/*
 * Turns a statistics response into count summaries, a problem chart and a top-three ranking inside
 * StatisticFragment. The body is cast to Base, and its response is used as a list of CountBean
 * lists. Only an unfiltered request (filterType -1) sets up the counts and the chart. Every
 * response rebuilds the ranking from a rank list and a comparison list, then passes the ranked
 * member ids to the fragment's getUserInspected.
 */
package com.cyterio.inspectionkit.fragment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.AnalyticsRankView

class ConstructionCallback(
    private val fragment: StatisticFragment,
    private val filterType: Int
) : JsonCallback() {
    override fun onSuccess(response: Response<*>) {
        val mContext: Context = fragment.mContext ?: return
        val base = response.body() as Base
        val countList = base.response as List<List<CountBean>>
        // Without a filter the two count lists come first, so the rank lists start at index 2
        var index = if (filterType == -1) 0 else 2
        if (index == 0) {
            fragment.initCount(countList[0], countList[1])
            // A problemType of 4 charts the first list, and any other value charts the second.
            if (fragment.problemType == 4) {
                fragment.showProblemChart(countList[0])
            } else {
                fragment.showProblemChart(countList[1])
            }
            // The first three children of dataGroup act as tabs. Each click stores problemType 4,
            // 5 or 6, redraws the chart and highlights its own tab while resetting the other two.
            // Types 5 and 6 both chart countList[1].
            val targetView = fragment.binding.dataGroup.getChildAt(0)
            val constructView = fragment.binding.dataGroup.getChildAt(1)
            val outflowView = fragment.binding.dataGroup.getChildAt(2)
            targetView.setOnClickListener {
                fragment.problemType = 4
                fragment.showProblemChart(countList[0])
                targetView.setBackgroundResource(R.mipmap.icon_data_type)
                constructView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
                outflowView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
            }
            constructView.setOnClickListener {
                fragment.problemType = 5
                fragment.showProblemChart(countList[1])
                constructView.setBackgroundResource(R.mipmap.icon_data_type)
                targetView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
                outflowView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
            }
            outflowView.setOnClickListener {
                fragment.problemType = 6
                fragment.showProblemChart(countList[1])
                outflowView.setBackgroundResource(R.mipmap.icon_data_type)
                constructView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
                targetView.setBackgroundResource(R.drawable.round_bg_f5f5f5)
            }
            index = 0
        }
        val countBeans = ArrayList<Int>()
        fragment.binding.llRank.removeAllViews()
        // Only the first three entries get a view, but the loop walks the whole list so that the
        // current user's rank can still be found.
        for ((i, countBean) in countList[2 - index].withIndex()) {
            if (i < 3) {
                val analyticsRankView = AnalyticsRankView(
                    countBean,
                    fragment.timeGroup,
                    fragment.mActivity
                )
                var hasBean = false
                // The comparison entry is matched by memberId, and updateCompare runs for each
                // match. If nothing matches, an empty CountBean is passed instead.
                countList[3 - index].forEach { compareBean ->
                    if (compareBean.memberId == countBean.memberId) {
                        analyticsRankView.updateCompare(compareBean)
                        hasBean = true
                    }
                }
                if (!hasBean) {
                    analyticsRankView.updateCompare(CountBean())
                }
                countBeans.add(countBean.memberId.toInt())
                fragment.binding.llRank.addView(analyticsRankView)
            }
            if (countBean.memberId == UserCache.cache.user?.memberId) {
                // A rank of 7 shows as "No.7".
                fragment.binding.paiming.text = "No." + countBean.rank
            }
        }
        // If the rank list is empty, no member ids are collected and a 200dp placeholder image is
        // added instead.
        if (countBeans.isNotEmpty()) {
            fragment.getUserInspected(countBeans)
        } else {
            val imageView = View(mContext)
            imageView.setBackgroundResource(R.mipmap.img_null_small)
            val dp200 = DensityUtil.dp2px(200f)
            imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp200!!)
            fragment.binding.llRank.addView(imageView)
        }
    }

}
