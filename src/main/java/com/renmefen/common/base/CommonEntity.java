/*
 * One query result row, mapping each column name to its value.
 */
package com.renmefen.common.base;

import java.util.HashMap;

/**
 * 通用查询结果行：列名到列值
 */
public class CommonEntity extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}
