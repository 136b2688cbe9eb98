/*
 * Creates hyperlink text items through reflection. The private constructor picks a class from two
 * flags, loads it and looks up its (Rectangle, TextLinkItem) constructor. createItem then invokes
 * that constructor with the caller's arguments. The singleton and the reflected constructor are
 * static, so changed settings take effect only after reset and a new getInstance.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

/**
 * This class creates the rc component for hyperlinks.
 * Depending on the value of the flag SECTION_508_MODE
 * it creates the 508 accessible version of rc.
 * 
 */
public class HyperlinkTextPageItemFactory {

	static Class courseNodeClass;
	static Class rectangleClass;
	private String itemClassName = null;
	private static Constructor itemConstructor;
	private static Class[] parameterTypes;
	private static Class itemClass;

	private static HyperlinkTextPageItemFactory instance = null;

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * args must be a Rectangle then a TextLinkItem. Any reflection failure is printed and null is
	 * returned instead of an exception.
	 */
	public LinkTextItem createItem(Object[] args) {
		LinkTextItem item = null;

		try {
			item = (LinkTextItem) itemConstructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("HyperlinkTextPageItemFactory(): Error creating " + itemClassName + e.toString());
		}

		return item;
	}

	public static HyperlinkTextPageItemFactory getInstance() {
		if (instance == null)
			instance = new HyperlinkTextPageItemFactory();

		return instance;
	}

	private HyperlinkTextPageItemFactory() {
		/*
		 * Check if 508 mode is enabled
		 */
		if (PlayerContext.getInstance().isAccessibilityEnabled()==false || Settings.getInstance().getBoolean("SECTION_508_MODE") == false) {
			itemClassName = "com.zenvinor.legacy.awt.LinkTextItem";
		} else {
			itemClassName = "com.zenvinor.legacy.awt.accessibility.ResizableTextComponent";
		}

		try {
			itemClass = Class.forName(itemClassName);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("HyperlinkTextPageItemFactory(): Error loading " + itemClassName + e.toString());
		}

		try {
			// The Rectangle and TextLinkItem classes are cached on first use, and reset leaves
			// them cached.
			parameterTypes = new Class[] {
					(rectangleClass == null) ? rectangleClass = loadClass("java.awt.Rectangle") : rectangleClass,
					(courseNodeClass == null) ? courseNodeClass = loadClass("com.zenvinor.legacy.io.course.TextLinkItem")
							: courseNodeClass };
			itemConstructor = itemClass.getConstructor(parameterTypes);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("HyperlinkTextPageItemFactory(): Error finding constructor for " + itemClassName
					+ e.toString());
		}
	}

	/**
	 * The next getInstance reruns the class selection and constructor lookup.
	 */
	public static void reset() {
		instance = null;
		itemClass = null;
		parameterTypes = null;
		itemConstructor = null;
	}

	static {
		itemClass = null;
		itemConstructor = null;
	}

}
