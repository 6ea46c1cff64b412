/*
 * Works out Monday-based week numbers and their date ranges with java.util.Calendar in the default
 * time zone, taking 1-based months and days. week_of_year counts from the year's first Monday,
 * with earlier days in week 0; week_of_month rebases that on the week of the month's 1st, and the
 * range methods map week numbers back to Dates. Only year, month and day are set, so Dates keep
 * the current time of day.
 */
package com.cyterio.inspectionkit.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class WeekUtil {
    /**
     * Common-year month lengths, indexed by month minus one.
     */
    public static int[] days_of_month_table = new int[]{31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    public static Boolean is_leap_year(int year) {
        return (year % 400 == 0) || (year % 4 == 0 && year % 100 != 0);
    }

    public static int days_of_month(int year, int month) {
        // A month outside 1 to 12 throws on the table index; February 2024 gives 28 + 1 = 29.
        return days_of_month_table[month - 1] + ((month == 2 && is_leap_year(year)) ? 1 : 0);
    }

    public static int day_of_week(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        // Calendar counts Sunday as 1 through Saturday as 7, so this returns 0 for Sunday through
        // 6 for Saturday.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static Date date_of(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    /**
     * The difference is in milliseconds of local time, and the cast truncates toward zero, so a partial day
     * counts as none.
     */
    public static int distance_in_days(Date date0, Date date1) {

        // Adding each instant's own offset lets a 23-hour daylight-saving day still count as a
        // full day.
        TimeZone tz = TimeZone.getDefault();
        long distance_in_seconds = (date1.getTime() + tz.getOffset(date1.getTime()))
                - (date0.getTime() + tz.getOffset(date0.getTime()));
        final int seconds_per_day = 1000 * 60 * 60 * 24;
        return (int) (distance_in_seconds / seconds_per_day);
    }

    private static int first_week_of_year_offset(int year) {
        int dow = day_of_week(year, 1, 1);
        // Days before the first Monday: Jan 1 on Sunday (0) gives 1, on Monday gives 0, on
        // Saturday gives 2.
        return (8 - dow) % 7;
    }

    public static int week_of_year(int year, int month, int day) {
        int first_week_of_year_offset = first_week_of_year_offset(year);
        if (month == 1 && day < (first_week_of_year_offset + 1)) return 0;
        // 1-based count of days from the first Monday; with Jan 1 a Sunday, Jan 9 gives 8 + 1 - 1
        // = 8.
        int days_in_year = distance_in_days(
                date_of(year, 1, 1),
                date_of(year, month, day)) + 1 - first_week_of_year_offset;

        int an_offset = 0;
        // With an_offset at 0 this is the ceiling of days_in_year / 7, so count 8 gives week 2 and
        // count 7 gives week 1.
        return days_in_year / 7 + ((0 != an_offset || (days_in_year % 7 == 0)) ? 0 : 1);
    }

    public static int week_of_month(int year, int month, int day) {
        return week_of_year_to_week_of_month(year, month, week_of_year(year, month, day));
    }

    public static int week_of_year_to_week_of_month(int year, int month, int week_of_year) {
        int wcwcdsm_w_of_y = week_of_year(year, month, 1);
        int dow = day_of_week(year, month, 1);
        // Days in the week of the 1st get 0, or 1 when the month starts on Monday; each later
        // Monday adds one.
        return (week_of_year - wcwcdsm_w_of_y) + ((dow != 1) ? 0 : 1);
    }

    public static int date_offset_of_week_of_year(int year, int week_of_year) {
        int first_week_of_year_offset = first_week_of_year_offset(year);
        // Week 0 starts at Jan 1, or at -1 (Dec 31 of the year before) when Jan 1 is a Monday;
        // week n starts (n - 1) * 7 + offset days in, so offset 1, week 2 gives 8.
        if (week_of_year == 0) {
            return (first_week_of_year_offset == 0) ? -1 : 0;
        } else {
            return (week_of_year - 1) * 7 + first_week_of_year_offset;
        }
    }

    public static class ReadonlyDateRange {
        public final Date start;
        public final Date end;

        public ReadonlyDateRange(Date start, Date end) {
            this.start = start;
            this.end = end;
        }
    }


    public static ReadonlyDateRange month_date_range_by_week_of_year(int year, int week_of_year) {
        int first_week_of_year_offset = first_week_of_year_offset(year);
        int offset = date_offset_of_week_of_year(year, week_of_year);

        Calendar c = Calendar.getInstance();
        c.set(year, 0, 1);
        c.add(Calendar.DAY_OF_MONTH, offset);
        int start_year = c.get(Calendar.YEAR);
        int start_month = c.get(Calendar.MONTH);
        int start_day = c.get(Calendar.DAY_OF_MONTH);

        // A partial week 0 spans first_week_of_year_offset days, any other week seven;
        // Calendar.add carries across month and year ends.
        c.add(Calendar.DAY_OF_MONTH, (first_week_of_year_offset > 0 && week_of_year == 0 ? first_week_of_year_offset : 7) - 1);
        int end_year = c.get(Calendar.YEAR);
        int end_month = c.get(Calendar.MONTH);
        int end_day = c.get(Calendar.DAY_OF_MONTH);

        return new ReadonlyDateRange(date_of(start_year, start_month + 1, start_day), date_of(end_year, end_month + 1, end_day));
    }

    public static List<ReadonlyDateRange> date_ranges_of_week_in_month(int year, int month) {
        int num_days_in_year = days_of_month(year, month);
        Calendar c = Calendar.getInstance();

        List<ReadonlyDateRange> result = new ArrayList<>();

        Date start_date = null, end_date = null;
        int first_week = -1;

        for (int i = 1; i <= num_days_in_year; ++i) {
            int week_of_month = week_of_month(year, month, i);
            if (first_week == -1) {
                first_week = week_of_month;
            }

            // A new week_of_month closes the range; nulling start_date makes this day open the
            // next one.
            if (week_of_month != first_week) {
                result.add(new ReadonlyDateRange(start_date, end_date));
                start_date = null;
                first_week = week_of_month;
            }
            if (start_date == null) {
                c.set(year, month - 1, i);
                start_date = c.getTime();
            }
            // c already sits on day i, either set just above or advanced by the previous pass.
            end_date = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        result.add(new ReadonlyDateRange(start_date, end_date));

        return result;

    }

}
