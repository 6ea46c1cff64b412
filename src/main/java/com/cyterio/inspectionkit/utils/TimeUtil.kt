/*
 * Converts server time strings and epoch milliseconds into display text. There are two parse
 * paths: localDateFormat and generalFormatTime use threeten values, while parseTime uses
 * SimpleDateFormat and falls back to ISODateToStamp. The range helpers read the current Calendar
 * and return yyyy-MM-dd pairs, or six axis labels, for period types 1, 2 and 3. The duration
 * helpers turn differences into day, hour and minute text, and showDate opens a date-only picker
 * seeded from a yyyy-MM-dd string. The object keeps no mutable state, and every SimpleDateFormat
 * is created inside the call that uses it.
 */
package com.cyterio.inspectionkit.utils

import android.content.Context
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

object TimeUtil {

    /**
     * The pattern that every input without a T must match exactly in generalFormatTime and
     * localDateFormat.
     */
    private val normalFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * Month is unpadded and day is padded, so month 3, day 5 at 14:07 renders as 3/05 14:07.
     */
    val monthDayTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("M/dd HH:mm")

    /**
     * A string containing T goes through Instant.parse and is shifted to the device's default
     * zone; any other string is parsed with normalFormatter. Null or empty input yields 未开始, and
     * any parse failure returns the input unchanged instead of throwing.
     */
    fun generalFormatTime(originalTime:String?,formatter: DateTimeFormatter):String{
        if(originalTime.isNullOrEmpty()){
            return "未开始"
        }

        return try {
            val localDateTime = if (originalTime.contains("T")) {
                // ISO 时间格式
                val instant = Instant.parse(originalTime)
                LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
            }else{
                LocalDateTime.parse(originalTime, normalFormatter)
            }
            localDateTime.format(formatter)
        } catch (e: Exception) {
            e.printStackTrace()
            originalTime // 转换失败返回原值
        }
    }

    /**
     * Uses the same two-way parse as generalFormatTime, but returns null for null, empty or
     * unparseable input so callers can test for absence.
     */
    private fun localDateFormat(time:String?):LocalDateTime?{
        if(time.isNullOrEmpty()){
            return null
        }
        return try {
            if (time.contains("T")) {
                // ISO 时间格式
                val instant = Instant.parse(time)
                LocalDateTime.ofInstant(instant, ZoneId.systemDefault())
            }else{
                LocalDateTime.parse(time, normalFormatter)
            }
        }catch (e:Exception){
            null
        }
    }

    /**
     * Both ends are parsed with localDateFormat and converted at the same fixed +08:00 offset, so
     * the difference equals the gap between the two local date-times. A missing start counts as 0,
     * and only a missing end gives 未知. Example: 90000 s is more than 86400, giving 1 day with a
     * 3600 s remainder, so 1天1小时; exactly 86400 s takes the else branch and gives 24小时.
     */
    fun getCostTime(end:String?,start:String?):String{
        val startTime = localDateFormat(start)?.toInstant(ZoneOffset.ofHours(8))?.epochSecond?:0
        val end = localDateFormat(end)?.toInstant(ZoneOffset.ofHours(8))?.epochSecond
        if(end!=null){
            val value = end - startTime
            return  if (value > 86400L) { //大于1天 取天和时
                val day = value / 86400L
                val m = value % 86400L
                val hour = m / 3600
                "${day}天${hour}小时"
            } else {//小于1天，则只取小时
                val hour = value / 3600
                "${hour}小时"
            }
        }
        return "未知"
    }

    /**
     * Formats in the device's default zone and locale.
     */
    fun format_Time(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }

    fun formatTime2(time: Long): String {
        return SimpleDateFormat("yyyy.MM.dd HH:mm").format(Date(time))
    }

    /**
     * Produces the yyyy-MM-dd form used by the range helpers and by getCompareDate.
     */
    fun formatTime3(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(time))
    }

    /**
     * Goes through parseTime, so an unparseable or empty string is formatted as the current moment
     * instead of failing.
     */
    fun formatTime4(str: String): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(parseTime(str)))
    }


    /**
     * Only the first 10 characters are parsed, so any time part is dropped; a string shorter than
     * 10 characters throws from subSequence.
     */
    fun dateToStamp(strTime: String): Date = SimpleDateFormat("yyyy-MM-dd").parse(strTime.subSequence(0, 10).toString())


    /**
     * Tries four patterns in order and returns the first successful parse. The first two match Z
     * as literal text; the last two read the offset from the string itself. Blank input, or input
     * that no pattern matches, gives null.
     */
    private fun ISODateToStamp(isoTime:String?): Date? {
        // 定义多种可能的格式
        if(isoTime.isNullOrBlank()){
            return null
        }
        val patterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )

        for (pattern in patterns) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC") // 对于带 Z 的要用 UTC
                }
                return sdf.parse(isoTime)
            } catch (e: Exception) {
                // 尝试下一个格式
            }
        }

        return null
    }


    /**
     * 时间轴
     */
    fun getChartTime(type: Int): List<String> {
        // Returns [start, today] as yyyy-MM-dd. Type 1 starts on the 1st of the month five months
        // back, type 2 on the Monday five weeks before this week's Monday, and type 3 five days
        // ago; any other type returns an empty list.
        val lastTime: MutableList<String> = ArrayList()
        val calendar: Calendar = Calendar.getInstance()
        lastTime.clear()
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH)
        val year: Int = calendar.get(Calendar.YEAR)
        when (type) {
            1 -> {
                lastTime.add(formatTime3(calendar.timeInMillis))
                var lastmonth = month - 5
                if (lastmonth == 0) {
                    calendar.set(Calendar.YEAR, year - 1)
                    calendar.set(Calendar.MONTH, 7 + month)
                } else {
                    // A negative month relies on Calendar's lenient default to roll into the
                    // previous year; for example, current month 2 gives -3, which is October of
                    // last year.
                    calendar.set(Calendar.MONTH, lastmonth)
                }
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                // Inserting at index 0 puts the start date before today.
                lastTime.add(0, formatTime3(calendar.timeInMillis))
            }
            2 -> {
                lastTime.add(formatTime3(calendar.timeInMillis))
                val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                var weekDay = 0
                // Maps Calendar's Sunday=1..Saturday=7 to days since Monday, so Monday is 0 and
                // Sunday is 6.
                weekDay = if (dayOfWeek == 1) 6 else dayOfWeek - 2
                // On a Wednesday weekDay is 2, so stepping back 37 days lands on the Monday five
                // weeks earlier.
                calendar.timeInMillis = calendar.timeInMillis - (35 + weekDay) * 86400 * 1000L
                lastTime.add(0, formatTime3(calendar.timeInMillis))
            }
            3 -> {
                lastTime.add(formatTime3(calendar.timeInMillis - 5 * 86400 * 1000L))
                lastTime.add(formatTime3(calendar.timeInMillis))
            }

        }
        return lastTime
    }

    /**
     * 获取某月的天数
     */
    fun getMonthOfDay(year: Int, month: Int): Int {
        // Takes a zero-based month as Calendar.MONTH returns it. Leap years follow the Gregorian
        // rule: 2000 gives 29 and 1900 gives 28. A month outside 0..11 returns 0.
        var days = 0
        when (month + 1) {
            1, 3, 5, 7, 8, 10, 12 -> days = 31
            4, 6, 9, 11 -> days = 30
            2 -> days = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                29
            } else {
                28
            }
        }
        return days
    }

    /**
     * 比较图时间轴
     * @param isLast true 取上一周期
     */
    fun getCompareTime(type: Int, isLast: Boolean): List<String> {
        // Returns a [start, end] yyyy-MM-dd pair. Type 1 gives the month to date, or all of last
        // month when isLast is set. Type 2 gives Monday to today, or last Monday to last Sunday.
        // Type 3 gives [today, today], or [yesterday, today].
        val lastYearTime: MutableList<String> = ArrayList()
        val calendar: Calendar = Calendar.getInstance()
        lastYearTime.clear()
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        var month: Int = calendar.get(Calendar.MONTH)
        val year: Int = calendar.get(Calendar.YEAR)
        when (type) {
            1 -> if (!isLast) {
                lastYearTime.add(formatTime3(calendar.timeInMillis))
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                lastYearTime.add(0, formatTime3(calendar.timeInMillis))
            } else {
                // January steps back to December (0 + 11) of the prior year; after this, month
                // holds the zero-based target month.
                if (month == 0) {
                    calendar.set(Calendar.YEAR, year - 1)
                    month += 11
                    calendar.set(Calendar.MONTH, month)
                } else {
                    month -= 1;
                    calendar.set(Calendar.MONTH, month)
                }
                // getCountDayOfMonth expects a one-based month string, hence month + 1.
                val days = getCountDayOfMonth(year, (month + 1).toString())
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                lastYearTime.add(formatTime3(calendar.timeInMillis))
                calendar.set(Calendar.DAY_OF_MONTH, days)
                lastYearTime.add(formatTime3(calendar.timeInMillis))
            }
            2 -> {
                val dayOfWeek: Int = calendar.get(Calendar.DAY_OF_WEEK)
                var weekDay = 0
                weekDay = if (dayOfWeek == 1) 6 else dayOfWeek - 2
                if (!isLast) {
                    lastYearTime.add(formatTime3(calendar.timeInMillis))
                    // Today's Monday is weekDay days back, and it is inserted in front of today.
                    lastYearTime.add(0, formatTime3(calendar.timeInMillis - (weekDay) * 86400 * 1000L))
                } else {

                    // Going back weekDay + 7 days reaches last week's Monday, and weekDay + 1 days
                    // reaches the Sunday just before this Monday.
                    lastYearTime.add(
                            0,
                            formatTime3(calendar.timeInMillis - (weekDay+7) * 86400 * 1000L))
                    lastYearTime.add(
                            formatTime3(calendar.timeInMillis - (weekDay+1) * 86400 * 1000L))
                }
            }
            3 //日
            -> if (!isLast) {
                lastYearTime.add(formatTime3(calendar.timeInMillis))
                lastYearTime.add(formatTime3(calendar.timeInMillis))
            } else {
                lastYearTime.add(formatTime3(calendar.timeInMillis - 1 * 86400 * 1000L))
                lastYearTime.add(formatTime3(calendar.timeInMillis))
            }

        }
        return lastYearTime
    }

    /**
     * Takes a one-based month as a string. Any value not listed, including invalid text, falls
     * through to 30.
     */
    fun getCountDayOfMonth(year: Int, month: String): Int {
        return when (month) {
            "1", "3", "5", "7", "8", "10", "12" -> 31
            "2" -> {
                val isLeapYear: Boolean = year % 100 == 0 && year % 400 == 0 || year % 4 == 0
                if (isLeapYear) 29 else 28
            }
            else -> 30
        }
    }

    /**
     * 比较图时间
     * @param type
     */
    fun getCompareDate(type: Int): List<String> {
        // Builds six axis labels ending with the current period: months for type 1, week numbers
        // for type 2, and day-of-month for type 3. For example, type 1 in February yields 9月, 10月,
        // 11月, 12月, 1月, 2月.
        val list: MutableList<String> = ArrayList()
        val calendar: Calendar = Calendar.getInstance()
        when (type) {
            1 -> {
                val month: Int = calendar.get(Calendar.MONTH) + 1
                for (i in 0..5) {
                    // Months wrap past January: with month 2, i = 2 gives 12 + 2 - 2 = 12.
                    list.add((if (month > i) month - i else 12 + month - i).toString() + "月")
                }
            }
            2 -> {
                val week: Int = getWeekOfYear(calendar.time)
                for (i in 0..5) {
                    // When i reaches the week number, counting continues from last year's final
                    // week: week 2 with i = 2 gives that maximum, and i = 3 gives the maximum
                    // minus 1.
                    list.add((if (week > i) week - i else getMaxWeekNumOfYear(calendar.get(Calendar.YEAR) - 1) + week - i).toString() + "周")
                }
            }
            3 -> for (i in 0..5) {
                // Takes the third part of yyyy-MM-dd, so labels keep a leading zero, as in 05号.
                list.add(formatTime3(calendar.timeInMillis - 86400 * (i) * 1000L).split("-".toRegex()).toTypedArray()[2] + "号")
            }

        }
        // The loops add the newest label first; reversing puts the current period last.
        list.reverse()
        return list
    }

    /**
     * Returns the week number of the last minute of the given year, under getWeekOfYear's rules.
     */
    private fun getMaxWeekNumOfYear(year: Int): Int {
        val c: Calendar = Calendar.getInstance()
        c.set(year, Calendar.DECEMBER, 31, 23, 59)
        return getWeekOfYear(c.time)
    }

    /**
     * 获得一个日期所在的周是这一年的第几周
     */
    private fun getWeekOfYear(date: Date?): Int {
        // Weeks start on Monday, and week 1 is the first Monday-to-Sunday week that lies wholly
        // inside the year. Earlier January days count as the last week of the previous year. The
        // date must not be null because of the !!.
        val c: Calendar = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        c.minimalDaysInFirstWeek = 7
        c.time = date!!
        return c.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 逗留时间
     * @param createdAt
     * @param finishedAt 为空时取当前时间
     * @return
     */
    fun getStayTime(createdAt: String, finishedAt: String? = null): String {
        // Both times come from parseTime, so an unparseable string reads as now. A stay of 24 h or
        // more shows whole days. A shorter stay that ends on a later day of the same month and
        // year counts as 1 day; for example, 23:00 to 08:00 the next day is 9 h but gives 在厂1天.
        // Otherwise getHowLong shows hours and minutes.
        var stayTime = 0L
        val calendar: Calendar = Calendar.getInstance()
        val now = if(finishedAt.isNullOrBlank()) System.currentTimeMillis() else parseTime(finishedAt)
        calendar.time = Date(now)
        val nowday: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val nowmonth: Int = calendar.get(Calendar.MONTH)
        val nowyear: Int = calendar.get(Calendar.YEAR)
        val startTime = parseTime(createdAt)
        calendar.time = Date(startTime)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        val month: Int = calendar.get(Calendar.MONTH)
        val year: Int = calendar.get(Calendar.YEAR)
        stayTime = now - startTime
        if (stayTime >= 24 * 60 * 60 * 1000L) return "在厂" + stayTime / (24 * 60 * 60 * 1000) + "天"
        if (nowyear == year && (nowmonth == month) && nowday > day) return "在厂1天"
        return getHowLong(stayTime)
    }

    /**
     * First tries yyyy-MM-dd HH:mm:ss in the device zone, then the ISO patterns. Null, empty or
     * unparseable input all yield the current time in milliseconds.
     */
    fun parseTime(strDate:String?):Long{
        if(strDate.isNullOrEmpty()){
            return System.currentTimeMillis()
        }

        // 先尝试原有格式
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date: Date = try {
            format.parse(strDate) ?: Date()
        } catch (e: ParseException) {
            // 如果失败，尝试 ISO8601 格式
            try {
                ISODateToStamp(strDate) ?: Date()
            }catch (e:Exception){
                e.printStackTrace()
                Date()
            }
        }
        return date.time
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values (SUNDAY = 1 through SATURDAY = 7) to Chinese weekday names;
     * any other value gives an empty string.
     */
    fun getWeekLabel(weekDay:Int):String{
        return when(weekDay){
            Calendar.SUNDAY->"星期日"
            Calendar.MONDAY->"星期一"
            Calendar.TUESDAY->"星期二"
            Calendar.WEDNESDAY->"星期三"
            Calendar.THURSDAY->"星期四"
            Calendar.FRIDAY->"星期五"
            Calendar.SATURDAY->"星期六"
            else->""
        }
    }


    /**
     * Shows only the hours and minutes within a day, because whole days are removed by the
     * modulus. For example, 5400000 ms gives 1小时30分钟. Anything under a minute, including zero or
     * negative input, gives 1分钟.
     */
    private fun getHowLong(time: Long): String {
        val stayBuffer = StringBuilder()
        val hours = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minutes = time % (60 * 60 * 1000) / (60 * 1000)
        if (hours > 0L) {
            stayBuffer.append(hours).append("小时")
        }
        if (minutes > 0L) {
            stayBuffer.append(minutes).append("分钟")
        }
        if (hours + minutes <= 0L) {
            stayBuffer.append("1分钟")
        }
        return stayBuffer.toString()
    }

    /**
     * Shows only the largest non-zero unit, truncated: 90000000 ms gives 用时1天, and 5400000 ms
     * gives 用时1小时. Zero or negative input gives the placeholder 用时-秒.
     */
    fun getTimeLabel(time: Long):String{
        if(time<=0)
            return "用时-秒"
        val days = time / (24 * 60 * 60 * 1000)//天
        val hours = time % (24 * 60 * 60 * 1000) / (60 * 60 * 1000)
        val minutes = time % (60 * 60 * 1000) / (60 * 1000)
        return when{
            days>0->  "用时${days}天"
            hours > 0L -> "用时${hours}小时"
            minutes > 0L -> "用时${minutes}分"
            else -> "用时${time/1000}秒"
        }
    }

    /**
     * Joins year, month, day, hour, minute and second with no separators or zero padding, so the
     * length of the result varies with the values.
     */
    fun getDate():String{
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.MINUTE)
        val min  = calendar.get(Calendar.HOUR_OF_DAY)
        val sec = calendar.get(Calendar.SECOND)
        // Adds 1 because Calendar months start at 0.
        return  "${year}${month+1}${day}${min}${hour}${sec}"
    }

    /**
     * Seeds the picker from the first three dash-separated parts of tv: year, month (made
     * zero-based) and day. A null or empty tv leaves today's values, and a non-numeric part throws
     * from toInt. Only the year, month and day wheels are shown. The Context is read from the weak
     * reference when the picker is built.
     */
    fun showDate(context: WeakReference<Context>, tv: String?, dialog:Boolean = false, listener: OnTimeSelectListener){
        val calendar = Calendar.getInstance()
        tv?.takeIf { it.isNotEmpty() }?.let { time->
            time.split('-').forEachIndexed { index, s ->
                if(index == 0){
                    calendar?.set(Calendar.YEAR,s.toInt())
                }else if(index == 1){
                    calendar?.set(Calendar.MONTH,s.toInt() -1)
                }else if(index == 2){
                    calendar?.set(Calendar.DAY_OF_MONTH,s.toInt())
                }
            }
        }
        val pickerView = TimePickerBuilder(context.get(), listener)
                .setType(booleanArrayOf(true, true, true, false, false, false)) //分别对应年月日时分秒，默认全部显示
                .setCancelText("关闭") //取消按钮文字
                .setSubmitText("确定") //确认按钮文字
                .isCyclic(true) //是否循环滚动
                .setDate(calendar)
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false)
                .isDialog(dialog)
                .build()
        pickerView.show()
    }
    /**
     * Produces the same yyyy-MM-dd output as formatTime3, but takes a Date.
     */
    fun getTime(date: Date): String {
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }
}
