/*
 * Checks a PNG on disk by reading only two regions through a RandomAccessFile: the first 8 bytes,
 * compared with the signature, and the last 12, compared with an empty IEND chunk.
 */
package com.ralbetec.education.box.util;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class AppUtil {

	private static final byte[] PNG_SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };

	// an empty IEND chunk: length 0, type, CRC
	private static final byte[] PNG_END = { 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 0x42, 0x60, (byte) 0x82 };

	/**
	 * True only when the file starts with the PNG signature and ends with the IEND chunk, so a
	 * download cut short counts as broken.
	 */
	public static boolean isCompletePng(String path) {
		try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
			// Below 20 bytes the file can't hold both, and the seek for the tail would overlap the
			// head.
			if (file.length() < PNG_SIGNATURE.length + PNG_END.length) {
				return false;
			}
			byte[] head = new byte[PNG_SIGNATURE.length];
			file.readFully(head);
			byte[] tail = new byte[PNG_END.length];
			file.seek(file.length() - PNG_END.length);
			file.readFully(tail);
			return Arrays.equals(head, PNG_SIGNATURE) && Arrays.equals(tail, PNG_END);
		} catch (IOException e) {
			// A missing or unreadable file also counts as incomplete.
			return false;
		}
	}
}
