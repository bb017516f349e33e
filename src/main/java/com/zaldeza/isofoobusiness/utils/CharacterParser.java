package com.zaldeza.isofoobusiness.utils;

import java.io.UnsupportedEncodingException;

/**
 * Chinese to pinyin for the bank search: each Chinese character becomes the initial of its
 * pinyin, other characters stay as they are, all in lower case ("工商银行" -> "gsyh"). The
 * initial comes from the character's place in GB2312, whose first level (the 3755 common
 * characters) is ordered by pinyin; characters outside it are kept unchanged.
 */
public class CharacterParser {
	/** First GB2312 position (row * 100 + cell) of each initial, and the end of the first level. */
	private static final int[] POSITIONS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
	private static final String INITIALS = "abcdefghjklmnopqrstwxyz";
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(initial(chs.charAt(i)));
		}
		return buffer.toString().toLowerCase();
	}

	private char initial(char c) {
		if (c < 0x80) {
			return c;
		}
		// 行 is filed under "xing" in GB2312; in a bank's name (银行) it is read "hang"
		if (c == '\u884c') {
			return 'h';
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		int position = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
		for (int i = 0; i < INITIALS.length(); i++) {
			if (position >= POSITIONS[i] && position < POSITIONS[i + 1]) {
				return INITIALS.charAt(i);
			}
		}
		return c;
	}
}
