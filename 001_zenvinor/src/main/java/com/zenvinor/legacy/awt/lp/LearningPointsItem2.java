/*
 * Lays out and draws one learning-point row in the tree: an icon on the left, a label that wraps
 * when too wide, and a separator line below. Seven icons are loaded into static fields shared by
 * all instances and released by initialize. The accessible-mode labels are read once at class
 * load. layoutRow works out bounds from the row slot and the configured separator sizes, and
 * paints only when the row fits inside the given rectangle. refresh, activate and clearState pick
 * which shared icon layoutRow draws, and buildTooltip supplies the text that is measured and
 * wrapped.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.tree.DrawableTreeItem;
import com.zenvinor.legacy.awt.tree.WrappedText;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.PageInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;

public class LearningPointsItem2 extends DrawableTreeItem {
	private static String returnToTopicLabel;
	private static String playLabel;

	PageInfo courseItem;
	Topic course;
	protected static String containerKey = "LearningPointsContainer";
	protected static String normalColorKey2 = "M_LPItemFg_Normal||"
			+ ColorUtil.toColorString(Color.black);
	protected static String disabledColorKey2 = "M_LPItemFg_Disabled";

	protected static ImageData iconArrowRight;

	protected static ImageData iconArrowDown;
	
	protected static ImageData iconClosed, iconOpen, iconLeaf, iconPlain, iconIndented;
	
	/**
	 * Loads only while iconPlain is null, so after initialize has released the icons the next new
	 * item reloads all seven.
	 */
	private void loadIcons() {
		/* load icons that will be the same for all instances */
		if (iconPlain == null) {
			MediaTracker tracker = com.zenvinor.legacy.io.ImageLoader.getMediaTracker();
			iconIndented = ImageLoader.loadIndexedImageByFormat(4, 2, tracker);
			iconPlain = ImageLoader.loadIndexedImageByFormat(0, 0, tracker);
			iconLeaf = ImageLoader.loadIndexedImageByFormat(0, 1, tracker);			
			iconOpen = ImageLoader.loadIndexedImageByFormat(0, 2, tracker);
			iconClosed = ImageLoader.loadIndexedImageByFormat(0, 3, tracker);
			iconArrowDown = ImageLoader.loadIndexedImageByFormat(0, 4, tracker);
			iconArrowRight = ImageLoader.loadIndexedImageByFormat(0, 5, tracker);
		}
	}
	/**
	 * Releases each shared icon and nulls its field; items created afterwards reload them in their
	 * constructor through loadIcons.
	 */
	public static void initialize() {
		/* free icons for GC */
		if (iconIndented != null) {
			iconIndented.release();
			iconIndented = null;
		}

		if (iconPlain != null) {
			iconPlain.release();
			iconPlain = null;
		}

		if (iconLeaf != null) {
			iconLeaf.release();
			iconLeaf = null;
		}

		if (iconOpen != null) {
			iconOpen.release();
			iconOpen = null;
		}

		if (iconClosed != null) {
			iconClosed.release();
			iconClosed = null;
		}

		if (iconArrowDown != null) {
			iconArrowDown.release();
			iconArrowDown = null;
		}

		if (iconArrowRight != null) {
			iconArrowRight.release();
			iconArrowRight = null;
		}

	}
	static {
		// Read once when the class loads, before any instance exists, and shared by getPrefix and
		// buildTooltip.
		playLabel = PlayerContext.getString("M_PlayLearningPoint");
		returnToTopicLabel = PlayerContext
				.getString("M_ReturnToTopic");
	}

	public boolean layoutRow(Rectangle rect, double yAdjust, int numSlots,
			int numItems, Graphics parentGraphics){
		FontMetrics fm;
		int width;
		int extraHeight;
		int x;
		int y;
		int iconX = 0;
		int iconY = 0;
		int rightIconX = 0;
		int rightIconY = 0;

		setBookmarked(false);
		// If the current page is not locked, the row for the active page gets iconPlain; if it is
		// locked, the indent switches to the LearningPointsItemIndentTrans setting.
		if (!PlayerController.getInstance().getCurrentPage().isLocked2()) {
			if (PlayerController.getInstance().getCurrentPage()
					.isLocked2()) {
				primaryIcon = iconIndented;
			} else if (courseItem == PlayerController.getInstance().navigator
					.getNavigation().getActivePage().getPageInfo()) {
				primaryIcon = iconPlain;
			}
		} else {
			indentWidth = PlayerContext.getInstance().getInt(
					"LearningPointsItemIndentTrans");
		}
		try {
			// Text is drawn on a copy, so font and color changes stay off the parent; icons are
			// still drawn on parentGraphics. If create throws or yields null, the parent itself is
			// changed.
			graphics = parentGraphics.create();
		} catch (Exception e) {
			// fall back to the parent graphics below
		}
		if (graphics == null) {
			graphics = parentGraphics;
		}
		extraHeight = 0;
		int offset = (int) yAdjust;
		int separatorLength = PlayerContext.getInstance().getInt(
				"M_ResourcesContainerSeparator_LENGTH");
		int separatorHeight = PlayerContext.getInstance().getInt(
				"M_ResourcesContainerSeparator_HEIGHT");
		int separatorVerDescent = PlayerContext.getInstance().getInt(
				"M_ResourcesContainerSeparator_DESCENT");

		int rowCount = 1;
		// position of the label
		x = rect.x + indentWidth;
		int labelX = x;
		// width of the label
		width = rect.width - x;

		iconX = 0;
		iconY = 0;
		rightIconX = iconX;
		rightIconY = iconY;

		labelLines = null;
		fm = graphics.getFontMetrics();
		graphics.setFont(new Font(graphics.getFont().getName(), graphics
				.getFont().BOLD, graphics.getFont().getSize()));
		graphics.setFont(new Font(graphics.getFont().getName(), graphics
				.getFont().PLAIN, graphics.getFont().getSize()));
		// fontMetrics reflects the plain font, but fm was taken before the font changes, and fm is
		// what measures the label width below.
		fontMetrics = graphics.getFontMetrics();
		// Row height includes the separator height, so each row slot leaves room for its separator
		// line.
		int rowHeight = getRowHeight(fontMetrics, graphics, rowCount)
				+ separatorHeight;

		int stringWidth = fm.stringWidth(buildTooltip());
		stringWidth += DrawableTreeItem.textInset;
		// The slot index scales the row height; for example rect.y 10, yAdjust 2 and rowHeight 20
		// give y = 50.
		y = (int) (rect.y + yAdjust * rowHeight);
		setRendered(false);
		int wtYAdj = 0;
		// Wraps when label width plus inset exceeds the space right of the indent; with rect.x 0,
		// an indent of 15 and rect.width 200, the space is 185.
		if (stringWidth > width) {
			labelLines = new WrappedText("", fontMetrics, labelX, y, DrawableTreeItem.textInset,
					width, getRowHeight(fontMetrics, graphics, rowCount),
					buildTooltip());
			labelLines.setStyle(getX());
			// Each extra wrapped line adds half a row: 3 lines at rowHeight 20 give 20 + 2*20/2 =
			// 40, and wtYAdj becomes 20, which later moves the separator down.
			if (labelLines.bounds.height > rowHeight) {
				labelLines.bounds.height = rowHeight + (labelLines.lines.size() - 1)
						* (rowHeight) / 2;
			}
			bounds = labelLines.bounds;
			wtYAdj = labelLines.bounds.height - rowHeight;
		}

		else {
			bounds = new Rectangle(labelX, y, stringWidth, rowHeight);
		}

		// A separate copy, so adding icon corners grows fullBounds without changing the label
		// bounds.
		fullBounds = new Rectangle(bounds.x, bounds.y, bounds.width,
				bounds.height);
		
		// Handle icon placement
		
		if (primaryIcon != null) {
			// We'll always assume that this icon is to the left of the text
			iconX = x - (primaryIcon.getWidth() + DrawableTreeItem.iconGap);
			// Centers the icon vertically in the row; with rowHeight 20 and an icon height of 10,
			// the icon top is y + 5.
			iconY = y + rowHeight / 2 - primaryIcon.getHeight() / 2;
			fullBounds.add(iconX, iconY);

			// right icon may be null
			if (secondaryIcon != null) {
				// The secondary icon sits right after the label's right edge, on the same top line
				// as the primary icon.
				rightIconX = bounds.x + bounds.width;
				rightIconY = iconY;
				fullBounds.add(rightIconX + secondaryIcon.getWidth(), rightIconY);
			}
		}
		graphics.setColor(PlayerContext.getInstance()
				.getColor(normalColorKey2));
		// Paints only when the full extent ends above the rectangle's bottom; otherwise rendered
		// stays false and nothing is drawn.
		if (fullBounds.y + fullBounds.height < rect.y + rect.height) {
			// Draw icons if they exist
			if (primaryIcon != null) {
				primaryIcon.draw(parentGraphics, iconX, iconY);
			}

			if (secondaryIcon != null) {
				secondaryIcon.draw(parentGraphics, rightIconX, rightIconY);
			}

			// Set color for all text and lines
			if(isFocused()){
				// Focused rows take the color under disabledColorKey2, and they also skip the
				// last-child underline below.
				graphics.setColor(PlayerContext.getInstance()
						.getColor(disabledColorKey2));
			}else{
				graphics.setColor(PlayerContext.getInstance()
						.getColor(normalColorKey2));
			}
			
			fontMetrics = DrawableTreeItem.getScaledFontMetrics(fontMetrics, graphics);
			// Baseline is the row middle plus half the ascent, which roughly centers the text
			// vertically.
			y = y + rowHeight / 2 + fontMetrics.getAscent() / 2;

			// Handle text and end of series lines
			if (labelLines == null) {
				graphics.drawString(label, bounds.x
						+ DrawableTreeItem.textInset, y);
				if (isLastChild()) {
					width = stringWidth;
					if (getX() == 1) {
						if (!isFocused()) {
							graphics.drawLine(bounds.x
									+ DrawableTreeItem.textInset, y + 2,
									bounds.x
											+ width
											- 1, y + 2);
						}
					}
				}
			} else {
				// Paint wrapped text
				labelLines.paintAll(graphics, isLastChild(), false);
			}

			graphics.setFont(new Font(graphics.getFont().getName(), graphics
					.getFont().PLAIN, graphics.getFont().getSize()));

			graphics.setColor(PlayerContext.getInstance()
					.getColor(normalColorKey2));

			graphics.setColor(PlayerContext.getInstance()
					.getColor("ResourcesContainerSeparator"));
			// The separator sits separatorVerDescent below the baseline, pushed down by wtYAdj
			// when the label wrapped.
			int separatorYAdj = separatorVerDescent + y;
			if (labelLines != null) {
				separatorYAdj += wtYAdj;
			}
			graphics.drawLine(labelX, separatorYAdj, labelX + separatorLength,
					separatorYAdj);

			setRendered(true);
		}
		// The result is isHittable whether or not the row was painted.
		return isHittable();
	}

	/** Set the proper icon for this node */
	public void refresh() {
		// Picks between the two arrow icons depending on whether this node is the last child.
		if (isLastChild()) {
			primaryIcon = iconArrowDown;
		} else {
			primaryIcon = iconArrowRight;
		}
	}

	/** Set the proper icon for this node */
	public void activate() {
		if (isLastChild()) {
			primaryIcon = iconOpen;
		} else {
			primaryIcon = iconClosed;
		}
	}

	/** Set icon for this node back to the default */
	public void clearState() {
		primaryIcon = iconLeaf;
	}

	public String getPrefix() {
		String prefix = "";
		if (Settings.getInstance().isAccessibleMode()) {
			// Only in accessible mode: index -6 gets the return-to-topic label and every other
			// index gets the play label; otherwise the prefix is empty.
			if (getIndex() == -6) {
				prefix = ".  " + returnToTopicLabel;
			} else {
				prefix = ".  " + playLabel;
			}
		}
		return prefix;
	}

	/**
	 * Label text. In accessibility mode the return item gets the
	 * return-to-topic action appended and the topic intro item is blanked.
	 */
	public String buildTooltip() {
		String tip = label + " ";
		if (Settings.getInstance().isAccessibleMode()) {
			// The return label is added only while the current page is not locked; a locked page
			// falls through to the intro check.
			if (getIndex() == -6
					&& !PlayerController.getInstance().getCurrentPage()
							.isLocked2()) {
				tip = label + ".  " + returnToTopicLabel;
			} else if (label
					.equals(PlayerContext.getString("M_LearningPointsTopicIntro"))) {
				tip = " ";
			}
		}
		return tip;
	}

	/**
	 * Create a new LearningPointsItem
	 */
	public LearningPointsItem2(String s, int ID, PageInfo ci, Topic c) {
		super(s, ID, 101, 0.0, 0.0, 0.0);

		indentWidth = PlayerContext.getInstance().getInt("LearningPointsItemIndent");

		// These are static, so creating any item resets the gap and inset for every
		// DrawableTreeItem.
		DrawableTreeItem.columnGap = 20;
		DrawableTreeItem.textInset = 5;
		courseItem = ci;
		course = c;
		String lpKey = "";
		firstScoreColumn = null;
		bestScoreColumn = null;
		currentScoreColumn = null;
		testColumn = null;
		// Extra text is "T" + start bookmark key + "LP" + ID; for example key "K1" and ID 3 give
		// "TK1LP3". course must be non-null here.
		lpKey = new StringBuffer().append(course.getStartBookmark().getKey())
				.append("LP").append(ID).toString();
		lpKey = "T" + lpKey;
		setVisibleFlag(false);
		setExtraText(lpKey);
		setTestButtonShown(false);
		setAttempted(false);
		
		loadIcons();
	}
}
