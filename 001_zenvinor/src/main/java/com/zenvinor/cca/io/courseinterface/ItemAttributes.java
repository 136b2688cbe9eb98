package com.zenvinor.cca.io.courseinterface;

import java.awt.Font;
import java.util.Properties;

/**
 * The attributes of an item, a container or a page: those of its element in the template, with
 * those of the page's element of the same id over them. The getters of each kind read the same
 * table under the several names the items use.
 */
public class ItemAttributes extends Properties {

	/**
	 * The attribute's value; null when it is missing.
	 */
	public String getString(String key) {
		return getProperty(key);
	}

	public String getValue(String key) {
		return getString(key);
	}

	public String getAttribute(String key) {
		return getString(key);
	}

	public String lookup(String key) {
		return getString(key);
	}

	/**
	 * The name of a colour, which the item resolves itself.
	 */
	public String getColorName(String key) {
		return getString(key);
	}

	/**
	 * "true" in any case is true; anything else, or a missing attribute, is false.
	 */
	public boolean getBoolean(String key) {
		return "true".equalsIgnoreCase(getString(key));
	}

	public boolean getBooleanAttribute(String key) {
		return getBoolean(key);
	}

	public boolean getBooleanProperty(String key) {
		return getBoolean(key);
	}

	/**
	 * A missing or malformed number is 0.
	 */
	public int getInt(String key) {
		String value = getString(key);
		if(value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		}
		catch(NumberFormatException e) {
			return 0;
		}
	}

	public int getIntAttribute(String key) {
		return getInt(key);
	}

	public int getIntProperty(String key) {
		return getInt(key);
	}

	public int getIntValue(String key) {
		return getInt(key);
	}

	/**
	 * A font written as Font.decode reads it, e.g. "Dialog-BOLD-12"; null when it is missing.
	 */
	public Font getFont(String key) {
		String value = getString(key);
		return value != null ? Font.decode(value) : null;
	}

	public Font getFontProperty(String key) {
		return getFont(key);
	}
}
