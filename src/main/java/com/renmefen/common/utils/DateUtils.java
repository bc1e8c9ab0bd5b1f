/*
 * Formats and parses dates with two fixed patterns; parsing tries the full date-time pattern first
 * and then the date-only one.
 */
package com.renmefen.common.utils;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 日期工具类
 */
public class DateUtils {

	private static final String[] PARSE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };

	public static String formatDate(Date date, String pattern) {
		return DateFormatUtils.format(date, pattern);
	}

	/** 格式化为 yyyy-MM-dd HH:mm:ss */
	public static String formatDateTime(Date date) {
		return formatDate(date, PARSE_PATTERNS[0]);
	}

	/** 当前时间，格式 yyyy-MM-dd HH:mm:ss */
	public static String getDateTime() {
		return formatDateTime(new Date());
	}

	/** 按 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd 解析，无法解析时返回null */
	public static Date parseDate(String str) {
		try {
			// A value with only the date part fails the first pattern, matches the second and
			// parses to midnight; text matching neither pattern returns null.
			return org.apache.commons.lang3.time.DateUtils.parseDate(str, PARSE_PATTERNS);
		} catch (ParseException e) {
			return null;
		}
	}
}
