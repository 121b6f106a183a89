/*
 * Tests whether a string is blank, treating null, empty and whitespace-only text all as empty.
 */
package com.lannetra.Utils;

public class Common {
	/**
	 * 字符串是否为空（null、空串或只有空白）
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}
}
