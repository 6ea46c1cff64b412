/*
 * Shows summary statistics as a list: a header with three rows of three counter cells, and below
 * it one row per construction summary. On the first resume, two summary requests run. One fills
 * the first header row and puts fixed numbers into the third row. The other fills the second row
 * and then loads the construction list starting today. Pull-to-refresh repeats both requests, and
 * a radio group in the header reloads the list from either today or 29 days back. The size of the
 * list is written into the third cell of the first two rows.
 */
package com.prilevio.car.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.adapter.StatisticJobCountAdapter
import com.prilevio.car.model.ConstructSummary
import com.prilevio.car.model.StoreCount
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.view.StatisticView
import kotlinx.android.synthetic.main.fragment_stastic.*
import java.text.SimpleDateFormat
import java.util.Date

class StatisticFragment : LazyFragment() {

    companion object {
        /**
         * newInstance stores both keys in the arguments, but nothing shown here reads them back.
         */
        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"

        fun newInstance(param1: String?, param2: String?) = StatisticFragment().apply {
            val bundle = Bundle()
            bundle.putString(ARG_PARAM1, param1)
            bundle.putString(ARG_PARAM2, param2)
            arguments = bundle
        }
    }

    private lateinit var adapter: StatisticJobCountAdapter
    private val datas = arrayListOf<ConstructSummary>()
    private lateinit var store: LinearLayout
    private lateinit var team: LinearLayout
    private lateinit var team1: LinearLayout
    private lateinit var group: RadioGroup
    /**
     * Holds the body of the most recent summary response; reading it before any success throws.
     */
    lateinit var data: StoreCount
    /**
     * Shared by every request, so all start and end dates are sent as day-only strings in this
     * pattern.
     */
    @SuppressLint("SimpleDateFormat")
    val format = SimpleDateFormat("yyyy-MM-dd")
    override fun getLayoutResId(): Int {
        return R.layout.fragment_stastic
    }

    override fun finishCreateView(state: Bundle?) {
        // Order matters: initHeader calls adapter.setHeaderView, so the adapter must exist first,
        // and the listener below needs group, which initHeader assigns.
        initRecycleView()
        initHeader()
        group.setOnCheckedChangeListener { _, checkedId ->
            showLoading()
            if (checkedId == R.id.day) {
                // Both branches pass teamOnly as true and differ only in the start date;
                // getConstruction always sets the end date to tomorrow.
                val date = Date(System.currentTimeMillis())
                val format = format.format(date)
                getConstruction(true, format)
            } else {
                // range starting 29 days ago
                val date = Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L * 29)
                val format = format.format(date)
                getConstruction(true, format)
            }

        }
        // Refresh reloads both summaries without the loading indicator; the team request then
        // chains into getConstruction, whose callbacks finish the refresh.
        refresh.setOnRefreshListener {
            getTotal(teamOnly = false, loading = false)
            getTotal(teamOnly = true, loading = false)
        }

    }

    override fun onResume() {
        super.onResume()
        // isLoad is set right away rather than on success, so a failed first load is not retried
        // on a later resume.
        if (!isLoad){
            getTotal(teamOnly = false, loading = true)
            getTotal(teamOnly = true, loading = true)
            isLoad = true
        }

    }

    private fun initHeader() {
        val inflate = LayoutInflater.from(mActivity).inflate(R.layout.statistics_header, null)
        adapter.setHeaderView(inflate)
        store = inflate.findViewById(com.cyterio.inspectionkit.R.id.store)
        team = inflate.findViewById(R.id.team)
        team1 = inflate.findViewById(R.id.team1)
        group = inflate.findViewById(R.id.group)
        // Nine cells, three per row: cells 1 to 3 go to store, 4 to 6 to team and 7 to 9 to team1.
        // Each cell gets equal weight, and cells 3, 6 and 9 get an end margin of 10dp converted to
        // pixels.
        for (i in 1..9) {
            val view = StatisticView(mActivity, i)
            val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            if (i % 3 == 0)
                params.marginEnd = DensityUtil.dp2px(10f)
            view.layoutParams = params
            when (i) {
                in 1..3 -> store.addView(view)
                in 4..6 -> team.addView(view)
                else -> team1.addView(view)
            }
        }
    }

    private fun initRecycleView() {
        // This fixed first row stays at index 0 of datas; getConstruction adds it back after every
        // clear.
        datas.add(ConstructSummary("项目", "个人"))
        adapter = StatisticJobCountAdapter(R.layout.item_statistic, datas)
        rvJobCount.layoutManager = LinearLayoutManager(mActivity)
        rvJobCount.adapter = adapter

    }

    /**
     * Only cells 0 and 1 are set here; getConstruction sets cell 2 from the list size.
     */
    private fun setStore(bean: StoreCount) {
        (store.getChildAt(0) as StatisticView).setNum(bean.totalReceptionOrderCount)
        (store.getChildAt(1) as StatisticView).setNum(bean.totalDealOpportunity)
    }

    private fun setTeam(bean: StoreCount) {
        (team.getChildAt(0) as StatisticView).setNum(bean.totalReceptionOrderCount)
        (team.getChildAt(1) as StatisticView).setNum(bean.totalDealOpportunity)
    }

    private fun setStore1() {
        (team1.getChildAt(0) as StatisticView).setNum("10")
        (team1.getChildAt(1) as StatisticView).setNum("4.5")
        (team1.getChildAt(2) as StatisticView).setNum("50")
    }

    /**
     * The date range is today to tomorrow: start is now and end is 24 hours later, both formatted
     * without time. Both calls send identical parameters, and teamOnly only decides which row
     * receives the result.
     */
    private fun getTotal(teamOnly: Boolean, loading: Boolean) {
        val start = System.currentTimeMillis()
        val end = System.currentTimeMillis() + 24 * 60 * 60 * 1000
        OkGo.get<Base<StoreCount>>("/api/stats/summary")
            .params("start_date", format.format(Date(start)))
            .params("end_date", format.format(Date(end)))
            .execute(object : JsonCallback<Base<StoreCount>>() {

                override fun onSuccess(response: Response<Base<StoreCount>>) {
                    data = response.body().response
                    // The team path also loads the construction list, passing null so the start
                    // date falls back to today.
                    if (teamOnly) {
                        setTeam(data)
                        getConstruction(true, null)
                    } else {
                        setStore(data)
                        setStore1()
                    }

                }

            })
    }

    private fun getConstruction(teamOnly: Boolean, s: String?) {
        // A null or empty s means today's date; any other value is sent unchanged.
        val start = if (s.isNullOrEmpty()) format.format(Date(System.currentTimeMillis())) else s
        val end = System.currentTimeMillis() + 24 * 60 * 60 * 1000
        OkGo.get<Base<List<ConstructSummary>>>("/api/stats/constructions/summary")
            .params("start_date", start)
            .params("end_date", format.format(Date(end)))
            .execute(object : JsonCallback<Base<List<ConstructSummary>>>(loading) {
                override fun onSuccess(response: Response<Base<List<ConstructSummary>>>) {
                    refresh?.finishRefresh()
                    val response1 = response.body().response
                    (store.getChildAt(2) as StatisticView).setNum(response1.size)
                    (team.getChildAt(2) as StatisticView).setNum(response1.size)
                    // Clearing and then re-adding the header row keeps the list from growing on
                    // each reload.
                    datas.clear()
                    datas.add(ConstructSummary("项目", "个人"))
                    datas.addAll(response1)
                    adapter.setNewData(datas)
                }

                // Hides the indicator shown by the radio-group listener; refresh is null-checked
                // because the view may already be gone.
                override fun onFinish() {
                    super.onFinish()
                    hideLoading()
                    refresh?.finishRefresh()
                }
            })
    }
}
