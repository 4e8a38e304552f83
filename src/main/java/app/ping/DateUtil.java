/*
 * Formats the current time and epoch-millisecond values as text, parses such text back to epoch
 * milliseconds, and measures the gap between two timestamps or two dates. The dotted layout that
 * currentTimestamp writes is the one diffMillis and parseTimestamp read back. Every parsing path
 * catches ParseException, prints it and returns 0, which looks the same as the epoch instant.
 * timeAfterDays chains todayDate and parseWithPattern, and formatDaysLater feeds its result to
 * formatWithPattern.
 */
package app.ping;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Date helpers built on SimpleDateFormat with the default time zone and locale, except diffDays,
 * which counts whole days in UTC. Each method
 * creates its own formatter because a SimpleDateFormat instance holds mutable parsing state and is
 * not meant to be shared between threads.
 */
public class DateUtil {

    /**
     * Uses the default time zone, so timeAfterDays gets today's date in the same zone its parse
     * uses.
     */
    @SuppressLint("SimpleDateFormat")
    public static String todayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date());
    }

    /**
     * 返回时间戳字符串
     *
     * @return 形如: yyyy-MM-dd HH.mm.ss.SSS
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        // Dots, not colons, separate the time fields, and diffMillis and parseTimestamp parse
        // exactly this layout.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
        return formatter.format(new Date());
    }

    /**
     * 返回当前时间字符串
     *
     * @return 形如: yyyy_MM_dd_HH_mm
     */
    @SuppressLint("SimpleDateFormat")
    public static String currentTimeForFile() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
        return formatter.format(new Date());
    }

    /**
     * 返回两个时间戳的毫秒数之差
     */
    @SuppressLint("SimpleDateFormat")
    public static long diffMillis(String startTimestamp, String endTimestamp) {
        // Gives 0 for a null argument and also when either string fails to parse, because the
        // assignment below never runs then; timestamps 1 s 250 ms apart give 1250, and an end
        // before the start gives a negative value.
        long interval = 0;
        if (startTimestamp == null || endTimestamp == null) {
            return interval;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
        try {
            interval = sdf.parse(endTimestamp).getTime() - sdf.parse(startTimestamp).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * 返回两个日期相差的天数
     */
    @SuppressLint("SimpleDateFormat")
    public static int diffDays(String startDate, String endDate) {
        int interval = 0;
        if (startDate == null || endDate == null) {
            return interval;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Each date parsed in UTC lands on an exact UTC midnight, so both values are whole
        // multiples of a day and daylight-saving shifts cannot make a 23- or 25-hour gap.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long msPerDay = 24 * 60 * 60 * 1000;
        try {
            // Each side becomes a day count since the epoch, so the next calendar day gives 1 and
            // the previous one -1.
            interval = (int) (sdf.parse(endDate).getTime() /msPerDay - sdf.parse(startDate).getTime() / msPerDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return interval;
    }

    /**
     * Renders in the default time zone with zero-padded two-digit month and day.
     */
    public static String formatMonthDay(long timestamp) {
        String dateFormat = "MM-dd";
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date).toString();
    }
    public static String formatDate(long timestamp) {
        String dateFormat = "yyyy-MM-dd";
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date).toString();
    }

    /**
     * HH is the 24-hour clock, 00 to 23, with no AM/PM marker.
     */
    public static String formatHourMinute(long timestamp) {
        String dateFormat = "HH:mm";
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date).toString();
    }

    /**
     * 根据Timestamp字符串格式转化为时间戳
     */
    public static long parseTimestamp(String timestamp) {
        // A null string, an unparsable one or one not in the dotted currentTimestamp layout all
        // give 0.
        if (timestamp != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS");
            Date date = null;
            try {
                date = sdf.parse(timestamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                return date.getTime();
            }
        }
        return 0;
    }

    /**
     * 根据格式为yyyy-MM-dd HH:mm的日期字符串 转化为时间戳
     */
    public static long parseMinuteTime(String minuteTime) {
        // Expects colons, unlike the dotted currentTimestamp layout; a string that does not parse
        // gives 0.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        Date date = null;
        try {
            date = sdf.parse(minuteTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    public static long parseWithPattern(String timeStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date != null) {
            return date.getTime();
        }
        return 0;
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatWithPattern(long timestamp, String dateFormat) {
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(date).toString();
    }

    /**
     * 获取从今天起若干天后某个时间点的时间戳
     */
    public static long timeAfterDays(String time, String format, int daysLater) {
        String today = todayDate();
        // Prefixing today's date lets a bare time of day, such as 08:30 with format HH:mm, parse
        // as that time today; a failed parse leaves a base of 0.
        long timeInMillis = parseWithPattern(today + " " + time, "yyyy-MM-dd " + format);
        // Adds fixed 24-hour spans in long arithmetic: daysLater 2 adds 172,800,000 ms to today's
        // 08:30.
        return timeInMillis + daysLater * 86400000L;
    }

    public static String formatDaysLater(String time, String sourceFormat, String destFormat, int daysLater) {
        long timestamp = DateUtil.timeAfterDays(time, sourceFormat, daysLater);
        return formatWithPattern(timestamp, destFormat);
    }
}
