/*
 * Shows a ranking of members for one job title, built from chained analytics queries posted to
 * /api/analytics/query. initView reads the period type and title, then getInspectionCount(false)
 * fetches each member's inspected total and hands the rows to getSingleItemData. getSingleItemData
 * requests planned totals and plan rates, ranks the rows and adds one JobRankView per member to
 * llParent. That first pass then starts getInspectionCount(true), whose rows update the existing
 * views as comparisons, and getConstructedByTitleAndMemberId, which fills in constructed figures
 * for both periods. idFilters carries the first pass's member ids in the same order as the views.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.lzy.okgo.model.Response
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.CountBean
import com.cyterio.inspectionkit.model.STQuery
import com.cyterio.inspectionkit.network.Base
import com.cyterio.inspectionkit.network.JsonCallback
import com.cyterio.inspectionkit.network.ZCOkGo
import com.cyterio.inspectionkit.utils.LoadingUtil
import com.cyterio.inspectionkit.utils.ParamUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view.JobRankView

/**
 * Every child added to llParent here is a JobRankView. showEmpty, the comparison pass and the
 * constructed pass all cast children to that type and rely on child order matching the order of
 * idFilters.
 */
class AnalyticsItemDetailActivity : BaseActivity() {
    companion object {
        const val PARAM1 = "time_type"
        const val PARAM2 = "title"
        const val PARAM3 = "constructed"
        /**
         * Puts the period type, the title and the integer list under the three keys. initView
         * asserts that the title and the list are non-null, so a caller passing a null title makes
         * the screen throw on start.
         */
        fun startActivity(timeGroup: Int, title: String?, data: ArrayList<Int>, context: Context) {
            val intent = Intent(context, AnalyticsItemDetailActivity::class.java)
            intent.putExtra(PARAM1, timeGroup)
            intent.putExtra(PARAM2, title)
            intent.putExtra(PARAM3, data)
            context.startActivity(intent)
        }
    }

    private lateinit var data: ArrayList<Int>
    private lateinit var llParent: LinearLayout

    /**
     * Period type that is handed to TimeUtil.getCompareTime. The value 2 is used when the extra is
     * absent.
     */
    private var timeGroup: Int = 2

    // 标题
    private var jobName: String = ""

    //id cache Arrays
    private val idFilters = arrayListOf<Int>()

    /**
     * Member id of the cached user, read once when the activity object is constructed. It stays
     * null when no user or id is cached, and it feeds only the match of the constructed queries.
     */
    private var memberId: Int? = null

    init {
        val user = UserCache.getCache().user
        memberId = user?.memberId?.toInt()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_analytics_item_detail
    }

    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        title = "项目详情"
        llParent = findViewById(R.id.parent)
        timeGroup = intent.getIntExtra(PARAM1, 2)
        // Both extras are asserted non-null, so starting this screen without a title or list
        // throws here.
        jobName = intent.getStringExtra(PARAM2)!!
        data = intent.getIntegerArrayListExtra(PARAM3)!!
        findViewById<TextView>(R.id.title).text = jobName

        //初始拆分单个页面
        getInspectionCount(false)
    }

    // 拼接人员列表
    private fun getInspectionCount(isLast: Boolean) {
        LoadingUtil.show(this, "")

        // The isLast flag goes straight to TimeUtil.getCompareTime, so the same builder serves the
        // initial listing (false) and the comparison pass (true).
        val compareTime = TimeUtil.getCompareTime(timeGroup, isLast)
        val match = STQuery.getMatch(compareTime, null)
        val group = JsonObject()
        // Groups by org, store and member, so each row carries one member's summed inspected
        // count; getSingleItemData later uses that count as the member's divisor.
        val _key = JsonObject()
        _key.addProperty("org_id", "\$org_id")
        _key.addProperty("store_id", "\$store_id")
        _key.addProperty("memberId", "\$member_id")
        group.add("_key", _key)
        val temp = JsonObject()
        temp.addProperty("\$sum", "\$inspected")
        group.add("inspected", temp)
        val query = JsonObject()
        query.add("match", match)
        query.add("group", group)
        val request = JsonObject()
        request.addProperty("dataSource", "order-inspection-by-date-user")
        request.add("query", query)
        // Sent as an array of one request, so the response is a list holding one inner list of
        // rows, and result[0] below is that list.
        val querys = JsonArray()
        querys.add(request)
        ZCOkGo.post("/api/analytics/query").upRequestBody(ParamUtil.get().build(querys))
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    // Skips all view work once the activity is destroyed.
                    if (isDestroyed) return
                    val result = response.body().response
                    if (result.isNotEmpty()) {
                        // No rows for the period: the first pass shows the empty image, while the
                        // comparison pass blanks every view's comparison.
                        if (result[0].isEmpty()) {
                            showEmpty(isLast)
                            return
                        }
                        // Clears the empty placeholder that an earlier empty result may have set.
                        llParent.background = null
                        getSingleItemData(result[0], isLast)
                    } else {
                        showEmpty(isLast)
                    }

                }

                // Errors only close the loading dialog; existing views are left as they were.
                override fun onError(response: Response<Base<List<List<CountBean>>>>) {
                    super.onError(response)
                    LoadingUtil.dismiss(this@AnalyticsItemDetailActivity)
                }
            })
    }

    private fun showEmpty(isLast: Boolean) {
        if (isLast) {
            // Comparison pass with no data: every view from the first pass gets an empty CountBean
            // as its comparison.
            for (i in 0 until llParent.childCount) {
                (llParent.getChildAt(i) as JobRankView).updateCompare(CountBean())
            }
        } else {
            llParent.setBackgroundResource(R.mipmap.img_null_small)
        }
        LoadingUtil.dismiss(this)
    }

    /**
     * Builds one ranking request per member from the count rows, so the response holds one inner
     * list per member, in the same order as inspects.
     */
    fun getSingleItemData(inspects: List<CountBean>, isLast: Boolean) {
        val compareTime = TimeUtil.getCompareTime(timeGroup, isLast)
        val chainType = JsonArray()
        inspects.forEach {
            // Match for the period and this member's id, narrowed further by the job title.
            val match = STQuery.getMatch(compareTime, it.memberId.toInt())
            val group = JsonObject()
            val _key = JsonObject()
            match.addProperty("title", jobName)
            _key.addProperty("memberId", "\$member_id")
            group.add("_key", _key)
            val rankOp = JsonObject()
            rankOp.add("\$rank", JsonObject())
            group.add("rank", rankOp)
            val plannedSum = JsonObject()
            plannedSum.addProperty("\$sum", "\$planned")
            group.add("planned", plannedSum)
            // plan_rate is a $divide of the planned-sum expression by this member's inspected
            // total from the first query; for a member with 10 inspections, the divisor is 10.
            val planRate = JsonObject()
            val divideArgs = JsonArray()
            divideArgs.add(plannedSum)
            divideArgs.add(it.inspected)
            planRate.add("\$divide", divideArgs)
            group.addProperty("name", "\$name")
            group.add("plan_rate", planRate)
            val sorts = LinkedHashMap<String, String>()
            val query = JsonObject()
            sorts.clear()
            // Result rows are sorted by rank ascending, while groups are sorted by plan_rate
            // descending.
            sorts["rank"] = "asc"
            val groupSort = JsonObject()
            groupSort.addProperty("plan_rate", "desc")
            query.add("match", match)
            query.add("group", group)
            query.add("groupSort", groupSort)
            query.add("sort", STQuery.getSort(sorts))
            val request = JsonObject()
            request.addProperty("dataSource", "maintenance-plan-detail-by-date-user")
            request.add("query", query)
            chainType.add(request)
        }
        ZCOkGo.post("/api/analytics/query").upRequestBody(ParamUtil.get().build(chainType))
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>() {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (isDestroyed) return
                    val result = response.body().response
                    // Takes only the first row from each member's inner list and skips members
                    // whose list is empty.
                    val memberRows = arrayListOf<CountBean>()
                    if (result.isNotEmpty()) {
                        for (temp in result) {
                            if (temp.isNotEmpty()) {
                                memberRows.add(temp[0])
                            }
                        }
                        // Orders rows by sortRate, highest first, then numbers them from 1. For
                        // example, sortRates 80, 95 and 60 become 95, 80 and 60, with ranks 1, 2
                        // and 3.
                        memberRows.sortWith { o1, o2 -> o2.sortRate - o1.sortRate }
                        memberRows.forEachIndexed { index, countBean ->
                            countBean.rank = index + 1
                        }
                        if (memberRows.isEmpty()) {
                            llParent.setBackgroundResource(R.mipmap.img_null_small)
                        }
                    } else {
                        llParent.setBackgroundResource(R.mipmap.img_null_small)
                    }
                    // First pass: records each member id and adds its view in the same loop, so id
                    // order matches child order, which getConstructedByTitleAndMemberId relies on.
                    if (!isLast) for (countBean in memberRows) {
                        idFilters.add(countBean.memberId.toInt())
                        llParent.addView(
                            JobRankView(
                                countBean,
                                timeGroup,
                                mActivity
                            )
                        )
                    } else {
                        // Comparison pass: clears idFilters so the chain is not started again.
                        // Each existing view then gets the row with its memberId, or an empty
                        // CountBean if there is none; when member ids repeat, the last matching
                        // row wins.
                        idFilters.clear()
                        for (i in 0 until llParent.childCount) {
                            val view = llParent.getChildAt(i) as JobRankView
                            var isExist = false
                            for (countBean in memberRows) {
                                if (view.memberId == countBean.memberId) {
                                    isExist = true
                                    view.updateCompare(countBean)
                                }
                            }
                            if (!isExist) {
                                view.updateCompare(CountBean())
                            }
                        }
                    }
                    // An empty response drops any collected ids, so no follow-up queries are sent.
                    if (result.isEmpty() && idFilters.isNotEmpty()) {
                        idFilters.clear()
                    }
                    // Ids are present only after a first pass that produced rows, so the
                    // comparison count and the constructed query start once.
                    // getConstructedByTitleAndMemberId reads idFilters while building its
                    // requests, before the asynchronous comparison response can clear the list.
                    if (idFilters.isNotEmpty()) {
                        getInspectionCount(true)
                        getConstructedByTitleAndMemberId(idFilters)
                    } else {
                        // No follow-up request, so the chain ends here and the loading dialog is
                        // closed.
                        LoadingUtil.dismiss(this@AnalyticsItemDetailActivity)
                    }
                }

                override fun onError(response: Response<Base<List<List<CountBean>>>>) {
                    super.onError(response)
                    LoadingUtil.dismiss(this@AnalyticsItemDetailActivity)
                }
            })
    }

    /**
     * Sends two requests per id: first all ids for the current period, then all ids for the
     * comparison period. With 3 ids, the response has 6 lists, where entries 0 to 2 are the first
     * period and 3 to 5 the second.
     */
    fun getConstructedByTitleAndMemberId(ids: List<Int>) {
        val chainType = JsonArray()
        for (id in ids) {
            val compareTime = TimeUtil.getCompareTime(timeGroup, false)
            // Match combines the period, the cached user's memberId, the listed member's id under
            // member_id, and the job title.
            val match = STQuery.getMatch(compareTime, memberId)
            match.addProperty("member_id", id)
            match.addProperty("title", jobName)
            val group = JsonObject()
            val _key = JsonObject()
            _key.addProperty("org_id", "\$org_id")
            _key.addProperty("store_id", "\$store_id")
            group.add("_key", _key)
            group.addProperty("constructed", "\$constructed")
            val query = JsonObject()
            query.add("match", match)
            query.add("group", group)
            val request = JsonObject()
            request.addProperty("dataSource", "construction-detail-by-date-user")
            request.add("query", query)
            chainType.add(request)
        }
        for (id in ids) {
            val compareTime = TimeUtil.getCompareTime(timeGroup, true)
            val match = STQuery.getMatch(compareTime, memberId)
            match.addProperty("member_id", id)
            match.addProperty("title", jobName)
            val group = JsonObject()
            val _key = JsonObject()
            _key.addProperty("org_id", "\$org_id")
            _key.addProperty("store_id", "\$store_id")
            group.add("_key", _key)
            group.addProperty("constructed", "\$constructed")
            val query = JsonObject()
            query.add("match", match)
            query.add("group", group)
            val request = JsonObject()
            request.addProperty("dataSource", "construction-detail-by-date-user")
            request.add("query", query)
            chainType.add(request)
        }
        ZCOkGo.post("/api/analytics/query").upRequestBody(ParamUtil.get().build(chainType))
            .execute(object : JsonCallback<Base<List<List<CountBean>>>>(loading) {
                override fun onSuccess(response: Response<Base<List<List<CountBean>>>>) {
                    if (isDestroyed) return
                    val result = response.body().response
                    // results of the second period follow those of the first, one per member
                    val count = llParent.childCount
                    // Results map to views by index. With 3 views, view 1 takes result[1] for the
                    // first period and result[4] for the second; a missing or empty entry gives an
                    // empty CountBean.
                    for (i in 0 until count) {
                        val view = llParent.getChildAt(i) as JobRankView
                        if (result.size > i && result[i].isNotEmpty()) {
                            view.updateInspected(result[i][0], null)
                        } else {
                            view.updateInspected(CountBean(), null)
                        }
                        if (result.size > i + count && result[i + count].isNotEmpty()) {
                            view.updateInspected(null, result[i + count][0])
                        } else {
                            view.updateInspected(null, CountBean())
                        }
                    }
                }

                // OkGo calls onFinish after both success and error, so the loading dialog closes
                // either way.
                override fun onFinish() {
                    super.onFinish()
                    LoadingUtil.dismiss(this@AnalyticsItemDetailActivity)
                }
            })
    }

}
