/*
 * Outcome of an operation, with a message; successResult is the only factory shown and always sets
 * success to true.
 */
package com.renmefen.common.base;

/**
 * 操作结果
 */
public class Result {

	private boolean success;

	private String message;

	public static Result successResult(String message) {
		Result result = new Result();
		result.success = true;
		result.message = message;
		return result;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}
}
