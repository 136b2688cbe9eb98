/*
 * Builds navigation buttons through reflection and lays out a label beside an optional image. The
 * button class is chosen by accessibility settings. The image width sets the label's left offset,
 * and centerVertically grows the button to fit the label and then centres the text by shifting
 * yOffset.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;

public class ButtonItem2 extends ButtonFilteredItem {

	static Class actionListenerClass;
	static Class stringClass;

	String label2 = null;
	ImageBuffer image2 = null;
	
	/**
	 * Turns a missing class into a NoClassDefFoundError, so callers need not catch a checked
	 * exception.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);	
		} catch (java.lang.ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

	}
	
	public String getLabel3() {
		return label2;
	}
	
	public void setLabel2(String s) {
		label2 = s;
	}
	
	public void setLabelText(String s, boolean flag) {
		super.setLabelText(s, flag);
		yOffset = 0;
		layoutDone = false;
		if(s != null && !s.equals("") && labelItem != null) {
			// The label's width leaves room for the image offset and twice the z-index on the
			// button's width: a width of 100, xOffset 10 and z-index 3 give 84.
			int i = getSize().width - xOffset - getZIndex() * 2;
			labelItem.setSize(i, labelItem.getSize().height);
			labelItem.isFixedLayout();
			labelItem.layoutDone = false;
		}
	}
	
	public void setImage(ImageBuffer imagebuffer) {
		super.setImage(imagebuffer);
		if(imagebuffer != null)
			xOffset = imagebuffer.getWidth()/ 4;
	}
	
	protected void centerVertically(Font font) {
		if(labelItem != null) {
			int i = labelItem.measureHeight(getParent().getGraphics(), font);
			i += 2 * labelItem.paddingY;
			i += yOffset;
			// The button grows to the label's measured height plus its top and bottom padding and
			// the current yOffset, so wrapped text is not clipped.
			if(i > getSize().height)
				setSize(getSize().width, i);
		}
		int j = textHeight(font);
		// Half the spare height moves the text down: a height of 30 and a text height of 12 add 9.
		yOffset += (getBounds().height - j)/ 2;
	}
	
	public static ButtonItem2 createButton(String s, String s1, String s2) {
		Object aobj[] = {
			s, s1, null, s2 };
		Constructor constructor = null;
		Class buttonClass = null;
		Object obj = null;
		String s3;
		// The accessible button is used only when the player has accessibility on and the
		// SECTION_508_MODE setting is true.
		if (PlayerContext.getInstance().isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE"))
			s3 = "com.zenvinor.legacy.awt.accessibility.ActionButton";
		else
			s3 = "com.zenvinor.legacy.awt.ButtonItem2";
		try {
			buttonClass = Class.forName(s3);
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println((new StringBuffer()).append("ButtonFilteredItemFactory(): Error loading ").append(s3).append(exception.toString()).toString());
		}
		try {
			// The constructor wanted is (String, String, ActionListener, String), matching the
			// argument array, whose listener is null.
			constructor = buttonClass.getConstructor(new Class[] {
				stringClass == null ? (stringClass = ButtonItem2.classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = ButtonItem2.classForName("java.lang.String")) : stringClass, actionListenerClass == null ? (actionListenerClass = ButtonItem2.classForName("java.awt.event.ActionListener")) : actionListenerClass, stringClass == null ? (stringClass = ButtonItem2.classForName("java.lang.String")) : stringClass });	
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println((new StringBuffer()).append("ButtonFilteredItemFactory(): Error finding constructor for ").append(s3).append(exception.toString()).toString());
		}
		ButtonItem2 button = null;
		try {
			button = (ButtonItem2)constructor.newInstance(aobj);
		} catch (Exception exception) {
			exception.printStackTrace();
			System.out.println((new StringBuffer()).append("ButtonFilteredItemFactory(): Error creating ").append(s3).append(exception.toString()).toString());
		}
		// Null when loading the class, finding the constructor or creating the button fails, since
		// each failure is printed and the next step then fails too.
		return button;	
	}

	public ButtonItem2(String s, String s1, ActionListener actionlistener, String s2) {
		super(s, s1, actionlistener, s2);
		
		label2 = null;
		yOffset = 0;
		fontFitted = true;
	}

}
