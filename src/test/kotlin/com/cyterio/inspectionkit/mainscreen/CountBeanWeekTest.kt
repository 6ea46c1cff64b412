package com.cyterio.inspectionkit.mainscreen

import com.cyterio.inspectionkit.model.CountBean
import org.junit.Assert.assertEquals
import org.junit.Test

/** The statistics' week buckets ("<week><month>W<week>") as the week chart labels and matches them. */
class CountBeanWeekTest {

    @Test
    fun weekBucketGivesItsMonthAndLabel() {
        val bean = CountBean().apply { week = "312W3" }
        assertEquals(3, bean.weekOfMonth)
        assertEquals(12, bean.currentMonth)
        assertEquals("12月第3周", bean.monthWeek)
    }

    @Test
    fun noWeekGivesNoMonth() {
        val bean = CountBean()
        assertEquals(0, bean.currentMonth)
        assertEquals("", bean.monthWeek)
    }
}
