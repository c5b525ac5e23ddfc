/*
 * Converts message values to and from body bytes. Simple types have fixed layouts, and any other
 * class goes through a protostuff runtime schema. toPbBytes and parseObject must be given matching
 * types. For example, Integer 258 encodes to {0, 0, 1, 2}, and parseObject with Integer.class
 * reads it back as 258.
 */
package com.zalvovan.common.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

/**
 * Message bodies. A Byte is its one raw byte (result codes are read as valueBytes[0]), Integer
 * and Long are big-endian, String is UTF-8, byte[] goes as is, anything else is a protostuff
 * message of the @Tag fields.
 */
public class ProtoUtil {

	public static byte[] toPbBytes(Object value) {
		// A null value gives null bytes, which MessageEncoder sends as length -1.
		if (value == null) {
			return null;
		}
		// The byte array is returned as it is, not copied, so later changes to it alter the body.
		if (value instanceof byte[]) {
			return (byte[]) value;
		}
		if (value instanceof Byte) {
			return new byte[] { (Byte) value };
		}
		if (value instanceof Integer) {
			return ByteBuffer.allocate(4).putInt((Integer) value).array();
		}
		if (value instanceof Long) {
			return ByteBuffer.allocate(8).putLong((Long) value).array();
		}
		if (value instanceof String) {
			return ((String) value).getBytes(StandardCharsets.UTF_8);
		}
		// RuntimeSchema builds a schema from the class's fields and caches it, so only the first
		// call for a class pays for that.
		@SuppressWarnings("unchecked")
		Schema<Object> schema = (Schema<Object>) RuntimeSchema.getSchema(value.getClass());
		// A fresh LinkedBuffer is allocated on each call, so concurrent calls share no buffer.
		return ProtostuffIOUtil.toByteArray(value, schema, LinkedBuffer.allocate());
	}

	/**
	 * Null for null bytes and for bytes that do not decode to the type; empty bytes of a message
	 * type are the message with no field set.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T parseObject(byte[] bytes, Class<T> type) {
		if (bytes == null) {
			return null;
		}
		try {
			// The input array itself is returned for byte[].
			if (type == byte[].class) {
				return (T) bytes;
			}
			if (type == Byte.class) {
				// A length other than the fixed size returns null rather than a misread value; the
				// same holds for Integer (4) and Long (8) below.
				return bytes.length == 1 ? (T) Byte.valueOf(bytes[0]) : null;
			}
			if (type == Integer.class) {
				return bytes.length == 4 ? (T) Integer.valueOf(ByteBuffer.wrap(bytes).getInt()) : null;
			}
			if (type == Long.class) {
				return bytes.length == 8 ? (T) Long.valueOf(ByteBuffer.wrap(bytes).getLong()) : null;
			}
			if (type == String.class) {
				// Bytes of any length are accepted, and empty bytes give the empty string.
				return (T) new String(bytes, StandardCharsets.UTF_8);
			}
			Schema<T> schema = RuntimeSchema.getSchema(type);
			T message = schema.newMessage();
			ProtostuffIOUtil.mergeFrom(bytes, message, schema);
			return message;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
