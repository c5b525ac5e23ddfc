/*
 * A generic protostuff reply: an int code under tag 1 and a content of type T under tag 2. The
 * fields are read through getters only.
 */
package com.zalvovan.empire.model;

import io.protostuff.Tag;

/**
 * A reply with a result code (0 = success) and its content. content is written with its class
 * name, so it may be any DTO or list of DTOs.
 */
public class Result<T> {
	@Tag(1)
	private int code;
	@Tag(2)
	private T content;

	public Result() {
	}

	/**
	 * Both fields are final in practice, because no setters exist.
	 */
	public Result(int code, T content) {
		this.code = code;
		this.content = content;
	}

	public int getCode() {
		return code;
	}

	public T getContent() {
		return content;
	}
}
