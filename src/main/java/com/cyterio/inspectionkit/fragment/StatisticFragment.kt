/*
 * Drives a statistics screen that shows inspection, repair and construction figures grouped by
 * day, week or month. The screen has two header line charts, counters for the current period, a
 * top-three ranking and a paged item list. Each load builds a JSON array of analytics queries and
 * posts it to one endpoint. The response holds one result list per query, in request order, and
 * callbacks read results by position. Changing the grouping resets offset, refreshes date, then
 * fires getTotal, getConstruction and getItemData. Callbacks chain further requests and share
 * timeGroup, offset, date, datas and the views in llRank, so these must not change while a chain
 * is running.
 */
package com.cyterio.inspectionkit.fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.TimeActivity
import com.cyterio.inspectionkit.adapter.AnalyticsItemAdapter
import com.cyterio.inspectionkit.adapter.PopupWindowAdapter
import com.cyterio.inspectionkit.databinding.FragmentStasticBinding
import com.cyterio.inspectionkit.databinding.ViewAnalyticsHeaderBinding
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.model.CountDetailBean
import com.cyterio.inspectionkit.model.STQuery
import com.cyterio.inspectionkit.model.StoreCount
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.GlideCircleTransform
import com.cyterio.inspectionkit.utils.LineChartManager
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.WeekUtil
import com.cyterio.inspectionkit.view.AnalyticsRankView
import com.cyterio.inspectionkit.view.RecycleViewDivider
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

/**
 * The header view is not part of the fragment layout; it is handed to the list adapter as its
 * header, so header widgets are reached through binding and list widgets through fragBinding.
 */
class StatisticFragment : LazyFragment() {
    /**
     * Bound to the fragment's root view in finishCreateView; any use before that call throws
     * because the property is lateinit.
     */
    private lateinit var fragBinding: FragmentStasticBinding
    private lateinit var adapter: AnalyticsItemAdapter

    /**
     * Binding for the header inflated in finishCreateView; charts, counters, rank rows and the
     * popup button all live here.
     */
    private lateinit var binding: ViewAnalyticsHeaderBinding
    val format = SimpleDateFormat("yyyy-MM-dd")
    lateinit var data: StoreCount
    /**
     * The page of list items being enriched by the request chain that starts in getItemData. It is
     * cleared when each page response arrives and handed to the adapter at the end of
     * getConstructedByTitleAndMemberId.
     */
    private val datas = arrayListOf<CountDetailBean>()
    /**
     * Holds TYPE_MONTH, TYPE_WEEK or TYPE_DAY; it picks query grouping, sort key, chart labels and
     * the comparison wording. The radio listener writes the literal values 1, 2 and 3, which must
     * stay equal to these constants.
     */
    private var timeGroup = TYPE_WEEK
    /**
     * Chooses which series showProblemChart plots; nothing in this class reassigns it, so the
     * inspected-problems series is used.
     */
    private var problemType = TYPE_INSPECTED
    /**
     * Row offset for getItemData, stepped by 10 on load-more. Zero means the next list result
     * replaces the adapter data instead of being appended.
     */
    private var offset = 0

    /**
     * Current time window from TimeUtil.getCompareTime(timeGroup, false). getItemData,
     * getUserInspected, getFilterCvr and getInspectionRank use it as their match range, so it is
     * refilled before every full reload.
     */
    val date = ArrayList<String>()
    /**
     * Set when a page comes back with fewer than 10 rows; while true, load-more only shows a
     * toast.
     */
    private var isMaxData = false

    /**
     * Inflated once in initWindow and reused as the content of every PopupWindow that showWindow
     * creates.
     */
    private var windowView: View? = null
    private var window: PopupWindow? = null
    private var windowAdp: PopupWindowAdapter? = null
    /**
     * Popup labels. Positions 0, 1 and 2 map to the quoted filter, the constructed filter and the
     * inspection ranking in initWindow. showWindow finds the current choice by matching the button
     * text against these strings.
     */
    private val items = arrayOf("发掘数", "施工数", "检测数")

    /**
     * Read once when the fragment is constructed; getInspectionCount and getSingleItemData use
     * this copy, while other methods read the member id from the cache again at call time.
     */
    private val memberId = UserCache.cache.user?.memberId?.toInt()

    override fun getLayoutResId(): Int = R.layout.fragment_stastic

    companion object {
        fun newInstance() = StatisticFragment()

        /**
         * Grouping periods. The radio listener and the when branches compare against these values.
         */
        const val TYPE_MONTH = 1
        const val TYPE_WEEK = 2
        const val TYPE_DAY = 3
        /**
         * Series selectors for showProblemChart.
         */
        const val TYPE_INSPECTED = 4
        const val TYPE_QUOTED = 5
        const val TYPE_CONSTRUCTED = 6
        /**
         * Arguments for getConstruction. FILTER_TYPE_NONE performs the full header load; the other
         * two only rebuild the ranking, sorted by quoted or constructed.
         */
        const val FILTER_TYPE_NONE = -1
        const val FILTER_TYPE_QUOTED = 7
        const val FILTER_TYPE_CONSTRUCTED = 8
        const val FILTER_TYPE_INSPECTED = 9

        private const val ARG_PARAM1 = "param1"
        private const val ARG_PARAM2 = "param2"
    }

    override fun finishCreateView(state: Bundle?) {
        // Order matters here: the header binding must exist before the avatar and name are set,
        // and initWindow must run before the chooser button can open the popup.
        val inflater = LayoutInflater.from(mActivity)
        // Inflated without a parent because the adapter attaches it as its header view.
        val bindView = inflater.inflate(R.layout.view_analytics_header, null)
        bindView?.run {
            binding = ViewAnalyticsHeaderBinding.bind(bindView)
        }

        view?.run { fragBinding = FragmentStasticBinding.bind(view!!) }

        fragBinding.lltime.setOnClickListener {
            TimeActivity.startActivity(2, mActivity)
        }

        Glide.with(mActivity)
            .load(UserCache.cache.user?.avatar)
            .placeholder(R.mipmap.default_head)
            .transform(GlideCircleTransform())
            .into(binding.avatar)

        binding.techanName.text = UserCache.cache.user?.name

        // The listener reads adapter, which is assigned further down; this works because the
        // listener only runs on a later user check change.
        fragBinding.llGroup.setOnCheckedChangeListener { _, checkedId ->
            offset = 0
            when (checkedId) {
                R.id.day -> timeGroup = 3
                R.id.month -> timeGroup = 1
                R.id.week -> timeGroup = 2
            }
            adapter.setTime(timeGroup)
            // date must be refreshed before the loads below, because getItemData and the ranking
            // requests started from getConstruction read it as their time range.
            date.clear()
            date.addAll(TimeUtil.getCompareTime(timeGroup, false))
            // These three requests run independently, and their responses may arrive in any order;
            // each one updates its own part of the screen.
            getTotal(true)
            getConstruction(FILTER_TYPE_NONE)
            getItemData()
        }

        // Creates windowView and windowAdp before the click listener can call showWindow.
        initWindow()
        binding.chooseBtn.setOnClickListener {
            showWindow(it as TextView)
        }

        // Starts empty; rows arrive only through getConstructedByTitleAndMemberId.
        adapter = AnalyticsItemAdapter(R.layout.job_data_view, arrayListOf(), timeGroup)
        adapter.setHeaderView(bindView)

        fragBinding.rvItems.layoutManager = LinearLayoutManager(mActivity)
        val divide =
            RecycleViewDivider(mActivity, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(1f), Color.parseColor("#f5f5f5"))
        fragBinding.rvItems.addItemDecoration(divide)
        fragBinding.rvItems.adapter = adapter

        // Pull-to-refresh only reloads the item list. The charts, counters and ranking are left as
        // they are.
        fragBinding.refresh.setOnRefreshListener {
            offset = 0
            isMaxData = false
            getItemData()
        }

        // Each load-more moves offset by the page size of 10 used in getItemData. For example, the
        // second page requests offset 10 and the third requests offset 20.
        fragBinding.refresh.setOnLoadMoreListener {
            if (!isMaxData) {
                offset += 10
                getItemData()
            } else {
                // At the end of the data no request is made, so no onFinish will stop the
                // load-more indicator; it is finished here after a 500 ms delay, together with the
                // toast.
                fragBinding.rvItems.postDelayed({
                    CommUtil.showToastInfo("已经到底了")
                    it.finishLoadMore()
                }, 500)
            }
        }
    }

    fun showProblemChart(data: List<CountBean>) {
        // With no rows, the comparison block is hidden and the empty view is shown. The chart
        // keeps whatever it drew before.
        if (data.isEmpty()) {
            binding.compareInfo.visibility = View.GONE
            binding.emptyView1.visibility = View.VISIBLE
            return
        } else {
            binding.compareInfo.visibility = View.VISIBLE
            binding.emptyView1.visibility = View.GONE
        }

        val chartManager = LineChartManager(binding.dataChart)
        val xLables = ArrayList<String>()
        val xvalue = ArrayList<Float>()
        val yvalue = ArrayList<Float>()

        val cpDate = TimeUtil.getCompareDate(timeGroup)
        var yName = "问题"
        var labelName = ""
        // Each row's index becomes its x value, so xLables and yvalue stay aligned position by
        // position.
        data.forEachIndexed { index, item ->
            when (timeGroup) {
                TYPE_DAY -> {
                    xLables.add("${item.day}号")
                }
                TYPE_WEEK -> {
                    xLables.add(item.monthWeek)
                }
                TYPE_MONTH -> {
                    xLables.add("${item.month}月")
                }
            }
            xvalue.add(index.toFloat())
            when (problemType) {
                TYPE_QUOTED -> {
                    yName = "报修"
                    yvalue.add(item.quoted.toFloat())
                    labelName = "报修项目数"
                }
                TYPE_INSPECTED -> {
                    yName = "问题"
                    // The inspected series counts all three severities. For example, warning 2,
                    // urgent 1 and notice 3 plot as 6.
                    yvalue.add((item.warning + item.urgent).toFloat() + item.notice)
                    labelName = "发掘问题数"
                }
                TYPE_CONSTRUCTED -> {
                    yName = "施工"
                    yvalue.add(item.constructed.toFloat())
                    labelName = "施工项目数"
                }
            }
        }

        // Change from the previous period is the last point minus the one before it; with a single
        // point, the point itself is the change. For example, yvalue [4, 7, 5] gives -2.
        var jobCount = 0f
        if (yvalue.size > 1) {
            jobCount = yvalue.last() - yvalue[yvalue.size - 2]
        } else {
            jobCount = yvalue.last()
        }

        // Day grouping and any other value fall into the else branch, so they get the day
        // comparison wording.
        binding.mouthJobDescription.text = "${labelName}${when (timeGroup) {
            TYPE_MONTH -> "比上月"
            TYPE_WEEK -> "比上周"
            else -> "比昨日"
        }}"

        var descColor = Color.BLACK

        // A rise is shown in red with the arrow at 0°, no change shows the flat text with the
        // arrow hidden, and a fall is shown in green with the arrow turned 180°; the count shown
        // is the absolute value. For example, -2 shows as 2 in green.
        if (jobCount > 0) {
            descColor = Color.RED
            binding.mathJobCount.text = "${abs(jobCount).toInt()}个"
            binding.iconJobDeriction.visibility = View.VISIBLE
            binding.iconJobDeriction.rotation = 0f
        } else if (jobCount == 0f) {
            descColor = Color.BLACK
            binding.mathJobCount.text = "持平"
            binding.iconJobDeriction.visibility = View.GONE
        } else {
            descColor = Color.GREEN
            binding.iconJobDeriction.visibility = View.VISIBLE
            binding.iconJobDeriction.rotation = 180f
            binding.mathJobCount.text = "${abs(jobCount).toInt()}个"
        }

        binding.mathJobCount.setTextColor(descColor)
        // The arrow is tinted with the same color as the count so both show the same direction.
        binding.iconJobDeriction.setColorFilter(descColor, PorterDuff.Mode.SRC_ATOP)
        chartManager.showLineChart(
            xvalue,
            yvalue,
            resources.getColor(R.color.colorBlue),
            xLables,
            yName
        )
        chartManager.setDescription("")
    }

    /**
     * data is the unfiltered series from getTotal and data2 is the current member's series. data2
     * is lined up on data's x axis by matching the period key.
     */
    private fun showCarsChart(data: List<CountBean>, data2: List<CountBean>) {
        // Only data decides emptiness; a missing or short data2 just yields zero points.
        if (data.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            return
        } else {
            binding.emptyView.visibility = View.GONE
        }
        val manager = LineChartManager(binding.carsChart)
        val xvalue = ArrayList<Float>()
        val xLables = arrayListOf<String>()

        val lastDate = ArrayList<List<Float>>()
        val yLabel1 = arrayListOf<Float>()
        val yLabel2 = arrayListOf<Float>()
        val desLabel = arrayListOf<String>()

        // One empty legend label per series; showLineChart takes labels, series and colors in the
        // same order.
        desLabel.add("")
        desLabel.add("")

        val cpDate = TimeUtil.getCompareDate(timeGroup)

        data.forEachIndexed { index, item ->
            xvalue.add(index.toFloat())
            yLabel1.add(item.total.toFloat())
            when (timeGroup) {
                TYPE_DAY -> {
                    xLables.add("${item.day}号")
                    // For the day, week and month branches alike, each data2 row whose key matches
                    // adds its total, and a zero is added when none matches. When data2 has at
                    // most one row per key, yLabel2 gets exactly one entry per data row. For
                    // example, data weeks [1, 2, 3] with data2 holding only week 2 (total 4) give
                    // [0, 4, 0].
                    var emptyCount = 0
                    run {
                        data2.forEach {
                            if (it.date == item.date) {
                                yLabel2.add(it.total.toFloat())
                                emptyCount = 1
                            }
                        }
                    }

                    if (emptyCount == 0) {
                        yLabel2.add(0f)
                    }
                }
                TYPE_WEEK -> {
                    xLables.add(item.monthWeek)
                    var emptyCount = 0
                    run {
                        data2.forEach {
                            if (it.week == item.week) {
                                yLabel2.add(it.total.toFloat())
                                emptyCount = 1
                            }
                        }
                    }

                    if (emptyCount == 0) {
                        yLabel2.add(0f)
                    }
                }
                TYPE_MONTH -> {
                    xLables.add("${item.month}月")
                    var emptyCount = 0
                    run {
                        data2.forEach {
                            if (it.month == item.month) {
                                yLabel2.add(it.total.toFloat())
                                emptyCount = 1
                            }
                        }
                    }

                    if (emptyCount == 0) {
                        yLabel2.add(0f)
                    }
                }
            }
        }

        //本期检测台次数
        var jobCount: Float = 0f
        // The comparison uses the member series, not the unfiltered one. For example, [0, 4, 0]
        // gives -4, shown as 4 in green.
        if (yLabel2.size > 1) {
            jobCount = yLabel2.last() - yLabel2[yLabel2.size - 2]
        } else {
            jobCount = yLabel2.last()
        }

        binding.mouthDescription.text = "检测台次数${when (timeGroup) {
            TYPE_MONTH -> "比上月"
            TYPE_WEEK -> "比上周"
            else -> "比昨日"
        }}"

        var descColor = Color.BLACK

        if (jobCount > 0) {
            descColor = Color.RED
            binding.mathCount.text = "${abs(jobCount).toInt()}台"
            binding.iconDirection.visibility = View.VISIBLE
            binding.iconDirection.rotation = 0f
        } else if (jobCount == 0f) {
            descColor = Color.BLACK
            binding.mathCount.text = "持平"
            binding.iconDirection.visibility = View.GONE
        } else {
            descColor = Color.GREEN
            binding.iconDirection.visibility = View.VISIBLE
            binding.mathCount.text = "${abs(jobCount).toInt()}台"
            binding.iconDirection.rotation = 180f
        }

        binding.mathCount.setTextColor(descColor)
        binding.iconDirection.setColorFilter(descColor, PorterDuff.Mode.SRC_ATOP)
        // Shows the member's value for the latest period, which is the last x position.
        binding.carsCount.text = "${yLabel2.last().toInt()}台"
        // Series order must match colors: the unfiltered series is green and the member series is
        // blue.
        lastDate.add(yLabel1)
        lastDate.add(yLabel2)

        val colors = ArrayList<Int>()
        colors.add(Color.GREEN)
        colors.add(resources.getColor(R.color.colorBlue))
        manager.showLineChart(xvalue, lastDate, desLabel, colors, xLables)
        manager.setDescription("")
    }

    override fun onResume() {
        super.onResume()

        // isLoad, kept by LazyFragment, limits this full load to the first resume; later resumes
        // do not reload.
        if (!isLoad) {
            date.clear()
            date.addAll(TimeUtil.getCompareTime(timeGroup, false))
            getTotal(true)
            getConstruction(FILTER_TYPE_NONE)
            getItemData()
            isLoad = true
        }
    }

    fun initCount(problem: List<CountBean>, Item: List<CountBean>) {
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, so 1 is added to compare with the bean's month and
        // currentMonth fields.
        val month = calendar.get(Calendar.MONTH) + 1
        val week = WeekUtil.week_of_month(
            calendar.get(Calendar.YEAR),
            month,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        var quoted = 0
        var constructed = 0

        var currentProblem = 0

        // For items, the last matching row wins because values are assigned, not added. Problem
        // rows below are summed instead.
        Item.forEach {
            when (timeGroup) {
                TYPE_DAY -> {
                    // The day branch compares only the day of the month, so it relies on the
                    // queried window holding one row per day.
                    if (it.day.toInt() == calendar.get(Calendar.DAY_OF_MONTH)) {
                        quoted = it.quoted
                        constructed = it.constructed
                    }
                }
                TYPE_WEEK -> {
                    if (it.weekOfMonth == week && month == it.currentMonth) {
                        quoted = it.quoted
                        constructed = it.constructed
                    }
                }
                TYPE_MONTH -> {
                    if (it.month == calendar.get(Calendar.MONTH) + 1) {
                        quoted = it.quoted
                        constructed = it.constructed
                    }
                }
            }
        }

        // Both counters stay 0 when no row matches the current period.
        binding.quotedCount.text = "$quoted"
        binding.constructedCount.text = "$constructed"

        problem.forEach {
            when (timeGroup) {
                TYPE_DAY -> {
                    if (it.day.toInt() == calendar.get(Calendar.DAY_OF_MONTH)) {
                        // Sums all severities across matching rows. For example, rows (1, 0, 2)
                        // and (0, 1, 0) give 4.
                        currentProblem += it.warning + it.urgent + it.notice
                    }
                }
                TYPE_WEEK -> {
                    if (it.weekOfMonth == week && calendar.get(Calendar.MONTH) + 1 == it.currentMonth) {
                        currentProblem += it.warning + it.urgent + it.notice
                    }
                }
                TYPE_MONTH -> {
                    if (it.month == calendar.get(Calendar.MONTH) + 1) {
                        currentProblem += it.warning + it.urgent + it.notice
                    }
                }
            }
        }
        binding.problemCount.text = "$currentProblem"
    }

    private fun getTotal(isCurrent: Boolean) {
        // Sends two queries with the same time range, grouping and sort. The first has no member
        // filter and the second is limited to the current member; showCarsChart receives them as
        // data and data2.
        val times = TimeUtil.getChartTime(timeGroup)
        val memberId = UserCache.cache.user?.memberId?.toInt()
        val jsonArray = JsonArray()
        var match = STQuery.getMatch(times, null)
        var group = STQuery.getGroup(timeGroup, "\$inspected")
        var sortMap = mutableMapOf<String, String>()

        // Sorts ascending on the key of the current grouping; day grouping sorts by date.
        when (timeGroup) {
            TYPE_MONTH -> {
                sortMap["month"] = "asc"
            }
            TYPE_DAY -> {
                sortMap["date"] = "asc"
            }
            TYPE_WEEK -> {
                sortMap["week"] = "asc"
            }
        }

        var sort = STQuery.getSort(sortMap)

        var query = JsonObject()
        query.add("match", match)
        query.add("group", group)
        query.add("sort", sort)

        var json = JsonObject()
        json.addProperty("dataSource", "order-inspection-by-date")
        json.add("query", query)

        jsonArray.add(json)

        group = STQuery.getGroup(timeGroup, "\$inspected")

        query = JsonObject()
        match = STQuery.getMatch(times, memberId)
        query.add("match", match)
        query.add("group", group)
        query.add("sort", sort)

        json = JsonObject()
        json.add("query", query)
        json.addProperty("dataSource", "order-inspection-by-date-user")

        jsonArray.add(json)

        // The response is a list of result lists in the order the queries were added to jsonArray.
        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                jsonArray
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    // Expects at least two result lists: index 0 is the unfiltered query and index
                    // 1 is the member query.
                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    showCarsChart(data[0], data[1])

                }
            })
    }

    private fun getConstruction(filter: Int) {
        // With FILTER_TYPE_NONE, four queries are sent: member inspection rows, member cvr rows,
        // and the current and previous rankings. With a filter, only the two rankings are sent, so
        // the ranking results move to indexes 0 and 1.
        val times = TimeUtil.getChartTime(timeGroup)
        val memberId = UserCache.cache.user?.memberId?.toInt()

        val jsonArray = JsonArray()
        val match = STQuery.getMatch(times, memberId)
        val group = STQuery.getInspectionGroup(timeGroup, memberId)

        var sortMap = mutableMapOf<String, String>()
        when (timeGroup) {
            TYPE_MONTH -> {
                sortMap["month"] = "asc"
            }
            TYPE_DAY -> {
                sortMap["date"] = "asc"
            }
            TYPE_WEEK -> {
                sortMap["week"] = "asc"
            }
        }

        var sort = STQuery.getSort(sortMap)

        var json: JsonObject
        val query = JsonObject()
        query.add("match", match)
        query.add("group", group)
        query.add("sort", sort)

        json = JsonObject()
        json.addProperty("dataSource", "inspection-by-date-user")
        json.add("query", query)

        val cvrQuery = JsonObject()
        val cvrGroup = STQuery.getRankGroup(timeGroup, false)
        val groupSort = STQuery.getRankGroupSort()

        cvrQuery.add("match", match)
        cvrQuery.add("group", cvrGroup)
        cvrQuery.add("groupSort", groupSort)
        cvrQuery.add("sort", STQuery.getSort(sortMap))

        val cvrJson = JsonObject()
        cvrJson.addProperty("dataSource", "cvr-by-date-user")
        cvrJson.add("query", cvrQuery)

        // Adding these two only for the full load is what shifts the result indexes read in the
        // callback.
        if (filter == FILTER_TYPE_NONE) {
            jsonArray.add(json)
            jsonArray.add(cvrJson)
        }

        //报修数 施工数 本期与上期排名
        val compareMatch = TimeUtil.getCompareTime(timeGroup, false)

        val compareQuery = JsonObject()
        sortMap.clear()
        // Sorts the ranking by constructed for FILTER_TYPE_CONSTRUCTED, and by quoted for every
        // other filter, including FILTER_TYPE_NONE.
        sortMap.put(
            if (filter == FILTER_TYPE_CONSTRUCTED) "constructed" else "quoted",
            "desc"
        )

        compareQuery.add("match", STQuery.getMatch(compareMatch, null))
        compareQuery.add("group", STQuery.getRankGroup(timeGroup, true))
        compareQuery.add("groupSort", STQuery.getRankGroupSort())
        compareQuery.add("sort", STQuery.getSort(sortMap))

        val compareJson = JsonObject()
        compareJson.addProperty("dataSource", "cvr-by-date-user")
        compareJson.add("query", compareQuery)

        val compareConstructed = TimeUtil.getCompareTime(timeGroup, true)

        val compareConstructedQuery = JsonObject()
        // The previous-period query uses the same grouping and sort as the current one, so the two
        // results can be compared row by row through memberId.
        compareConstructedQuery.add("match", STQuery.getMatch(compareConstructed, null))
        compareConstructedQuery.add("group", STQuery.getRankGroup(timeGroup, true))
        compareConstructedQuery.add("groupSort", STQuery.getRankGroupSort())
        compareConstructedQuery.add("sort", STQuery.getSort(sortMap))

        val compareConstructedJson = JsonObject()
        compareConstructedJson.addProperty("dataSource", "cvr-by-date-user")
        compareConstructedJson.add("query", compareConstructedQuery)

        jsonArray.add(compareJson)
        jsonArray.add(compareConstructedJson)

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                jsonArray
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val result = (response.body() as Base<*>).response as List<List<CountBean>>
                    // The full load fills the problem chart and counters from results 0 and 1,
                    // then rebuilds the ranking as the inspection ranking.
                    if (filter == FILTER_TYPE_NONE) {
                        showProblemChart(result[0])
                        initCount(result[0], result[1])
                        getInspectionRank()
                        return
                    }

                    //按报修数或施工数取前三名
                    binding.llRank.removeAllViews()
                    val ids = arrayListOf<Int>()
                    // Only the first three ranked rows become views, with rank set to their
                    // 1-based position. Each row is compared with the previous-period row that has
                    // the same memberId, or with an empty CountBean if that member is absent.
                    result[0].forEachIndexed { index, it ->
                        if (index < 3) {
                            ids.add(it.memberId.toInt())
                            it.rank = index + 1
                            val item = AnalyticsRankView(it, timeGroup, mActivity)
                            item.tag = it.memberId
                            item.setQuoted(it, timeGroup)
                            val last = result[1].firstOrNull { lastItem -> lastItem.memberId == it.memberId }
                            item.updateCompare(last ?: CountBean())
                            binding.llRank.addView(item)
                        }
                    }
                    // The ids are in the same order as the rows just added; getUserInspected fills
                    // the rows by that position.
                    getUserInspected(ids)
                }
            })
    }

    fun getUserInspected(ids: List<Int>) {
        // Sends 2n queries for n ids: the first n use the current window in date, and the next n
        // use the previous window.
        val jsonArray = JsonArray()
        ids.forEach {
            val match = STQuery.getMatch(date, it)
            val sortMap = mutableMapOf<String, String>()
            when (timeGroup) {
                TYPE_MONTH -> sortMap["month"] = "asc"
                TYPE_WEEK -> sortMap["week"] = "asc"
                else -> sortMap["date"] = "asc"
            }
            val sort = STQuery.getSort(sortMap)

            val query = JsonObject()
            val group = STQuery.getGroup(timeGroup, "\$inspected")
            query.add("match", match)
            query.add("group", group)
            query.add("sort", sort)

            val json = JsonObject()
            json.add("query", query)
            json.addProperty("dataSource", "order-inspection-by-date-user")
            jsonArray.add(json)
        }

        ids.forEach {
            val compareTime = TimeUtil.getCompareTime(timeGroup, true)
            val compareMatch = STQuery.getMatch(compareTime, it)
            val compareGroup = STQuery.getGroup(timeGroup, "\$inspected")
            val sortMap = mutableMapOf<String, String>()
            when (timeGroup) {
                TYPE_MONTH -> sortMap["month"] = "asc"
                TYPE_WEEK -> sortMap["week"] = "asc"
                else -> sortMap["date"] = "asc"
            }
            val sort = STQuery.getSort(sortMap)

            val compareQuery = JsonObject()
            compareQuery.add("match", compareMatch)
            compareQuery.add("group", compareGroup)
            compareQuery.add("sort", sort)

            val compareJson = JsonObject()
            compareJson.addProperty("dataSource", "order-inspection-by-date-user")
            compareJson.add("query", compareQuery)
            jsonArray.add(compareJson)
        }

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                jsonArray
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // Row i reads data[i] for the current window and data[i + count] for the
                    // previous one. For example, with ids [5, 8, 9], the second row uses data[1]
                    // and data[4].
                    val count = binding.llRank.childCount
                    for (i in 0 until count) {
                        // Adds the totals of every period group, which gives the member's total
                        // for the whole window. For example, group totals 3 and 4 give 7.
                        var current = 0
                        data[i].forEach {
                            current += it.total
                        }

                        //上期数据排在本期数据之后
                        var last = 0
                        data[i + count].forEach {
                            last += it.total
                        }

                        val currentBean = CountBean()
                        val lastBean = CountBean()
                        currentBean.total = current
                        lastBean.total = last
                        (binding.llRank.getChildAt(i) as AnalyticsRankView).setInspected(currentBean, lastBean)
                    }
                }
            })
    }

    /**
     * 检测台次数
     */
    private fun getInspectionCount(isCompare: Boolean) {
        // Sends one query summing inspected for the user's orders, grouped by org and store, over
        // the current window (false) or the previous window (true). The inspected value from the
        // first row becomes the divisor used in getSingleItemData.
        val compareTime = TimeUtil.getCompareTime(timeGroup, isCompare)

        val match = STQuery.getMatch(compareTime, memberId)
        val request = JsonArray()
        var query = JsonObject()
        var group = JsonObject()
        var key = JsonObject()
        key.addProperty("org_id", "\$org_id")
        key.addProperty("store_id", "\$store_id")
        group.add("_key", key)

        var json = JsonObject()
        json.addProperty("\$sum", "\$inspected")
        group.add("inspected", json)

        query.add("match", match)
        query.add("group", group)

        json = JsonObject()
        json.addProperty("dataSource", "order-inspection-by-date-user")
        json.add("query", query)
        request.add(json)

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // With an empty first list, the chain goes on with 0 inspected and the list
                    // shows a placeholder background. With no lists at all, only the background is
                    // set and the chain stops there.
                    if (data.isNotEmpty()) {
                        if (data[0].isNotEmpty()) {
                            // Only the first org and store group is used if the response holds
                            // several.
                            val totalData = data.first().first()
                            getSingleItemData(totalData.inspected, isCompare)
                        } else {
                            //没有检测台次数 没有检测报告
                            getSingleItemData(0, isCompare)
                            fragBinding.rvItems.setBackgroundResource(R.mipmap.img_null_small)
                        }
                    } else {
                        fragBinding.rvItems.setBackgroundResource(R.mipmap.img_null_small)
                    }
                }
            })
    }

    private fun getSingleItemData(inspected: Int, isCompare: Boolean) {
        // Sends one query per item in datas, in datas order, limited by item title. Each query
        // sums planned and asks for plan_rate as a $divide of that sum by the inspected number
        // passed in. For example, planned 6 with inspected 24 describes 6 / 24.
        val compareTime = TimeUtil.getCompareTime(timeGroup, isCompare)
        val request = JsonArray()
        datas.forEach {
            val match = STQuery.getMatch(compareTime, memberId)
            // The title match limits each query to the single item in that position.
            match.addProperty("title", it.dataCurrent.title)

            val group = JsonObject()
            val key = JsonObject()
            key.addProperty("name", "\$name")
            group.add("_key", key)

            var json = JsonObject()
            json.add("\$rank", JsonObject())
            group.add("rank", json)

            val planned = JsonObject()
            planned.addProperty("\$sum", "\$planned")
            group.add("planned", planned)

            var divideJsonArray = JsonArray()
            divideJsonArray.add(planned)
            // inspected is added as a literal number, not a field path, so it is the same divisor
            // for every item.
            divideJsonArray.add(inspected)
            json = JsonObject()
            json.add("\$divide", divideJsonArray)

            group.add("plan_rate", json)


            val sortMap = mutableMapOf<String, String>()

            val query = JsonObject()
            sortMap.clear()
            // Results are ordered by plan_rate descending inside the group and then by rank
            // ascending.
            sortMap["rank"] = "asc"
            val groupSort = JsonObject()
            groupSort.addProperty("plan_rate", "desc")
            query.add("match", match)
            query.add("group", group)
            query.add("groupSort", groupSort)
            query.add("sort", STQuery.getSort(sortMap))

            val queryJson = JsonObject()
            queryJson.addProperty("dataSource", "maintenance-plan-detail-by-date-user")
            queryJson.add("query", query)

            request.add(queryJson)
        }

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // Result index i belongs to datas[i]. A missing or empty result writes zeros
                    // or an empty CountBean, so every item gets values. If the response has no
                    // lists at all, datas is left unchanged but the chain still goes on.
                    if (data.isNotEmpty()) {
                        datas.forEachIndexed { index, it ->
                            if (!isCompare) {
                                it.dataCurrent.inspected = inspected
                            } else {
                                it.dataLast.inspected = inspected
                            }

                            if (index < data.size) {
                                val data2 = if (data[index].isNotEmpty()) {
                                    data[index][0]
                                } else {
                                    CountBean()
                                }
                                if (!isCompare) {
                                    it.dataCurrent.run {
                                        rank = data2.rank
                                        plan_rate = data2.plan_rate
                                        planned = data2.planned
                                    }
                                } else {
                                    it.dataLast.run {
                                        rank = data2.rank
                                        plan_rate = data2.plan_rate
                                        planned = data2.planned
                                    }
                                }
                            } else {
                                if (!isCompare) {
                                    it.dataCurrent.run {
                                        rank = 0
                                        plan_rate = 0.0
                                        planned = 0
                                    }
                                } else {
                                    it.dataLast.run {
                                        rank = 0
                                        plan_rate = 0.0
                                        planned = 0
                                    }
                                }
                            }
                        }
                    }

                    //获取上期数据
                    if (!isCompare) {
                        getInspectionCount(true)
                        return
                    }

                    getConstructedByTitleAndMemberId(datas)
                }
            })
    }

    //获取单个项目的施工台次
    private fun getConstructedByTitleAndMemberId(result: List<CountDetailBean>) {
        //获取项目下施工台次数
        val request = JsonArray()

        // Sends 2n queries for n items: the first n use the current window and the next n use the
        // previous window. Each is limited to the member and the item title and reads the
        // constructed count, grouped by org and store.
        result.forEach {
            val compareTime = TimeUtil.getCompareTime(timeGroup, false)

            val memberId = UserCache.cache.user?.memberId?.toInt()
            val match = STQuery.getMatch(compareTime, memberId)
            match.addProperty("member_id", memberId)
            match.addProperty("title", it.dataCurrent.title)

            val query = JsonObject()

            val group = JsonObject()
            val key = JsonObject()
            key.addProperty("org_id", "\$org_id")
            key.addProperty("store_id", "\$store_id")
            group.add("_key", key)
            group.addProperty("constructed", "\$constructed")

            query.add("match", match)
            query.add("group", group)


            val queryJson = JsonObject()
            queryJson.addProperty("dataSource", "construction-detail-by-date-user")
            queryJson.add("query", query)
            request.add(queryJson)
        }

        result.forEach {
            // The previous-window queries also match on dataCurrent.title, so both windows refer
            // to the same item.
            val compareTime = TimeUtil.getCompareTime(timeGroup, true)

            val memberId = UserCache.cache.user?.memberId?.toInt()
            val match = STQuery.getMatch(compareTime, memberId)
            match.addProperty("member_id", memberId)
            match.addProperty("title", it.dataCurrent.title)

            val query = JsonObject()

            val group = JsonObject()
            val key = JsonObject()
            key.addProperty("org_id", "\$org_id")
            key.addProperty("store_id", "\$store_id")
            group.add("_key", key)
            group.addProperty("constructed", "\$constructed")

            query.add("match", match)
            query.add("group", group)


            val queryJson = JsonObject()
            queryJson.addProperty("dataSource", "construction-detail-by-date-user")
            queryJson.add("query", query)
            request.add(queryJson)
        }

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // For example, with three items, item 1 takes its current count from data[1]
                    // and its previous count from data[4]; a missing or empty list gives 0.
                    result.forEachIndexed { index, it ->
                        it.dataCurrent.constructed =
                            if (data.size > index && data[index].isNotEmpty()) data[index][0].constructed else 0

                        //上期数据排在全部本期数据之后
                        val lastIndex = index + result.size
                        it.dataLast.constructed =
                            if (data.size > lastIndex && data[lastIndex].isNotEmpty()) data[lastIndex][0].constructed else 0
                    }

                    // Offset 0 means a first page or refresh, so old rows are removed; later pages
                    // are appended.
                    if (offset == 0) {
                        adapter.data.clear()
                    }
                    adapter.addData(result)
                    // Sorts the whole adapter list, old pages included, in descending order by
                    // constructed, then planned, then plan_rate. For example, (5, 2, 0.5) and (5,
                    // 3, 0.1) tie on constructed, so the second one comes first because it has
                    // more planned.
                    adapter.data.sortWith(Comparator { o1, o2 ->
                        val value1 = (o1.dataCurrent.constructed).compareTo(o2.dataCurrent.constructed)
                        -when {
                            value1 != 0 -> {
                                //按照施工台次降序排序
                                value1
                            }
                            else -> {
                                //如果施工台次相等 按照计划数降序排序
                                val value2 =
                                    (o1.dataCurrent.planned).compareTo(o2.dataCurrent.planned)
                                if (value2 != 0) {
                                    value2
                                } else {
                                    //计划数相等，则比较完成率降序排序
                                    (o1.dataCurrent.plan_rate).compareTo(o2.dataCurrent.plan_rate)
                                }
                            }
                        }
                    })
                    // A full refresh is needed because the sort can move any row.
                    adapter.notifyDataSetChanged()

                }
            })
    }

    //分公司sql筛选含有memberId筛选
    private fun getFilterCvr(ids: List<Int>?) {

        // Sends 2n queries for n ids: the first n use the current window and the next n use the
        // previous one, all grouped as rankings. A null list sends an empty request.
        val request = JsonArray()
        val sortMap = mutableMapOf<String, String>()
        ids?.forEach {
            val match = STQuery.getMatch(date, it)

            val query = JsonObject()
            sortMap.clear()
            sortMap[""] = "desc"
            query.add("match", match)
            query.add("group", STQuery.getRankGroup(timeGroup, true))
            query.add("groupSort", STQuery.getRankGroupSort())

            val queryJson = JsonObject()
            queryJson.addProperty("dataSource", "cvr-by-date-user")
            queryJson.add("query", query)
            request.add(queryJson)
        }

        ids?.forEach {
            val compareTime = TimeUtil.getCompareTime(timeGroup, true)
            val query = JsonObject()
            val match = STQuery.getMatch(compareTime, it)
            query.add("match", match)
            query.add("group", STQuery.getRankGroup(timeGroup, true))
            query.add("groupSort", STQuery.getRankGroupSort())

            val queryJson = JsonObject()
            queryJson.addProperty("dataSource", "cvr-by-date-user")
            queryJson.add("query", query)
            request.add(queryJson)
        }

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // Row i is updated from data[i] for the current window and data[i + count] for
                    // the previous one, so ids and the rows must be in the same order. Empty
                    // results become an empty CountBean.
                    val count = binding.llRank.childCount
                    for (i in 0 until count) {
                        val result = data[i]
                        if (ids != null) {
                            (binding.llRank.getChildAt(i) as AnalyticsRankView).setQuoted(
                                if (!result.isNullOrEmpty()) result[0] else CountBean(), timeGroup
                            )

                            val compareResult = data[i + count]
                            if (compareResult.isNotEmpty()) {
                                (binding.llRank.getChildAt(i) as AnalyticsRankView).updateCompare(
                                    compareResult[0]
                                )
                            } else {
                                (binding.llRank.getChildAt(i) as AnalyticsRankView).updateCompare(
                                    CountBean()
                                )
                            }
                        }
                    }
                }
            })
    }

    /**
     * Sends one query ranking all members over date by total, in descending order. The top three
     * rows are shown with their current inspected count. getFilterCvr then fills their quoted and
     * comparison values, and getLastInspectionRank fills their previous inspected count.
     */
    private fun getInspectionRank() {
        val request = JsonArray()
        val group = STQuery.getInspRankGroup()
        val sortMap = mutableMapOf<String, String>()
        sortMap["total"] = "desc"
        val sort = STQuery.getSort(sortMap)
        val match = STQuery.getMatch(date, null)
        val query = JsonObject()
        query.add("match", match)
        query.add("group", group)
        query.add("sort", sort)

        val json = JsonObject()
        json.addProperty("dataSource", "order-inspection-by-date-user")
        json.add("query", query)
        request.add(json)

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    // Rows are rebuilt here, replacing any ranking that getConstruction built
                    // earlier.
                    binding.llRank.removeAllViews()
                    val ids = arrayListOf<Int>()
                    data[0].forEachIndexed { index, it ->
                        if (index < 3) {
                            ids.add(it.memberId.toInt())
                            // Rank is the row's 1-based position in the sorted result.
                            it.rank = index + 1
                            val item = AnalyticsRankView(it, timeGroup, mActivity)
                            item.tag = it.memberId
                            item.setInspected(it, null)
                            binding.llRank.addView(item)
                        }
                    }
                    // Both follow-up requests run at the same time and find rows by child index,
                    // so they rely on the rows added above staying in ids order.
                    getFilterCvr(ids)
                    getLastInspectionRank(ids)
                }
            })
    }

    private fun getLastInspectionRank(ids: List<Int>) {
        val request = JsonArray()
        // Sends one previous-window query per id. Result i goes to row i, and an empty result
        // becomes an empty CountBean.
        val group = STQuery.getInspRankGroup()
        val sortMap = mutableMapOf<String, String>()
        sortMap["total"] = "desc"
        val sort = STQuery.getSort(sortMap)

        ids.forEach {
            val compareTime = TimeUtil.getCompareTime(timeGroup, true)
            val match = STQuery.getMatch(compareTime, it)
            val query = JsonObject()
            query.add("match", match)
            query.add("group", group)
            query.add("sort", sort)

            val json = JsonObject()
            json.addProperty("dataSource", "order-inspection-by-date-user")
            json.add("query", query)
            request.add(json)
        }

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (mContext == null) {
                        return
                    }

                    val data = (response.body() as Base<*>).response as List<List<CountBean>>

                    data.forEachIndexed { index, it ->
                        if (it.isNotEmpty()) {
                            // The rank written is the member's position in ids, which is their
                            // current rank, not a rank computed for the previous window.
                            it[0].rank = index + 1
                            (binding.llRank.getChildAt(index) as AnalyticsRankView).setInspected(
                                null,
                                it[0]
                            )
                        } else {
                            (binding.llRank.getChildAt(index) as AnalyticsRankView).setInspected(
                                null,
                                CountBean()
                            )
                        }
                    }
                }
            })
    }

    private fun initWindow() {
        val inflater = LayoutInflater.from(mActivity)
        windowView = inflater.inflate(R.layout.view_store_window, null)
        val selectView = windowView?.run { findViewById<RecyclerView>(R.id.rvLabels) }
        // The popup list does not take part in nested scrolling.
        selectView?.isNestedScrollingEnabled = false
        selectView?.layoutManager = LinearLayoutManager(mActivity)
        windowAdp = PopupWindowAdapter(R.layout.item_popup_window, arrayListOf())
        selectView?.adapter = windowAdp
        // Picking an entry closes the popup, copies the label to the button and sets the rank
        // title. Position 0 reloads the ranking by quoted, 1 by constructed, and any other
        // position reloads the inspection ranking.
        windowAdp?.setOnItemClickListener { adapter, view, position ->
            run {
                window?.dismiss()
                binding.chooseBtn.text = items[position]
                when (position) {
                    0 -> {
                        binding.rankTitle.text = "发掘数排名"
                        getConstruction(FILTER_TYPE_QUOTED)
                    }
                    1 -> {
                        binding.rankTitle.text = "施工数排名"
                        getConstruction(FILTER_TYPE_CONSTRUCTED)
                    }
                    else -> {
                        binding.rankTitle.text = "检测数排名"
                        getInspectionRank()
                    }
                }
            }
        }
    }

    private fun showWindow(v: TextView) {
        // The selected entry comes from the button's trimmed text; a text that is not in items
        // gives -1.
        val selectIndex = items.indexOf(v.text.toString().trim())
        windowAdp?.setSelect(selectIndex)
        windowAdp?.setNewData(items.asList())
        // A new PopupWindow is created on each open, but it reuses the same windowView and adapter
        // that initWindow set up.
        window = PopupWindow()
        window?.contentView = windowView
        window?.setBackgroundDrawable(resources.getDrawable(R.drawable.round_bg_gray_dark))
        // Width is fixed at 90 dp and converted to pixels; height wraps the list.
        window?.width = DensityUtil.dp2px(90f)
        window?.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window?.isOutsideTouchable = true
        window?.isFocusable = true
        window?.showAsDropDown(v)
    }

    private fun getItemData() {
        // Sends one query over date with is_pre false, ranked by cvr descending, 10 rows at the
        // current offset. The 10 must match the load-more step and the isMaxData check.
        val query = JsonObject()
        val match = STQuery.getMatch(date, null)
        match.addProperty("is_pre", false)

        val group = STQuery.getItemGroup(timeGroup)
        val rankJson = JsonObject()
        rankJson.add("\$rank", JsonObject())
        group.add("rank", rankJson)

        val sort = mutableMapOf<String, String>()

        query.add("match", match)
        query.add("group", group)

        sort.clear()
        sort.put("rank", "asc")
        val groupSort = JsonObject()
        groupSort.addProperty("cvr", "desc")
        query.add("groupSort", groupSort)

        query.add("sort", STQuery.getSort(sort))
        query.addProperty("limit", 10)
        query.addProperty("offset", offset)

        val filterJson = JsonObject()
        filterJson.addProperty("dataSource", "cvr-detail-by-date-user")
        filterJson.add("query", query)

        val request = JsonArray()
        request.add(filterJson)

        ZCOkGo.post<Base<List<List<CountBean>>>>("/api/analytics/query").upRequestBody(
            ParamUtil.get().build(
                request
            )
        )
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (context == null) {
                        return
                    }
                    // datas is cleared before the response is checked. With an empty response, the
                    // toast is shown and the adapter keeps its previous rows.
                    datas.clear()
                    val data = (response.body() as Base<*>).response as List<List<CountBean>>
                    if (data.isEmpty()) {
                        CommUtil.showToastInfo("暂无数据")
                        return
                    }
                    // A short page marks the end. For example, offset 20 returning 7 rows sets
                    // isMaxData, so the next load-more only shows the toast.
                    isMaxData = data[0].size < 10
                    data[0].forEach {
                        val item = CountDetailBean()
                        item.dataCurrent = it
                        // dataLast starts empty and is filled by the previous-window pass of the
                        // chain.
                        item.dataLast = CountBean()
                        datas.add(item)
                    }
                    // With an empty first list, no chain starts, so the adapter keeps its old
                    // rows.
                    if (datas.isNotEmpty()) {
                        getInspectionCount(false)
                    }
                }

                // Runs whether the request was started by refresh or by load-more, so both
                // indicators are stopped here.
                override fun onFinish() {
                    super.onFinish()
                    fragBinding.refresh.finishLoadMore()
                    fragBinding.refresh.finishRefresh()
                }
            })
    }
}
