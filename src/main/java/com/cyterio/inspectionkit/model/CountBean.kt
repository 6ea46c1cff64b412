/*
 * Holds one row of per-member statistics and derives display values from the raw date, week and
 * rate fields.
 */
package com.cyterio.inspectionkit.model

class CountBean {
    var name: String? = null //员工名称

    var date: String? = null// 日
    var week: String? = null
    var month: Int = 0//月

    var cvr: Double = 0.0//接受率

    var notice: Int = 0 //预警次数

    var total: Int = 0 //总量
    var warning: Int = 0 //故障
    var inspected: Int = 0 //已检
    var quoted: Int = 0 //已报价
    var urgent: Int = 0 //紧急

    var constructed: Int = 0 //施工总量
    var planned: Int = 0 //开工总量
    /**
     * Exposes plan_rate as a plain public field under this exact name, with no getter or setter.
     */
    @JvmField
    var plan_rate: Double = 0.0 //高反/ 达成率
    var rank: Int = 0 //排名
    var title: String? = null
    var memberId: String = ""

    /**
     * For "2024-05-17" this yields "17"; a null date gives "", but a date with fewer than three
     * dash parts throws.
     */
    val day: String get() {
        return date?.split("-")?.get(2) ?: ""
    }

    /**
     * For "12W3" this yields 3; a null week gives 0, and a non-numeric part after W throws.
     */
    val weekOfMonth: Int get() {
        return week?.split("W")?.get(1)?.toInt() ?: 0
    }

    /**
     * Drops as many leading characters from the part before W as the part after W has, so "12W3"
     * gives "2", then 2.
     */
    val currentMonth: Int get() {
        var parts = week?.split("W")
        return if (!parts.isNullOrEmpty()) {
            parts?.get(0)?.substring(parts?.get(1)?.length ?: 0)?.toInt() ?: 0
        } else {
            0
        }
    }

    /**
     * Uses the same cut as currentMonth, so "12W3" becomes "2月第3周".
     */
    val monthWeek: String get() {
        var parts = week?.split("W")
        return if (!parts.isNullOrEmpty()) {
            "${parts?.get(0)?.substring(parts?.get(1)?.length ?: 0)}月第${parts?.get(1)}周"
        } else {
            ""
        }
    }

    /**
     * Truncates toward zero, so a plan_rate of 0.876 gives 87.
     */
    val sortRate: Int get() {
        return (plan_rate * 100).toInt()
    }
}
