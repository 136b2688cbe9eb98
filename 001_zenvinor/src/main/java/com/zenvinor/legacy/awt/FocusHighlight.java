/*
 * Bordered text item that shows text for whichever FocusableComponent last set it, with a static
 * slot holding the current highlight.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;

public class FocusHighlight extends TextItem
	{
	private FocusableComponent focusOwner = null;
	private static FocusHighlight current = null;

public static void clearCurrent()
	{
	current = null;
	}

public void onOwnerRemoved(FocusableComponent child)
	{
	// Only the current owner's removal clears the text.
	if (focusOwner == child)
		setOwnerText(child, "");
	}

public void setOwnerText(FocusableComponent child, String text)
	{
	focusOwner = child;

	// Null text is ignored, and empty text is skipped while the item is already empty, so no
	// repaint happens.
	if (text == null || (text.length() <= 0 && getText().length() <= 0))
		return;

	setFormattedText(text);

	if (Settings.getInstance().isAccessibleMode())
		clippedRepaint();
	else
		repaint();
	}

public FocusHighlight(String text)
	{
	super(text);
	bordered = true;
	this.paddingX = 4;
	paddingY = 4;
	enableShrinkToFit();
	}

public FocusHighlight(Rectangle bnds)
	{
	super(bnds, "", false, false);
	setVisible(true);
	enableShrinkToFit();
	}

public static FocusHighlight getCurrent() { return current; }

public static void setCurrent(FocusHighlight val) { current = val; }
	}
