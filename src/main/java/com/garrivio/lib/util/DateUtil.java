/*
 * Formats and parses times with SimpleDateFormat and does seconds arithmetic for countdowns.
 * getFinalLeftTime, used by CountDownTimerUtil, turns a start time and a seconds budget into
 * seconds left; getFormatCountTime renders such a count as HH:mm:ss; the UTC parse feeds the
 * Shanghai-zone formatting. Formatters without an explicit zone use the device default time zone
 * and locale.
 */
package com.garrivio.lib.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    public static String formatDate(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String formatMillionSeconds(long milliSeconds, String format) {
        Date date = new Date(milliSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static long getFinalLeftTime(long startTime, long leftTime) {
        // Integer division drops partial seconds: started 10,500 ms ago with 60 seconds gives 60 -
        // 10 = 50.
        long passSeconds = (System.currentTimeMillis() - startTime) / 1000;
        return leftTime - passSeconds;
    }

    public static String getFormatCountTime(long leftTime) {
        if (leftTime > 0) {
            // Example: 3725 seconds gives 5 seconds, 62 minutes, 2 minutes left over and 1 hour,
            // printed as 01:02:05; hours are not capped, so 125 hours prints 125.
            long secondsLeft = leftTime % 60;
            long minutes = leftTime / 60;
            long minutesLeft = minutes % 60;
            long hours = minutes / 60;
            return String.valueOf(hours / 10) + String.valueOf(hours % 10) + ":"
                    + String.valueOf(minutesLeft / 10)
                    + String.valueOf(minutesLeft % 10) + ":"
                    + String.valueOf(secondsLeft / 10)
                    + String.valueOf(secondsLeft % 10);
        } else {
            // Zero and negative counts both show as all zeros.
            return "00:00:00";
        }
    }

    public static Date parseDateStr(String timestamp) throws ParseException {
        TimeZone tz =  TimeZone.getTimeZone("UTC");
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(tz);// 设置解析时的时区为GMT+0:00
        return sdf.parse(timestamp);
    }

    public static String formatStandardDateStr(String timestamp,
                                               String formatStr) {
        String formatedtimestamp = "";

        Date date = null;
        try {
            // Unparseable input is logged and yields an empty string rather than an exception.
            date = parseDateStr(timestamp);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            SimpleDateFormat sdf2 = new SimpleDateFormat(formatStr);
            TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
            sdf2.setTimeZone(tz);// 设置格式化时的时区为GMT+8:00
            formatedtimestamp = sdf2.format(date);
        }

        return formatedtimestamp;
    }
    /**
     * 将一个13位数的毫秒数转化成10位数的秒数
     */
    public static long getTimestamp(long timeMillis) {
        String oldTimes = String.valueOf(timeMillis);
        // Cuts the last three digits as text, so 1500000000123 becomes 1500000000, the same as
        // dividing a positive millisecond count by 1000.
        String newTimes = oldTimes.substring(0, oldTimes.length() - 3);
        return Long.valueOf(newTimes);
    }

    /**
     * 获取当前时间的  "08-09 08:30" 字符串型时间 格式
     * @return 当前时间字符串
     */
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * 获取两个时间相差时长中的分钟部分（不含天和小时）
     * firstDate：起始时间
     * lastDate:  最后时间
     * @return 相差时长中的分钟部分，解析失败返回0
     */
    public static long getMinutesWith(String firstDate, String lastDate){
        long min = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(lastDate);
            Date d2 = df.parse(firstDate);
            long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
            // Example: times 1 day, 2 hours and 5 minutes apart give a diff of 93,900,000 ms, so
            // days is 1, hours 2 and minutes 5, and 5 is returned.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/ (1000 * 60);
            min = minutes;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return min;
    }

}
