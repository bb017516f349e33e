package com.zaldeza.isofoobusiness.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin for the bank search: each Chinese character becomes its full pinyin (the
 * first reading pinyin4j gives, without tone), other characters stay as they are, all in lower
 * case ("招商银行" -> "zhaoshangyinhang").
 */
public class CharacterParser {
	/**
	 * The instance is built once, eagerly, and the output format is set only in the constructor.
	 */
	private static CharacterParser instance = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// ü is written as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * chs must not be null. The final toLowerCase also lowers any Latin letters that pass through
	 * unchanged.
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(spelling(chs.charAt(i)));
		}
		return buffer.toString().toLowerCase();
	}

	private String spelling(char c) {
		// 行 is read "hang" in a bank's name (银行)
		if (c == '\u884c') {
			return "hang";
		}
		try {
			// A char with no reading gives null and is kept as it is. A char with several readings
			// takes the first.
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			return readings == null || readings.length == 0 ? String.valueOf(c) : readings[0];
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return String.valueOf(c);
		}
	}
}
