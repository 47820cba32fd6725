package com.gb.lemeeting.utils.sortlist;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * Spells Chinese characters in pinyin for sorting and for the letter bar, using Android's ICU.
 */
public class CharacterParser {

	/**
	 * Created eagerly. getSelling is synchronized because every caller shares this one
	 * Transliterator.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	/** 汉字转拉丁字母并去掉声调 */
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * Each run of Chinese characters becomes its lower-case pinyin without spaces; other
	 * characters are kept as they are. E.g. "空" gives "kong", "会议A1" gives "huiyiA1".
	 */
	public synchronized String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		int i = 0;
		while (i < chs.length()) {
			int start = i;
			// Collects a whole run of Han code points, surrogate pairs included, so the
			// transliterator gets the run in one piece rather than single characters.
			while (i < chs.length() && isHan(chs.codePointAt(i))) {
				i += Character.charCount(chs.codePointAt(i));
			}
			if (i > start) {
				String pinyin = transliterator.transliterate(chs.substring(start, i));
				// Removes the spaces ICU puts between syllables, e.g. "hui yi" becomes "huiyi".
				buffer.append(pinyin.replace(" ", "").toLowerCase(Locale.US));
			} else {
				buffer.appendCodePoint(chs.codePointAt(i));
				i += Character.charCount(chs.codePointAt(i));
			}
		}
		return buffer.toString();
	}

	private static boolean isHan(int codePoint) {
		return Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN;
	}
}
