/*
 * Formats dates as text in the dotted pattern, parses dash-pattern text back to epoch
 * milliseconds, and shifts dates by whole days through Calendar. The three-days-later helpers
 * combine the current clock with these day-shift methods.
 */
package com.allenex.lib.teacherbase_module.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 时间格式
     */
    public static String SIMPLE_TIME = "yyyy.MM.dd HH:mm";
    /**
     * This pattern is used only for parsing in convertTimeToLong, so input must separate the date
     * fields with dashes, unlike the dotted output pattern.
     */
    public static String SIMPLE_TIME_CHANGE = "yyyy-MM-dd HH:mm";

    /**
     * 传化date为指定格式
     *
     * @param date
     * @return
     */
    public static String changeDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_TIME);
        return simpleDateFormat.format(date);

    }

    /**
     * 传化date为指定格式
     *
     * @return
     */
    public static String changeDate(long dateTime) {
        Date date = new Date(dateTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_TIME);
        return simpleDateFormat.format(date);

    }

    /**
     * 传化date为指定格式3天后
     *
     * @return
     */
    public static String changeDate3DayLater() {
        Date now = new Date(System.currentTimeMillis());
        Date later3 = getDateAfter(now, 3);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(SIMPLE_TIME);
        return simpleDateFormat.format(later3);
    }


    /**
     * 将时间转换为long
     *
     * @return
     */
    public static long convertTimeToLong(String time) {
        // The result stays 0 when parsing fails or time is null, so callers get 0 instead of an
        // exception.
        long timelong = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_TIME_CHANGE);
            timelong = sdf.parse(time).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timelong;
    }

    /**
     * 获取n天后的date
     *
     * @param d
     * @param day
     * @return
     */
    public static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Setting DATE past the month's end lets the lenient Calendar roll over: day 30 plus 3 in
        // a 31-day month becomes day 2 of the next month. A negative day moves backwards the same
        // way, and the time of day is kept.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now.getTime();
    }
    /**
     * 获取n天后的date
     *
     * @param d
     * @param day
     * @return
     */
    public static Calendar getDateAfterCalendar(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        return now;
    }
    /**
     * 获取当前时间3天后的date
     *
     * @return
     */
    public static Calendar getNowDate3LaterCalendar() {
        // The result is three days after the current clock, at the current time of day.
        Date now = new Date(System.currentTimeMillis());
        return getDateAfterCalendar(now, 3);
    }
}
