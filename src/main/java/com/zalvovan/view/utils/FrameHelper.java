package com.zalvovan.view.utils;

import java.util.Map;

/**
 * Packs the frames from min to max:
 * the first four bytes hold the last frame id,
 * followed by each present frame's id and its data.
 */
public class FrameHelper {
	public static final int FRAME_ID_SIZE = 4;

	/**
	 * Each present frame takes charLen*frames data bytes plus a 4-byte id; missing ids are
	 * skipped. For example, charLen 2, frames 3 and two present frames give 4 + 2*(6+4) = 24
	 * bytes. Every stored array needs at least charLen*frames bytes.
	 */
	public static byte[] getPushBytes(Map<Integer, byte[]> map, int min, int max, int charLen, int frames) {
		// collect valid length
		int data = charLen * frames;
		int allCharLen = 4;// header frame id
		for (int i = min; i <= max; i++) {
			byte[] b = (byte[]) map.get(i);
			if (b != null) {
				allCharLen += data + FRAME_ID_SIZE;
			}
		}

		// write frames
		int clearIndex = 4;
		byte[] result = new byte[allCharLen];
		// set first four byte frame id;
		int frameId = max;
		// Big-endian order; the header holds max even when frame max itself is absent.
		result[0] = (byte) ((frameId >> 24) & 0xFF);
		result[1] = (byte) ((frameId >> 16) & 0xFF);
		result[2] = (byte) ((frameId >> 8) & 0xFF);
		result[3] = (byte) ((frameId >> 0) & 0xFF);
		for (int i = min; i <= max; i++) {
			byte[] b = (byte[]) map.get(i);
			if (b != null) {
				result[clearIndex] = (byte) ((i >> 24) & 0xFF);
				clearIndex++;
				result[clearIndex] = (byte) ((i >> 16) & 0xFF);
				clearIndex++;
				result[clearIndex] = (byte) ((i >> 8) & 0xFF);
				clearIndex++;
				result[clearIndex] = (byte) ((i >> 0) & 0xFF);
				clearIndex++;
				System.arraycopy(b, 0, result, clearIndex, data);
				clearIndex += data;
			}
		}
		return result;
	}
}
