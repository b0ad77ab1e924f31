/*
 * Date and text helpers. Dates go through shared formatters in three fixed patterns, and toDate is
 * the single parse path, turning null or unparseable input into null. nSecondsBetweenTwoDate turns
 * that null into 0. The text helpers accept null without throwing.
 */
package com.renvedex.student.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Class Name: StringUtils
 * 字符串与日期工具
 *
 * @PackAge: com.renvedex.student.utils
 */
public class StringUtils {

	/** 日期格式：yyyy-MM-dd */
	public static final SimpleDateFormat dateFormaterToDay = new SimpleDateFormat("yyyy-MM-dd");
	/** 时间格式：yyyy-MM-dd HH:mm:ss */
	public static final SimpleDateFormat dateFormaterToSecond = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** 显示格式：yyyy-MM-dd HH:mm */
	private static final SimpleDateFormat dateFormaterToMinute = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, since that field runs from 1 for Sunday to 7 for
	 * Saturday.
	 */
	private static final String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateTimeSecond() {
		return dateFormaterToSecond.format(new Date());
	}

	/** 当天日期 yyyy-MM-dd */
	public static String getCurrentDateTimeDay() {
		return dateFormaterToDay.format(new Date());
	}

	/**
	 * 比较两个时间：a 早于 b 返回负数，相同返回 0，晚于返回正数；无法解析的时间视为相同
	 */
	public static int dateCompare(DateFormat format, String a, String b) {
		Date dateA = toDate(format, a);
		Date dateB = toDate(format, b);
		if (dateA == null || dateB == null) {
			return 0;
		}
		return dateA.compareTo(dateB);
	}

	/** 某天之后 n 天的日期 yyyy-MM-dd */
	public static String nDaysAfterOneDateString(String day, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(toDate(dateFormaterToDay, day));
		// Calendar.add rolls over months and years, and a negative n moves the date backwards.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return dateFormaterToDay.format(calendar.getTime());
	}

	/** 两个时间相差的秒数（later - earlier） */
	public static int nSecondsBetweenTwoDate(String earlier, String later) {
		Date dateEarlier = toDate(dateFormaterToSecond, earlier);
		Date dateLater = toDate(dateFormaterToSecond, later);
		if (dateEarlier == null || dateLater == null) {
			return 0;
		}
		// The millisecond difference is divided by 1000 and truncated toward zero; two times 90
		// seconds apart give 90, or -90 when the arguments are swapped.
		return (int) ((dateLater.getTime() - dateEarlier.getTime()) / 1000);
	}

	/** 是否为今天 */
	public static boolean isToday(String day) {
		// This is a plain string comparison, so the argument must match yyyy-MM-dd exactly, with
		// the month and day zero-padded.
		return getCurrentDateTimeDay().equals(day);
	}

	/** 某天是星期几 */
	public static String getWeekDay(String day) {
		Date date = toDate(dateFormaterToDay, day);
		if (date == null) {
			return "";
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/** 转整数，空或非数字为 0 */
	public static int toInt(String str) {
		try {
			// A null str throws inside trim and lands in the catch, as does blank, non-numeric or
			// out-of-int-range text; " 12 " gives 12.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 转字符串，null 为空串 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/** 非空且不是空串 */
	public static boolean isNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** 是否为手机号（11 位，1 开头） */
	public static boolean isMobileNO(String mobile) {
		// The second digit must be 3 to 9, followed by exactly nine more digits, for 11 digits in
		// all.
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	/** 去掉特殊字符，只保留字母、数字和汉字 */
	public static String stringFilter(String str) {
		return str == null ? null : str.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5]", "");
	}

	/** 去掉首尾的逗号 */
	public static String deleteCommaEndAndStart(String str) {
		// Only runs of commas at either end are removed: ",,a,b," becomes "a,b".
		return str == null ? null : str.replaceAll("^,+|,+$", "");
	}

	/** 按格式解析时间，失败返回 null */
	public static Date toDate(DateFormat format, String str) {
		if (str == null) {
			return null;
		}
		try {
			// The formatters are shared statics and SimpleDateFormat keeps parse state in the
			// instance, so each parse is serialized on the format object.
			synchronized (format) {
				return format.parse(str);
			}
		} catch (ParseException e) {
			return null;
		}
	}

	/** 时间显示为 yyyy-MM-dd HH:mm */
	public static String date2String(Date date) {
		return date == null ? "" : dateFormaterToMinute.format(date);
	}
}
