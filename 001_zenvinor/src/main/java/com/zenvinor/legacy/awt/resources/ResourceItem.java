/*
 * Draws one row of the resources menu tree and holds that row's keyboard shortcut. The container
 * builds each item with a label, numeric id, icon, item type and selectable flag, gives it a
 * shortcut through setKeyShortcut, and asks matchesKey which item a key event triggers. drawItem
 * places the row from its item number, records its bounds, and paints the icon, the label, an
 * optional underline and a separator line.
 */
package com.zenvinor.legacy.awt.resources;

import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class ResourceItem extends DrawableTreeItem {
	private static String openLabel;
	private boolean selectable = false;
	// key modifiers
	protected boolean altKey;
	protected boolean shiftKey;
	protected boolean controlKey;
	/**
	 * Stays 0, with all three modifiers false, until setKeyShortcut is called; matchesKey compares
	 * an event against these four fields.
	 */
	protected int keyCode;
	protected byte itemType2;
	protected ImageData icon;
	protected static String disabledColorKey3;
	/**
	 * Built from the key name, then "||", then the colour string for black; used for the initial
	 * text colour and for unfocused text.
	 */
	protected static String normalColorKey3 = new StringBuffer()
			.append("M_ResourceItemFg_Normal||").append(
					ColorUtil
							.toColorString(Color.black))
			.toString();
	static {
		disabledColorKey3 = "M_ResourceItemFg_Disabled";
		openLabel = PlayerContext.getString("M_OpenResourceTreeItem");
	}
	public boolean isSelectable() {
		return selectable;
	}
	public void setSelected(boolean b) {
		super.setSelected(b);
	}
	public static void initialize() {
	}
	/**
	 * itemNumber packs the row and column, e.g. 5.0 gives row 2, column 1. Row height is the text
	 * row height plus the separator HEIGHT value. A row is drawn, and marked rendered, only when
	 * its hit bounds end above the bottom of the area. Icons go to g, while text and lines go to
	 * the graphics copy.
	 */
	public synchronized boolean drawItem(Rectangle drawableBounds,
			double itemNumber, int virtualX, int virtualY, Graphics g) {
		int adjustedTreeLevel;
		int columns;
		int x;
		int y;
		int iconY = 0;
		int iconX = 0;
		int secondaryX = 0;
		int secondaryY = 0;
		int stringY;
		int drawableWidth;
		int width;
		int startX;
		int endX;
		int lines;
		int stringWidth;
		int baseline;
		FontMetrics fmNormal;
		setBookmarked(false);
		primaryIcon = icon;
		// Drawing goes to a copy so the font and colour changes below do not alter g; if create
		// throws or yields null, g itself is used.
		try {
			graphics = g.create();
		} catch (Exception e1) {
		}
		if (graphics == null) {
			graphics = g;
		}
		adjustedTreeLevel = (int) (itemNumber / 2.);
		columns = (int) (itemNumber % 2.);
		endX = PlayerContext.getInstance().getInt("M_ResourcesContainerSeparator_LENGTH");
		startX = PlayerContext.getInstance().getInt("M_ResourcesContainerSeparator_HEIGHT");
		stringY = PlayerContext.getInstance().getInt("M_ResourcesContainerSeparator_DESCENT");
		lines = 1;
		// Column 1 shifts the row right by one full area width, e.g. area x 10, indent 16 and
		// width 200 give x 26 for column 0 and 226 for column 1.
		x = drawableBounds.x + indentWidth + columns * drawableBounds.width;
		width = drawableBounds.width - x;
		labelLines = null;
		fmNormal = graphics.getFontMetrics();
		// A plain font of the same name and size replaces the current one; stringWidth below still
		// uses the metrics taken before the swap.
		Font f = new Font(graphics.getFont().getName(), Font.PLAIN, graphics
				.getFont().getSize());
		graphics.setFont(f);
		fontMetrics = graphics.getFontMetrics();
		drawableWidth = (getRowHeight(fontMetrics, graphics, lines) + startX);
		stringWidth = fmNormal.stringWidth(buildTooltip()) + textInset;
		y = drawableBounds.y + adjustedTreeLevel * drawableWidth;
		setRendered(false);
		// The hit bounds use virtualY as their width; fullBounds starts as a copy and grows to
		// cover any icons.
		bounds = new Rectangle(x, y, virtualY, drawableWidth);
		fullBounds = new Rectangle(bounds.x, bounds.y, bounds.width,
				bounds.height);
		if (primaryIcon != null) {
			iconX = x - (primaryIcon.getWidth() + iconGap);
			// Centres the icon on the row, e.g. y 40, row height 20 and icon height 16 give iconY
			// 42.
			iconY = y + drawableWidth / 2 - primaryIcon.getHeight() / 2;
			fullBounds.add(iconX, iconY);
			if (secondaryIcon != null) {
				secondaryX = bounds.x + bounds.width;
				secondaryY = iconY;
				fullBounds.add(secondaryX + secondaryIcon.getWidth(),
						secondaryY);
			}
		}
		graphics.setColor(PlayerContext.getInstance().getColor(
				normalColorKey3));
		// draw only when the row fits inside the drawable area
		if (fullBounds.y + fullBounds.height < drawableBounds.y
						+ drawableBounds.height) {
			if (primaryIcon != null) {
				primaryIcon.draw(g, iconX, iconY);
			}
			if (secondaryIcon != null) {
				secondaryIcon.draw(g, secondaryX, secondaryY);
			}
			if (isFocused()) {
				graphics.setColor(PlayerContext.getInstance().getColor(
						disabledColorKey3));
			} else {
				graphics.setColor(PlayerContext.getInstance().getColor(
						normalColorKey3));
			}
			fontMetrics = DrawableTreeItem.getScaledFontMetrics(fontMetrics, graphics);
			// Centres the text on the row, e.g. y 40, row height 20 and ascent 12 give baseline
			// 56.
			baseline = y + drawableWidth / 2 + fontMetrics.getAscent() / 2;
			if (labelLines == null) {
				graphics.drawString(buildTooltip(), bounds.x + textInset, baseline);
				// Underlines the label two pixels below the baseline when getX() is 1 or 2; the
				// span equals the text width, since stringWidth already includes textInset.
				if (getX() == 1|| getX() == 2) {
					graphics.drawLine(bounds.x + textInset, baseline + 2,
							bounds.x + stringWidth
									- 1,
							baseline + 2);
				}
			} else {
				labelLines.paintAll(graphics, isLastChild(), false);
			}
			graphics.setColor(PlayerContext.getInstance().getColor("ResourcesContainerSeparator"));
			// The separator runs M_ResourcesContainerSeparator_LENGTH pixels from x, DESCENT
			// pixels below the baseline.
			graphics.drawLine(x, baseline + stringY, x
					+ endX, baseline + stringY);
			setRendered(true);
		}
		return isHittable();
	}
	public boolean layoutRow(Rectangle drawableBounds, double itemNumber,
			int virtualX, int virtualY, Graphics gd) {
		return drawItem(drawableBounds, itemNumber, virtualX, virtualY, gd);
	}
	/**
	 * Returns only the accessible-mode suffix, or an empty string otherwise; the label itself is
	 * not included.
	 */
	public String getPrefix() {
		String suffix = "";
		if (Settings.getInstance()
				.isAccessibleMode()) {
			suffix = new StringBuffer().append(".  ")
					.append(openLabel).toString();
		}
		return suffix;
	}
	/**
	 * Label plus the accessible-mode suffix; this is also the text drawn and measured by drawItem.
	 */
	public String buildTooltip() {
		String suffix = "";
		if (Settings.getInstance().isAccessibleMode()) {
			suffix = new StringBuffer().append(".  ").append(openLabel)
					.toString();
		}
		return new StringBuffer().append(label).append(suffix).toString();
	}
	/**
	 * Matches only when the key code and all three modifier states equal the stored ones, so
	 * Ctrl+Shift+R does not match Ctrl+Alt+Shift+R.
	 */
	public boolean matchesKey(KeyEvent event) {
		boolean retval = false;
		if (keyCode == event.getKeyCode()
			&& controlKey == event.isControlDown()
			&& altKey == event.isAltDown()
			&& shiftKey == event.isShiftDown()) {
			retval = true;
		}
		return retval;
	}
	/**
	 * Sets the key and modifiers that activate this item.
	 */
	public void setKeyShortcut(int keyCode, boolean controlKey, boolean shiftKey, boolean altKey) {
		this.keyCode = keyCode;
		this.controlKey = controlKey;
		this.shiftKey = shiftKey;
		this.altKey = altKey;
	}
	public ResourceItem(String label, int x,
			ImageData icon, byte itemType,boolean selectable) {
		super(label, x, 101, 0.0, 0.0, 0.0);
		indentWidth = PlayerContext.getInstance().getInt("ResourceItemIndent");
		columnGap = 20;
		textInset = 5;
		this.icon = icon;
		itemType2 = itemType;
		String iconIds = "";
		String localeKey = "";
		firstScoreColumn = null;
		bestScoreColumn = null;
		currentScoreColumn = null;
		testColumn = null;
		// The x argument serves as the item's id and also names its extra-text key, e.g. -9 gives
		// "RESOURCE-9".
		localeKey = new StringBuffer().append("RESOURCE").append(x)
				.toString();
		setVisibleFlag(false);
		setExtraText(localeKey);
		setTestButtonShown(false);
		setAttempted(false);
		this.selectable = selectable;
	}
	public byte getItemType() {
		return itemType2;
	}
}
