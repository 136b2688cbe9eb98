/*
 * Lays out a numbered list of text items in a grid-bag container and gives each one a color.
 * layoutItems walks the keys "1", "2", ... of two tables in step. For each pair it calls
 * placeItem, which colors the source item through colorFor, removes it from itemList and copies it
 * into a holder item, and then adds the holder below the previous row. A stretching filler row
 * goes last. colorFor records colors in itemColors so items with equal text share a color across
 * calls until freePageResources clears the table, getDisplayHeight reports the laid-out height,
 * and resized forwards size changes to the registered listener.
 */
package com.zenvinor.cca.awt.container;

import com.zenvinor.cca.awt.ResizableDisplay;
import com.zenvinor.cca.awt.item.CodeItem;
import com.zenvinor.cca.awt.item.ItemColors;
import com.zenvinor.cca.awt.item.NumberedTextItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.io.courseinterface.CourseInterface;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.LocaleHelper;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Enumeration;
import java.util.Hashtable;

public class ItemListContainerAwt extends ContainerAwt implements ResizableDisplay, KeyboardHandler {

    private int changeCount = 0;
    private Runnable resizeListener;
    /**
     * Maps each NumberedTextItem already colored to its Integer color number; colorFor searches it
     * by item text, and freePageResources clears it and sets it to null.
     */
    private Hashtable itemColors;

    /**
     * Returns the preferred height of the visible items, or 0 when it does
     * not exceed twice the margin.
     **/
    public int getDisplayHeight() {
	int height = 0;
	if (hasVisibleItem()) {
	    LayoutManager layoutMgr = getLayout();
	    if (layoutMgr != null) {
		Dimension dims = layoutMgr.preferredLayoutSize(this);
		height = dims.height;
		// A preferred height no larger than twice the margin counts as no content; e.g. with
		// margin 5, a preferred height of 10 gives 0 while 11 is returned as is.
		if (height <= 2 * margin)
		    height = 0;
	    }
	}

	return height;
    }

    /**
     * Scans itemList in order and returns true at the first visible entry; a null or empty list
     * gives false, and every element must be a TextItem2 or the cast throws.
     */
    protected boolean hasVisibleItem() {
	if (itemList != null) {
	    for (int i = 0; i < itemList.size(); i++) {
		TextItem2 item = (TextItem2) itemList.elementAt(i);
		if (item.isVisible())
		    return true;
	    }
	    return false;
	} else
	    return false;
    }

    public void setResizeListener(Runnable resizeListener) {
	this.resizeListener = resizeListener;
    }

    public boolean isTextReset() {
	return false;
    }

    /**
     * Does nothing until setResizeListener has supplied a listener, and nothing again after
     * freePageResources clears it.
     */
    public void resized() {
	if (resizeListener != null) {
	    resizeListener.run();
	}
    }

    /**
     * Picks an item's text color. When color coding is enabled and not overridden and the item has
     * non-empty text, the color number starts as the item's ID, but an earlier item with the same
     * text replaces it, so repeated text keeps one color; e.g. ID 3 whose text matches a stored
     * item with number 1 gets number 1. Numbers 1 to 6 map to the ItemColors entries and any other
     * number to a fixed fallback. Otherwise the caption templates get black and everything else
     * gets the fallback.
     */
    protected Color colorFor(NumberedTextItem acItem) {
	if (!CoursePlayer.getInstance().isColorCodingDisabled() && !CoursePlayer.getInstance().isColorCodingOverridden()
		&& acItem.getItemText() != null && !acItem.getItemText().equals("")) {

	    // The ID is turned into text and parsed, so it must read as a decimal int or parseInt
	    // throws NumberFormatException.
	    int colorValue = Integer.parseInt("" + acItem.getIDNum());
	    if (itemColors.size() > 0) {
		Enumeration iter = itemColors.keys();
		// If several stored items share the text, the last one the enumeration yields wins, and
		// Hashtable key order is not defined.
		while (iter.hasMoreElements()) {
		    NumberedTextItem key = (NumberedTextItem) iter.nextElement();
		    // if the item text matches then keep the same color
		    if (acItem.getItemText().equals(key.getItemText())) {
			colorValue = (Integer) itemColors.get(key);
		    }
		}
	    }
	    // The number is stored even when it came from a match, so this item also becomes a key
	    // that later lookups can match.
	    itemColors.put(acItem, new Integer(colorValue));
	    switch (colorValue) {
	    case 1:
		return Color.decode(ItemColors.FIRST_COLOR);
	    case 2:
		return Color.decode(ItemColors.SECOND_COLOR);
	    case 3:
		return Color.decode(ItemColors.THIRD_COLOR);
	    case 4:
		return Color.decode(ItemColors.FOURTH_COLOR);
	    case 5:
		return Color.decode(ItemColors.FIFTH_COLOR);
	    case 6:
		return Color.decode(ItemColors.SIXTH_COLOR);
	    default:
		return Color.decode("#494B43");
	    }

	}

	// Reached when coding is disabled or overridden, or the item text is null or empty; template
	// names are compared ignoring case.
	String templateId = getParentPage().getTemplateName();
	if (templateId.equalsIgnoreCase("case_study_simdia_video_caption")
		|| templateId.equalsIgnoreCase("enhanced_html_caption")
		|| templateId.equalsIgnoreCase("simdia_caption") || templateId.equalsIgnoreCase("simdia_video_caption")) {
	    return Color.decode("#000000");
	}

	return Color.decode("#494B43");

    }

    protected void incrementChangeCount() {
	changeCount++;
    }

    /**
     * Colors acItem, counts the change, takes acItem out of itemList and, when the holder can hold
     * an item, copies it into that CodeItem with the shared indent and color and enables the
     * holder. A null acItem leaves the holder untouched, and a holder that can hold an item must
     * be a CodeItem or the cast throws.
     */
    protected void placeItem(TextItem2 item, NumberedTextItem acItem, int maxItemWidth) {
	if (acItem != null) {
	    Color itemColor = colorFor(acItem);
	    String tempColor = ColorUtil.toColorString(itemColor);
	    acItem.setTextColor(tempColor);
	    incrementChangeCount();
	    itemList.removeElement(acItem);

	    if (item.canHoldItem() && acItem != null) {
		((CodeItem) item).assignItem(acItem, tempColor);
		((CodeItem) item).setTextIndent(maxItemWidth);
		item.setTextColor(tempColor);
		item.setEnabled(true);

	    }
	}

    }

    /**
     * Rebuilds the container from scratch: removes all children, then adds the holders keyed "1"
     * up to items.size() in order. The widest text is used as a shared indent so the text columns
     * line up. When textItems is null, only the removeAll step runs.
     */
    private void layoutItems(Hashtable textItems, Hashtable items) {
	removeAll();
	GridBagConstraints mGridBagConstraints = getGridBagConstraints();
	mGridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
	mGridBagConstraints.weighty = 0;

	if (textItems != null) {
	    int maxIndent = maxItemWidth(textItems);
	    for (int i = 1; i <= items.size(); i++) {
		NumberedTextItem acItem = (NumberedTextItem) textItems.get(String.valueOf(i));
		TextItem2 item = (TextItem2) items.get(String.valueOf(i));
		placeItem(item, acItem, maxIndent);

		// The first row keeps the initial constraints; from the second row on, each row gets
		// itemSpacing above it and is placed after the previous row.
		if (i == 2)
		    mGridBagConstraints.insets = new Insets(itemSpacing, 0, 0, 0);
		if (i > 1)
		    mGridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		if (item != null)
		    item.addToParent(this, mGridBagConstraints);
	    }

	    // add a dummy item since the other items won't push the vertical
	    // height
	    CodeItem dummyItem = new CodeItem();
	    dummyItem.setLabelText("");
	    dummyItem.setColoredText("", ColorUtil.toColorString(Color.white));
	    dummyItem.setVisible(true);
	    // Only this filler row takes vertical weight, so spare height collects below the items and
	    // they stay anchored north-west.
	    mGridBagConstraints.weighty = 1;
	    dummyItem.addToParent(this, mGridBagConstraints);
	    // Lays out the new children now instead of waiting for a later layout pass.
	    validate();
	}

    }

    /**
     * Returns the widest rendered text among items keyed "1" to size(), counting the item's
     * horizontal offset on both sides; e.g. text 80 pixels wide with offset 4 gives 88. Missing
     * keys and empty texts count as 0, keys outside that range are never read, and a null table
     * gives 0.
     */
    public int maxItemWidth(Hashtable items) {
	int maxWidth = 0;
	if (items != null) {
	    for (int i = 1; i <= items.size(); i++) {
		NumberedTextItem tempItem = (NumberedTextItem) items.get(String.valueOf(i));

		int width = 0;
		if (tempItem != null && tempItem.getItemText().length() > 0) {
		    width = tempItem.getTextWidth(tempItem.getFont(), null,
			    tempItem.getItemText()) + (2 * tempItem.getOffsetX());

		    // one extra pixel on Linux
		    if (System.getProperty("os.name").equalsIgnoreCase("Linux"))
			width += 1;
		}
		if (width > maxWidth)
		    maxWidth = width;
	    }
	}
	return maxWidth;
    }

    public void paint(Graphics g) {
	super.paint(g);
    }

    public boolean isVisible() {
	return true;
    }

    /**
     * The public method takes items first, but layoutItems expects textItems first, so the
     * arguments are swapped on the way through.
     */
    public void refreshLayout(Hashtable items, Hashtable textItems) {
	layoutItems(textItems, items);
    }

    public void init(CourseInterface courseInterface) {
	super.init(courseInterface);
    }

    /**
     * Drops the color table and the resize listener when the page is released, so the container no
     * longer refers to them.
     */
    public void freePageResources() {
	if (itemColors != null) {
	    itemColors.clear();
	    itemColors = null;
	}
	resizeListener = null;
    }

    /**
     * Creates the empty color table that colorFor fills.
     */
    public ItemListContainerAwt() {
	super();
	itemColors = new Hashtable();
    }
}
