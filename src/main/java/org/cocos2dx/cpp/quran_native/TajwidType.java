/*
 * Defines the tajwid rule codes 0 to 9, two ARGB color palettes for them (plain names and _DEPAG
 * names) and mutable static SHOW_ flags. There is a SHOW_ flag for every rule except NORMAL_TYPE
 * and MADD_ASHLI.
 */
package org.cocos2dx.cpp.quran_native;

public class TajwidType {
	public static final int NORMAL_TYPE = 0;
	public static final int MADD_246HARAKAH = 1;
	public static final int MADD_5HARAKAH = 2;
	public static final int MADD_6_HARKAH = 3;
	public static final int IDGHAM = 4;
	public static final int IDGHAM_BILAGUNAH = 5;
	public static final int IKHFA = 6;
	public static final int IQLAB = 7;
	public static final int QALQALAH = 8;
	public static final int MADD_ASHLI = 9;
	
	/**
	 * This matches COLOR_NORMAL, so normal text has the same color in both palettes.
	 */
	public static final int COLOR_NORMAL_DEPAG = 0xff000000;

	/**
	 * Every value has a top byte of 0xff, so each color is fully opaque. IDGHAM_BILAGUNAH and
	 * MADD_ASHLI share 0xfff1b71c, so this palette can't tell those two rules apart by color.
	 */
	public static final int COLOR_NORMAL = 0xff000000;
	public static final int COLOR_MADD_246HARAKAH = 0xfff5841f;
	public static final int COLOR_MADD_5HARAKAH = 0xffed2025;
	public static final int COLOR_MADD_6_HARKAH = 0xffbb2025;
	public static final int COLOR_IDGHAM = 0xff919190;
	public static final int COLOR_IDGHAM_BILAGUNAH = 0xfff1b71c;
	public static final int COLOR_IKHFA = 0xff358c42;
	public static final int COLOR_IQLAB = 0xff920090;
	public static final int COLOR_QALQALAH = 0xff3b53a4;
	public static final int COLOR_MADD_ASHLI = 0xfff1b71c;

	/**
	 * Several _DEPAG colors repeat. MADD_246HARAKAH and IKHFA are both 0xff00a651, MADD_5HARAKAH
	 * and IQLAB are both 0xff00aeef, and MADD_6_HARKAH and IDGHAM are both 0xffff5fbe.
	 */
	public static final int COLOR_MADD_246HARAKAH_DEPAG = 0xff00a651;
	public static final int COLOR_MADD_5HARAKAH_DEPAG = 0xff00aeef;
	public static final int COLOR_MADD_6_HARKAH_DEPAG = 0xffff5fbe;
	public static final int COLOR_IDGHAM_DEPAG = 0xffff5fbe;
	public static final int COLOR_IDGHAM_BILAGUNAH_DEPAG = 0xffed1c24;
	public static final int COLOR_IKHFA_DEPAG = 0xff00a651;
	public static final int COLOR_IQLAB_DEPAG = 0xff00aeef;
	public static final int COLOR_QALQALAH_DEPAG = 0xff2e3192;
	public static final int COLOR_MADD_ASHLI_DEPAG = 0xff000000;

	/**
	 * These flags are not final and default to true. Being static, each value is shared across the
	 * whole process.
	 */
	public static boolean SHOW_MADD_246HARAKAH = true;
	public static boolean SHOW_MADD_5HARAKAH = true;
	public static boolean SHOW_MADD_6HARAKAH = true;
	public static boolean SHOW_IDGHAM = true;
	public static boolean SHOW_IDGHAM_BILAGUNAH = true;
	public static boolean SHOW_IKHFA = true;
	public static boolean SHOW_IQLAB = true;
	public static boolean SHOW_QALQALAH = true;
}
