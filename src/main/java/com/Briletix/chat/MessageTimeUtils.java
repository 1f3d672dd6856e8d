/*
 * Compares and formats message timestamps with SimpleDateFormat, creating a new formatter on every
 * call. Parse failures, including null input, are caught and turned into neutral results.
 */
package com.briletix.chat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 消息时间工具：消息时间的格式是 "yyyy-MM-dd HH:mm:ss"。
 */
public class MessageTimeUtils {

    private static final String MsgTimeFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * 两条消息相差的分钟数（newDate 减 oldDate）；任一时间无法解析时为 0，不显示时间分隔。
     */
    public static long GetDateminus(String newDate, String oldDate) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(MsgTimeFormat, Locale.getDefault());
            // Integer division truncates toward zero: 10:00:00 minus 09:58:59 is 61 s, which gives
            // 1 minute, and negative differences truncate toward zero as well.
            return (format.parse(newDate).getTime() - format.parse(oldDate).getTime()) / 60000;
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * 把消息时间转成列表里显示的文字：今天 "HH:mm"，昨天 "昨天 HH:mm"，更早 "yyyy-MM-dd HH:mm"；
     * 无法解析时返回 ""。
     */
    public static String stringToLong(String date, String format) {
        try {
            Date msgDate = new SimpleDateFormat(format, Locale.getDefault()).parse(date);
            Calendar msgDay = Calendar.getInstance();
            msgDay.setTime(msgDate);
            Calendar today = Calendar.getInstance();
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(msgDate);
            if (SameDay(msgDay, today)) {
                return time;
            }
            // Moving today back one day turns the next check into a test for yesterday;
            // DAY_OF_YEAR rolls correctly across a year boundary.
            today.add(Calendar.DAY_OF_YEAR, -1);
            if (SameDay(msgDay, today)) {
                return "昨天 " + time;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(msgDate);
        } catch (Exception ex) {
            return "";
        }
    }

    private static boolean SameDay(Calendar a, Calendar b) {
        // Both the year and the day of year must match, so the same calendar day in different
        // years is not treated as the same day.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
