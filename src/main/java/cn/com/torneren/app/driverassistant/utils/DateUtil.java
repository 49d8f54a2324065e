/*
 * Converts between Date values, formatted strings and epoch timestamps in seconds or milliseconds,
 * using SimpleDateFormat in the default time zone and locale. Two shared formatters cover the
 * fixed yyyy-MM-dd and yyyy-MM-dd HH:mm:ss cases, and each method that takes a pattern builds a
 * new formatter per call. Methods treat null or empty input differently: some return null or an
 * empty string, and others throw. Most parse failures are rethrown as an unchecked
 * RuntimeException.
 */
package cn.com.torneren.app.driverassistant.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * One instance is reused by stringToDateYMD and dateYMD2Str on every call.
     */
    private static SimpleDateFormat FORMAT_YMD = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Used by timestap2DateYMDHMS(Long) both to format and to parse again.
     */
    private static SimpleDateFormat FORMAT_YMD_HMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 格式：2018-08-15 14:33:00
     */
    public final static String DATA_FORMAT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 格式：2018-08-19
     */
    public final static String DATA_FORMAT_YMD = "yyyy-MM-dd";

    /**
     * 格式：yyyyMM
     */
    public final static String DATA_FORMAT_Y4M_NO_SEPARATOR = "yyyyMM";

    /**
     * 格式：20200810162554
     */
    public final static String DATA_FORMAT_YMDHMS = "yyyyMMddHHmmss";

    /**
     * A null date falls back to the current time, so the result is never empty. For example, any
     * day in August 2020 gives 202008.
     */
    public static String date2Y4mStrNoSeparator(Date date) {
        return date2Str(date == null ? new Date() : date, DATA_FORMAT_Y4M_NO_SEPARATOR);
    }

    /**
     * 毫秒 -> 日期
     *
     * @param timestap 毫秒时间戳
     * @return 日期
     */
    public static Date timestap2DateYMDHMS(Long timestap) {
        // Formatting and then parsing again through a seconds-precision pattern drops the
        // millisecond part. For example, 1597047954123 comes back as a Date at 1597047954000.
        String dateStr = FORMAT_YMD_HMS.format(timestap);
        Date date = null;
        try {
            date = FORMAT_YMD_HMS.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException();
        }
        return date;
    }

    /**
     * 秒 -> 日期 精度是秒的时间戳转日期
     *
     * @param timestap 秒时间戳
     * @return 日期
     */
    public static Date timestapAccuracyIsSecond2DateYMDHMS(String timestap) {
        // The seconds value is multiplied as a long, so "1597047954" becomes 1597047954000 ms.
        // Text that is not a number throws NumberFormatException from Long.valueOf.
        return DateUtil.timestap2DateYMDHMS(Long.valueOf(timestap) * 1000L);
    }


    /**
     * 毫秒 -> 日期
     *
     * @param timestap 毫秒时间戳
     * @return 日期
     */
    public static Date timestap2DateYMDHMS(String timestap) {
        // The string is read as milliseconds, and the Long overload drops its sub-second part.
        return DateUtil.timestap2DateYMDHMS(Long.valueOf(timestap));
    }

    public static Date stringToDateYMD(String dateStr) {
        // Null and empty input both throw here, while str2Date returns null for the same input.
        if (dateStr == null || dateStr.isEmpty()) {
            throw new RuntimeException("dateStr cann't be null!");
        }
        Date date = null;
        try {
            date = FORMAT_YMD.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("Wrong dateStr:" + dateStr + ", only support pattern of yyyy-MM-dd");
        }
        return date;
    }

    /**
     * @param dateStr 待转换的字符串
     * @param format  格式
     * @return 返回Date类型
     */
    public static Date str2Date(String dateStr, String format) {
        // Null or empty input gives null. The exception message names the pattern, not the string
        // that failed.
        if (TextUtils.isEmpty(dateStr)) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            return simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            throw new RuntimeException("wrong formatStr : " + format);
        }
    }

    /**
     * 字符串时间转换成时间戳
     *
     * @param str 待转换的字符串
     * @param f   格式
     * @return 时间戳
     */
    public static int str2Time(String str, String f) {

        SimpleDateFormat format = new SimpleDateFormat(f);

        Date date = null;
        if (str != null && !str.isEmpty()) {
            try {
                date = format.parse(str);
            } catch (ParseException e) {
                throw new RuntimeException("wrong formatStr : " + f);
            }
            // getTime() is in milliseconds, so dividing by 1000 gives whole seconds. That value
            // goes through a string into an int, and a value outside int range makes parseInt
            // throw NumberFormatException.
            return Integer.parseInt(date.getTime() / 1000 + "");
        } else {
            throw new RuntimeException("dateStr cann't be null!");
        }
    }

    public static String dateYMD2Str(Date date) {
        // Throws on null, while date2Str and date2StrYmdHms return an empty string.
        if (date == null) {
            throw new RuntimeException("date cann't be null!");
        }
        return FORMAT_YMD.format(date);
    }

    /**
     * @param date   日期
     * @param format 格式
     * @return 返回指定格式的日期字符串
     */
    public static String date2Str(Date date, String format) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat(format);
        return f.format(date);
    }

    public static String date2StrYmdHms(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return f.format(date);
    }

    /**
     * @param time 时间戳
     * @param f    格式
     * @return 转换格式后的时间字符串
     */
    public static String timeToString(int time, String f) {
        // A null or empty pattern defaults to yyyy-MM-dd. The time is in seconds and is multiplied
        // by 1000L, so the product is a long.
        if (TextUtils.isEmpty(f)) {
            f = "yyyy-MM-dd";
        }
        Date d = new Date(time * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        return sdf.format(d);
    }

    /**
     * @param time 时间戳
     * @param f    格式
     * @return 转换格式后的时间字符串
     */
    public static String timeToString(long time, String f) {
        // Unlike the int overload, this time is already in milliseconds and is not scaled.
        if (TextUtils.isEmpty(f)) {
            f = "yyyy-MM-dd";
        }
        Date d = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(f);
        return sdf.format(d);
    }


    /**
     * @param time 时间戳
     * @return 前台显示 yyyy-MM-dd
     */
    public static String timeToStringYmd(int time) {
        Date date = new Date(time * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * @param time 精确到s
     * @return 前台显示 yyyy-MM-dd HH:mm:ss
     */
    public static String timeToStringYmdHms(int time) {
        // The seconds value is boxed to Long before multiplying, so 1597047954 becomes
        // 1597047954000 ms.
        Date date = new Date(Long.valueOf(time) * 1000L);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    public static java.sql.Date stringToDateYMDSql(String dateStr) {
        // Null, empty or malformed text throws through stringToDateYMD. The result holds local
        // midnight of the parsed day.
        Date dateUtilDate = stringToDateYMD(dateStr);
        return new java.sql.Date(dateUtilDate.getTime());
    }

    public static java.sql.Date dateJava2DateSql(Date dateJava) {
        return new java.sql.Date(dateJava.getTime());
    }

    public static java.sql.Timestamp dateJava2Timestamp(Date dateJava) {
        if (dateJava == null) {
            return null;
        } else {
            return new Timestamp(dateJava.getTime());
        }
    }


    /**
     * 计算两个日期之间相差的分钟数
     *
     * @param start 开始日期
     * @param end   结束日期
     * @return 相差的分钟数
     */
    public static long getSectionUnitM(Date start, Date end) {
        // Integer division truncates toward zero. So 90 seconds apart gives 1, and an end 90
        // seconds before the start gives -1.
        long a = end.getTime() - start.getTime();
        return a / (1000 * 60);
    }

    /**
     * 字符串时间基础上，加addM个月，负数为前几月
     *
     * @param dateStr 日期字符串
     * @param format  字符串格式
     * @param addM    往后再加addM个月，负数为前几月
     * @return 加月后的日期字符串
     */
    public static String addMonth(String dateStr, String format, int addM) {
        // One formatter both parses and formats, so the result keeps the input's pattern.
        // Calendar.add clamps the day when the target month is shorter: 2020-01-31 plus one month
        // with yyyy-MM-dd gives 2020-02-29.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.MONTH, addM);
        return simpleDateFormat.format(calendar.getTime());
    }


    /**
     * 返回获取当前日期时间
     *
     * @return date
     */
    public static Date obtainCurrentDate() {
        return new Date();
    }


    /**
     * 验证日期字符串是否符合指定格式，格式不符时抛出异常
     *
     * @param dateStr String 日期字符串
     * @param format  格式
     * @return boolean 字符串为空时返回false
     */
    public static boolean checkDateStr(String dateStr, String format) {
        SimpleDateFormat formatter;
        boolean result = false;
        formatter = new SimpleDateFormat(format);
        // Null or empty input returns false without parsing. Any other string either returns true
        // or throws, so false never means a bad format. The default formatter is lenient, so a
        // field out of range such as month 13 rolls over instead of failing.
        if (dateStr != null && !dateStr.isEmpty()) {
            try {
                formatter.parse(dateStr);
                result = true;
            } catch (ParseException ex) {
                throw new RuntimeException("wrong date string: " + dateStr);
            }
        }
        return result;
    }
}
