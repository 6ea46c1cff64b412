/*
 * Lets the user pick a date range from groups built in one of two modes chosen by an integer
 * intent extra. startActivity passes the mode under PARAM1. initView reads it back, builds a
 * TimeSelectAdapter with the same mode and fills it from getDate. Mode 1 yields year groups, each
 * holding twelve month ranges. Any other mode yields six month groups, each holding the
 * Monday-to-Sunday weeks that start in that month.
 */
package com.cyterio.inspectionkit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.TimeSelectAdapter
import com.cyterio.inspectionkit.databinding.ActivityTimeBinding
import com.cyterio.inspectionkit.model.ChildDate
import com.cyterio.inspectionkit.model.DatePickBean
import com.cyterio.inspectionkit.utils.TimeUtil
import java.util.Calendar

class TimeActivity : VBaseActivity() {
    private lateinit var binding: ActivityTimeBinding
    /**
     * Selection mode: 1 means months and any other value means weeks; the adapter also receives
     * it.
     */
    private var type: Int = 0
    private lateinit var adapter: TimeSelectAdapter


    override fun initView(onSaveInstance: Bundle?) {
        setStatusColor(resources.getColor(R.color.colorBlue))
        initToolBar()
        setTitle("时间选择")
        binding.rvDate.layoutManager = LinearLayoutManager(mActivity)
        // A missing extra falls back to 2, which takes the week branch.
        type = intent.getIntExtra(PARAM1, 2)
        adapter = TimeSelectAdapter(R.layout.item_time_select, ArrayList(), type)
        binding.rvDate.adapter = adapter
        // The adapter starts with an empty list, so inserting at position 0 makes the built groups
        // the whole list.
        adapter.addData(0, getDate())
    }

    private fun getDate(): List<DatePickBean> {

        val calendar = Calendar.getInstance()
        val dateList = ArrayList<DatePickBean>()
        //1：月 其他：周
        if (type == 1) {
            //月
            val year = calendar.get(Calendar.YEAR)
            // This gives at most five year groups, newest first, and none before 2021. For
            // example, in 2023 the loop yields 2023, 2022 and 2021, then breaks.
            for (index in 0 until 5) {
                val tempYear = year - index
                if (tempYear < 2021) {
                    break
                }
                val bean = DatePickBean()
                bean.year = tempYear
                //当前月份
                bean.month = calendar.get(Calendar.MONTH) + 1
                for (i in 0 until 12) {

                    // This counts months down from the current one and wraps past January. With
                    // current month 3, i = 0, 1, 2, 3 gives 3, 2, 1, 12. The month is not
                    // zero-padded, so dates look like 2023-3-01.
                    val tempMonth = ((bean.month - i + 11) % 12 + 1).toString()
                    val dateBean = ChildDate()
                    dateBean.name = "${tempMonth}月"
                    dateBean.startDate = "${bean.year}-${tempMonth}-01"
                    dateBean.endDate =
                        "${bean.year}-${tempMonth}-${TimeUtil.getCountDayOfMonth(bean.year, tempMonth)}"
                    bean.dates.add(dateBean)

                }
                dateList.add(bean)
            }

        } else {
            //周
            val month = calendar.get(Calendar.MONTH) + 1
            //将年份固定一下
            val thisYear = calendar.get(Calendar.YEAR)
            // This builds six groups: the current month and the five before it. tempMonth is never
            // below -4, so one step back in year covers every wrap.
            for (index in 0 until 6) {
                var year = thisYear
                val bean = DatePickBean()
                val tempMonth = month - index
                // For example, current month 2 and index 3 give tempMonth -1, so the group becomes
                // month 11 of the previous year.
                if (tempMonth <= 0) {
                    year --
                    //说明要减年
                    bean.year = year
                    bean.month = 12 + tempMonth
                } else {
                    bean.year = year
                    bean.month = tempMonth
                }

                calendar.set(Calendar.YEAR, bean.year)
                calendar.set(Calendar.MONTH, bean.month - 1)
                //这个月总共有多个少
                val totalDay = TimeUtil.getCountDayOfMonth(bean.year, bean.month.toString())
                //本月周次计数
                var weekIndex = 0
                //遍历获取每个月的周次
                for (day in 1..totalDay) {
                    //修正月的问题
                    calendar.set(Calendar.MONTH, bean.month - 1)
                    //设置日
                    calendar.set(Calendar.DAY_OF_MONTH, day)

                    // Only weeks whose Monday falls in this month are listed. The month is set
                    // again on every day because a week that crosses into the next month moves the
                    // shared calendar forward.
                    if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        //这是周一
                        val dayBean = ChildDate()
                        weekIndex++
                        dayBean.weekIndex = weekIndex
                        dayBean.startDate = TimeUtil.formatTime3(calendar.timeInMillis)
                        /*
                        确定结束时间：
                        如果第7天在这个月之内，则取本月的日期
                        如果第7天在这月之后，则取到下月中对应的日期
                         */
                        val nextDay = day + 6
                        // For example, in month 3 with 31 days, a Monday on the 29th gives nextDay
                        // 35. That exceeds 31, so the week ends on day 4 of month 4 and realDate
                        // reads 3.29 - 4.4.
                        if (nextDay <= totalDay) {
                            //说明：本周的最后一天是本月
                            calendar.set(Calendar.DAY_OF_MONTH, nextDay)
                            dayBean.realDate = "${bean.month}.$day - ${bean.month}.$nextDay"
                        } else {
                            //说明：本周的最后一天是下月
                            //本周包含的下月天数
                            calendar.set(Calendar.MONTH, bean.month)
                            // Setting MONTH to bean.month (zero-based) selects the following
                            // month. For December, 12 rolls the lenient default Calendar into
                            // January of the next year, matching bean.month % 12 + 1.
                            val dayAfter = nextDay - totalDay
                            calendar.set(Calendar.DAY_OF_MONTH, dayAfter)
                            dayBean.realDate = "${bean.month}.$day - ${bean.month % 12 + 1}.$dayAfter"
                        }

                        dayBean.endDate = TimeUtil.formatTime3(calendar.timeInMillis)

                        bean.dates.add(dayBean)
                    }
                }
                dateList.add(bean)
            }
        }
        return dateList
    }

    companion object {
        const val PARAM1 = "select_type"
        fun startActivity(type: Int, context: Context) {
            val intent = Intent(context, TimeActivity::class.java)
            intent.putExtra(PARAM1, type)
            context.startActivity(intent)
        }
    }

    override fun getRootView(): View {
        // binding is assigned only here, so initView depends on this having run first.
        binding = ActivityTimeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getLayoutId() = R.layout.activity_time

}
