package com.zenvinor.cca.awt;

import java.awt.Font;
import java.util.Hashtable;

/**
 * The fonts of the pages' items by the names their font attributes give (as Font.decode reads
 * them, e.g. "Dialog-BOLD-14"), made once and shared until clear.
 */
public class AwtCache {

	private static Hashtable fonts = new Hashtable();

	/**
	 * The font of the name; null for none.
	 */
	public static synchronized Font getFont(String name) {
		if(name == null) {
			return null;
		}
		Font font = (Font)fonts.get(name);
		if(font == null) {
			font = Font.decode(name);
			fonts.put(name, font);
		}
		return font;
	}

	public static synchronized void clear() {
		fonts.clear();
	}
}
