/*
 * Holds one course-map tree row: a label, three scores, a status code and display flags. It paints
 * that row into a cell rectangle. layoutRow is the normal entry point; in accessible mode it hands
 * off to paintWrapped, which draws the tooltip text built by buildTooltip in place of the score
 * columns. Both paint methods take row height from scaled font metrics and wrap text into
 * WrappedText when it is too wide. They draw only when the row fits inside the cell, and record
 * the outcome in rendered, which isHittable reports. Score text comes from formatScore. The column
 * rectangles are read while painting, so they must be set before any part that uses them is drawn.
 */
package com.zenvinor.legacy.awt.tree;

import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.coursestats.CourseStatsObserver;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.KeyboardHandler;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class DrawableTreeItem implements CourseStatsObserver, NavigationListener, KeyboardHandler, ItemView {

	/**
	 * Copy of the last context passed to a paint method. The next paint with a different context
	 * disposes it and replaces it.
	 */
	public Graphics graphics = null;

	/**
	 * After a paint, holds the metrics of the scaled font used to place the baseline.
	 */
	public FontMetrics fontMetrics = null;

	/**
	 * Area of the test button label, rebuilt on each paint while testButtonShown is set; getBounds
	 * returns it, and it is null before that.
	 */
	private Rectangle buttonBounds = null;

	/**
	 * Column rectangles supplied from outside; paint code centres text and the button within them.
	 * paintWrapped also stops label wrapping at testColumn.x.
	 */
	protected Rectangle testColumn = null;

	protected Rectangle currentScoreColumn = null;

	protected Rectangle bestScoreColumn = null;

	protected Rectangle firstScoreColumn = null;

	/**
	 * Label area, taller when wrapped or when type text in layoutRow needs more height; returned
	 * by getIconBounds.
	 */
	protected Rectangle bounds = null;

	/**
	 * Copy of bounds grown to take in each icon's top-left corner; the fit check against the cell
	 * uses it, and getTextBounds returns it.
	 */
	protected Rectangle fullBounds = null;

	/**
	 * Drawn centred in the best-score column, only for itemKind 100 in layoutRow.
	 */
	protected ImageData trophyIcon = null;

	/**
	 * Drawn to the left of primaryIcon, and only when primaryIcon is also set.
	 */
	protected ImageData secondaryIcon = null;

	/**
	 * Drawn just left of the label text, centred on the row height.
	 */
	protected ImageData primaryIcon = null;

	/**
	 * When true, the separator line under the row is drawn even if lineSuppressed is set.
	 */
	private boolean lineOverride = false;

	/**
	 * Hides the separator line under the row unless lineOverride is set.
	 */
	private boolean lineSuppressed = false;

	/**
	 * Status code returned by getCount; buildStatusText gives text only for 2, 4 and 8. Starts at
	 * -1.
	 */
	private int status;

	private boolean bookmarked;

	/**
	 * Set only by markRolePlay and never cleared here; adds the role-play marker to the tooltip
	 * and type text.
	 */
	private boolean rolePlay;

	private boolean rendered = false;

	/**
	 * Stored by setIndent and put in place of "|1" in the post-test tooltip text.
	 */
	private int maxAttempts = 0;

	/**
	 * Set by setVisibleFlag and read through isOpen. It selects the bold font, the background
	 * fill, the 5-pixel shift in layoutRow and 3-digit score rounding, and it skips the separator
	 * line.
	 */
	private boolean lessonItem = false;

	/**
	 * Set by setSelected and read by isFocused; when true the label and button use the disabled
	 * colour and the topic tooltip is left out.
	 */
	private boolean disabled = false;

	protected boolean highlighted = false;

	protected boolean pressed = false;

	/**
	 * Set by setEditable and read by isLastChild; controls label underlining, the topic colour and
	 * the topic tooltip.
	 */
	private boolean emphasized = false;

	private boolean notScored = false;

	private boolean attempted = false;

	private boolean testButtonShown = false;

	/**
	 * Values 1 and 2 underline the test button label; getOffset and setLevel access it.
	 */
	private int buttonLineStyle = 0;

	/**
	 * Values 1 and 2 underline an unwrapped label; it is also passed to WrappedText.setStyle. getX
	 * and setOffset access it.
	 */
	private int nameStyle = 0;

	private String extraText = "";

	/**
	 * A negative score means none. formatScore then shows a placeholder, a blank or "---" in place
	 * of a percentage.
	 */
	private double currentScore = -1;

	private double bestScore = -1;

	private double firstScore = -1;

	/**
	 * Used as the type text for itemType 30 when either override setting is enabled.
	 */
	private String overrideText = null;

	/**
	 * Starts at -1 and is read through getSize2. It picks the indent level and the topic type
	 * text; the separator line is drawn only when it is not 0.
	 */
	private int itemType = -1;

	/**
	 * Set from the constructor's type argument. 100 shows type text and the trophy in place of
	 * first and best scores, and 103 uses the retake button label.
	 */
	private int itemKind;

	protected String label = null;

	/**
	 * Type text wrapped inside the first-score column; only layoutRow builds it, and it is reset
	 * on each call.
	 */
	private WrappedText statusLines;

	protected WrappedText labelLines = null;

	/**
	 * Set from the constructor's index. -3 and -4 choose the pre-test and post-test texts, and a
	 * negative value hides the current score column.
	 */
	private int testPhase;

	/**
	 * Read once from the player context in the static initializer.
	 */
	public static int rectangleX;

	/**
	 * Horizontal pixel gap between the label and primaryIcon, and between the two icons.
	 */
	protected static int iconGap = 0;

	protected static int textInset = 0;

	/**
	 * Subtracted from the space available to the label before it is wrapped.
	 */
	protected static int columnGap = 5;

	/**
	 * Indent level for item types not listed in computeIndent.
	 */
	public static int defaultIndent = 1;

	/**
	 * Last value worked out by computeIndent.
	 */
	private int indentLevel;

	/**
	 * Extra pixels added to each computed row height.
	 */
	private int verticalPadding;

	/**
	 * Pixels per indent level; the label starts at cell x plus level times this.
	 */
	protected int indentWidth;

	/**
	 * Indent level for the item types listed in computeIndent.
	 */
	public static int indentMultiplier = 2;

	/**
	 * Right-hand limit for label wrapping in layoutRow, read once at class load.
	 */
	private static int treeItemWidth;

	String retakeButtonLabel;

	String topicTestButtonLabel;

	String testTooltip;

	String topicTooltip;

	/**
	 * Built when the class loads, so the player context must already hold its strings by then.
	 */
	private static String rolePlayTooltip = new StringBuffer().append(PlayerContext.getInstance().getString("M_RolePlayToolTipText")).append(". ").toString();

	private String bookmarkTooltip;

	/**
	 * Unlike the other colour keys, this one carries a "||" suffix followed by black's colour
	 * string.
	 */
	protected static String normalColorKey = new StringBuffer().append("M_CourseMapItemFg_Normal||").append(ColorUtil.toColorString(Color.black)).toString();

	protected static String disabledColorKey = "M_CourseMapItemFg_Disabled";

	protected static String lessonColorKey = "M_CourseMapLessonItemFg_Normal";

	protected static String topicColorKey = "M_CourseMapTopicItemFg_Normal";

	protected static String testColorKey = "M_CourseMapTestItemFg_Normal";

	/**
	 * Number of text lines the row took up on the last paint, the larger of the wrapped label and
	 * wrapped type text. It is 1 when neither wrapped; for example, a 3-line label with 2-line
	 * type text gives 3.
	 */
	public int getWeight() {
		int lineCount = 1;
		if (labelLines != null) lineCount = labelLines.lines.size();
		if (statusLines != null) lineCount = Math.max(lineCount, statusLines.lines.size());
		return lineCount;
	}

	/**
	 * Never null, because the constructor maps a null name to "<null>" and setLabel ignores null.
	 */
	public String toString() {
		return label;
	}

	static {
		// Runs once when the class is loaded; every instance shares these two values.
		treeItemWidth = PlayerContext.getInstance().getWidth("CourseMapTreeItem");
		rectangleX = PlayerContext.getInstance().getInt("CourseRectangle_X");
	}

	public static void initialize() {
	}

	/**
	 * Integer division rounds down; x 10 and width 31 give 25.
	 */
	private int centerX(Rectangle rectangle) {
		return rectangle.x + (rectangle.width / 2);
	}

	/**
	 * Returns metrics for the same font shrunk by 2 points when (ascent + descent + height) / 10
	 * is exactly 3, that is a sum from 30 to 39, and by 3 points otherwise. When
	 * AppFlags.keepFontMetrics is set, the input metrics are returned unchanged. For example, 12 +
	 * 3 + 16 = 31 gives size − 2, and a sum of 45 gives size − 3.
	 */
	public static FontMetrics getScaledFontMetrics(FontMetrics fontMetrics, Graphics graphics) {
		FontMetrics scaledFontMetrics;
		if (AppFlags.keepFontMetrics == true) {
			scaledFontMetrics = fontMetrics;
		} else if (((fontMetrics.getAscent() + fontMetrics.getDescent() + fontMetrics.getHeight())) / 10 == 3) {
			scaledFontMetrics = graphics.getFontMetrics(TextPainter.getFont(fontMetrics.getFont().getName(), fontMetrics.getFont().getStyle(), fontMetrics.getFont().getSize() - 2));
		} else {
			scaledFontMetrics = graphics.getFontMetrics(TextPainter.getFont(fontMetrics.getFont().getName(), fontMetrics.getFont().getStyle(), fontMetrics.getFont().getSize() - 3));
		}
		return scaledFontMetrics;
	}

	/**
	 * Scaled font height plus 4 pixels per unit of namedConstant; both paint methods pass 1, so a
	 * scaled height of 14 gives 18 before verticalPadding is added.
	 */
	protected int getRowHeight(FontMetrics fontMetrics, Graphics graphics, int namedConstant) {
		return (getScaledFontMetrics(fontMetrics, graphics).getHeight() + (4 * namedConstant));
	}

	private int getLeading2(FontMetrics fontMetrics, Graphics graphics) {
		return getScaledFontMetrics(fontMetrics, graphics).getLeading();
	}

	/**
	 * Returns the label alone unless accessible mode is on. In that mode it appends a spoken
	 * summary: type, status, scores, bookmark and test phase for itemKind 100, and role play plus
	 * first, best and current scores for the others. paintWrapped draws this string as the row
	 * text.
	 */
	public String buildTooltip() {
		String toolTip = "";
		if (Settings.getInstance().isAccessibleMode() == true) {
			StringBuffer stringBuffer = new StringBuffer();
			if (itemKind == 100) {
				String topicType = PlayerAppletContext.getTopicType(getSize2());
				if (topicType != null) {
					stringBuffer.append(". ");
					stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_ItemType")).append(" = ").append(new StringBuffer().append(topicType).append(isCollapsible() ? new StringBuffer().append(" ").append(PlayerContext.getString("M_TopicTypeRP")).toString() : "").toString()).append(". ").toString());
				}
				if (buildStatusText() != null) stringBuffer.append(new StringBuffer().append(buildStatusText()).append(". ").toString());
				// formatScore returns "---" only for attempted items without a current score, so
				// that case gets the "not taken" text in place of a score.
				if (!getTitle().equalsIgnoreCase("---")) {
					// With score hiding on, lesson rows leave the current score out.
					if (!lessonItem || !Settings.getInstance().isScoreHidingEnabled()) stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_ItemCurrentScore")).append(" = ").append(getTitle()).append(". ").toString());
				} else {
					if (!lessonItem) stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_TopicTransitTestNotTaken")).append(" ").toString());
				}
				if (isMarked()) {
					stringBuffer.append(bookmarkTooltip);
				}
				// Test phase -4 is the post-test, whose text has "|1" replaced with maxAttempts;
				// -3 is the pre-test.
				switch (getIndex()) {
					case -4:
						stringBuffer.append(new StringBuffer().append(testTooltip).append(" ").toString());
						stringBuffer.append(StringUtil.replace(PlayerContext.getString("M_LessonPosttest"), "|1", String.valueOf(maxAttempts)));
						break;
					case -3:
						stringBuffer.append(new StringBuffer().append(testTooltip).append(" ").toString());
						stringBuffer.append(PlayerContext.getString("M_LessonPretest"));
						break;
					default:
						if (!isFocused() && isLastChild()) {
							stringBuffer.append(topicTooltip);
						}
						break;
				}
			} else {
				stringBuffer.append(". ");
				if (isCollapsible()) {
					stringBuffer.append(rolePlayTooltip);
				}
				if (!getTitle().equalsIgnoreCase("---")) {
					if (!getName2().equalsIgnoreCase("---")) {
						// The first score is called the pre-test score when pretests are enabled.
						boolean hasPreTest = Settings.getInstance().isPretestEnabled();
						String firstScoreText = null;
						if (hasPreTest) {
							firstScoreText = PlayerContext.getString("M_ItemPreTestScore");
						} else {
							firstScoreText = PlayerContext.getString("M_ItemFirstScore");
						}
						stringBuffer.append(new StringBuffer().append(firstScoreText).append(" = ").append(getName2()).append(". ").toString());
					}
					if (!getAltText().equalsIgnoreCase("---")) stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_ItemBestScore")).append(" = ").append(getAltText()).append(". ").toString());
					if (!lessonItem || !Settings.getInstance().isScoreHidingEnabled()) stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_ItemCurrentScore")).append(" = ").append(getTitle()).append(". ").toString());
				} else {
					if (!lessonItem) stringBuffer.append(new StringBuffer().append(PlayerContext.getString("M_TopicTransitTestNotTaken")).append(" ").toString());
				}
				if (!isFocused() && isLastChild()) {
					stringBuffer.append(topicTooltip);
				}
			}
			toolTip = stringBuffer.toString();
		}
		return new StringBuffer().append(label).append(toolTip).toString();
	}

	public String getPrefix() {
		return "";
	}

	/**
	 * Accessible-mode painting. It draws the tooltip text, wrapped at the test column, with icons,
	 * the test button and the separator line, but no score columns. It returns true only if the
	 * row fit inside cellBounds and was drawn.
	 */
	public boolean paintWrapped(Rectangle cellBounds, double scale, int row, int totalHeight, Graphics graphics) {
		// Drawing goes to a copy so that font and colour changes stay off the caller's context. The
		// copy left by the previous paint is released first. If create() throws, the passed context
		// is used.
		if (this.graphics != null && this.graphics != graphics) {
			this.graphics.dispose();
			this.graphics = null;
		}
		try {
			this.graphics = graphics.create();
		} catch (Exception e) {
		}
		if (this.graphics == null) {
			this.graphics = graphics;
		}
		// Passed to getRowHeight, adding 4 pixels to the row height.
		int namedConstant = 1;
		// For example, cell x 10, indent level 2 and indentWidth 15 put the label at x 40.
		int currentX = cellBounds.x + (computeIndent() * indentWidth);
		int iconX = currentX;
		int x4 = 0;
		int x5 = 0;
		int x6 = 0;
		int x7 = 0;
		// Room for the label before the test column: with testColumn.x 300, currentX 40 and gap 5,
		// this is 255 pixels.
		int extraWidth = testColumn.x - currentX - columnGap;
		// Cleared so a wrap from an earlier paint is not drawn again when the text now fits.
		labelLines = null;
		// Taken before the style change, so button label widths are measured in the caller's font.
		FontMetrics labelMetrics = this.graphics.getFontMetrics();
		if (lessonItem) {
			setFontSize(this.graphics, Font.BOLD);
		} else {
			setFontSize(this.graphics, Font.PLAIN);
		}
		fontMetrics = this.graphics.getFontMetrics();
		int height = getRowHeight(fontMetrics, this.graphics, namedConstant) + verticalPadding;
		int textWidth = fontMetrics.stringWidth(buildTooltip());
		// The row top is offset by scale times row height; cell y 100, scale 2 and height 24 give
		// 148.
		int rowByY = (int) (cellBounds.y + (scale * height));
		rendered = false;
		int x3 = 0;
		if (fontMetrics.stringWidth(buildTooltip()) > extraWidth) {
			labelLines = new WrappedText("", fontMetrics, iconX, rowByY, textInset, extraWidth, getRowHeight(fontMetrics, this.graphics, namedConstant), buildTooltip());
			labelLines.setStyle(nameStyle);
			// Caps a wrapped block at one row plus half a row per extra line; height 24 with 3
			// lines gives 24 + 2 × 24 / 2 = 48.
			if (labelLines.bounds.height > height) labelLines.bounds.height = height + ((labelLines.lines.size() - 1) * height / 2);
			bounds = labelLines.bounds;
		} else {
			bounds = new Rectangle(iconX, rowByY, textWidth, height);
		}
		// A separate rectangle, so adding icon points does not change bounds.
		fullBounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		if (primaryIcon != null) {
			// Icons sit left of the text start. Rectangle.add with a point only stretches the box
			// to that top-left corner, not to the icon's full size.
			x4 = currentX - (primaryIcon.getWidth() + iconGap);
			x5 = rowByY + ((height / 2) - (primaryIcon.getHeight() / 2));
			fullBounds.add(x4, x5);
			if (secondaryIcon != null) {
				x6 = x4 - (secondaryIcon.getWidth() + iconGap);
				x7 = x5;
				fullBounds.add(x6, x7);
			}
		}
		// Only draw when the whole row fits inside the cell
		if (fullBounds.y + fullBounds.height < cellBounds.y + cellBounds.height) {
			if (lessonItem) {
				this.graphics.setColor(PlayerContext.getInstance().getColor("M_TestSummaryItemLessonBkgr"));
				if (labelLines == null) {
					// totalHeight is used as the width of the fill here and as the length of the
					// separator line below.
					this.graphics.fillRoundRect(cellBounds.x, bounds.y, totalHeight, bounds.height, 10, 10);
				} else {
					this.graphics.fillRoundRect(cellBounds.x, labelLines.bounds.y, totalHeight, labelLines.bounds.height, 10, 10);
				}
			}
			// Icons are drawn on the caller's context, not on the copy.
			if (primaryIcon != null) primaryIcon.draw(graphics, x4, x5);
			if (secondaryIcon != null) secondaryIcon.draw(graphics, x6, x7);
			// Colour precedence: a focused row gets the disabled colour, then an emphasized row
			// that is not a lesson row gets the topic colour, and everything else gets the lesson
			// colour.
			if (isFocused()) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
			} else if (emphasized && !isOpen()) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(topicColorKey));
			} else {
				this.graphics.setColor(PlayerContext.getInstance().getColor(lessonColorKey));
			}
			fontMetrics = DrawableTreeItem.getScaledFontMetrics(fontMetrics, this.graphics);
			// Centres text on the row; rowByY 148, height 24 and ascent 10 give a baseline of 148
			// + 12 + 5 = 165.
			int baseline = rowByY + (height / 2) + (fontMetrics.getAscent() / 2);
			if (labelLines == null) {
				this.graphics.drawString(buildTooltip(), bounds.x + textInset, baseline);
				if (emphasized && (nameStyle == 1 || nameStyle == 2)) {
					this.graphics.drawLine(bounds.x + textInset, baseline + 2, bounds.x + textWidth - 1, baseline + 2);
				}
			} else {
				labelLines.paintAll(this.graphics, emphasized, false);
			}
			// Plain style and the normal colour are restored before the button and the line are
			// drawn.
			setFontSize(this.graphics, Font.PLAIN);
			this.graphics.setColor(PlayerContext.getInstance().getColor(normalColorKey));
			if (testButtonShown) {
				int textWidth2 = 0;
				// Here attempted alone picks the active button colour and allows the underline;
				// layoutRow also needs testButtonShown and an unfocused row.
				if (attempted) {
					textWidth2 = 1;
					this.graphics.setColor(PlayerContext.getInstance().getColor(topicColorKey));
				} else {
					this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
				}
				if (itemKind == 103) x3 = labelMetrics.stringWidth(retakeButtonLabel);
				else x3 = labelMetrics.stringWidth(topicTestButtonLabel);
				// Button text is centred in the test column using its width in the caller's font.
				int buttonX = centerX(testColumn) - (x3 / 2);
				buttonBounds = new Rectangle(buttonX, bounds.y, x3, height);
				if (itemKind == 103) {
					this.graphics.drawString(retakeButtonLabel, buttonBounds.x, baseline);
				} else {
					// This clears only the text drawn on this paint, so later paints still see the
					// button label.
					String buttonLabel = topicTestButtonLabel;
					if (Settings.getInstance().isScoreHidingEnabled() && isNotScored()) {
						textWidth2 = 0;
						buttonLabel = "";
					}
					this.graphics.drawString(buttonLabel, buttonBounds.x, baseline);
				}
				// The underline needs the active state, a label that was not blanked, and
				// buttonLineStyle 1 or 2.
				if (textWidth2 != 0) if (buttonLineStyle == 1 || buttonLineStyle == 2) this.graphics.drawLine(buttonBounds.x, baseline + 2, buttonBounds.x + buttonBounds.width, baseline + 2);
			}
			// Non-lesson rows with itemType other than 0 get a separator line at the bottom of the
			// label area, unless it is suppressed without an override.
			if (!lessonItem && getSize2() != 0 && (lineSuppressed == false || lineOverride == true)) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
				this.graphics.drawLine(cellBounds.x, bounds.y + bounds.height, cellBounds.x + totalHeight, bounds.y + bounds.height);
			}
			// Stays false when the row did not fit, so isHittable then reports false.
			rendered = true;
		}
		return rendered;
	}

	/**
	 * Normal painting: label, icons, type text or first and best scores, current score, test
	 * button and separator line. In accessible mode it returns paintWrapped's result before
	 * touching the stored context.
	 */
	public boolean layoutRow(Rectangle cellBounds, double scale, int row, int totalHeight, Graphics graphics) {
		if (Settings.getInstance().isAccessibleMode() == true) {
			return paintWrapped(cellBounds, scale, row, totalHeight, graphics);
		}
		if (this.graphics != null && this.graphics != graphics) {
			this.graphics.dispose();
			this.graphics = null;
		}
		try {
			this.graphics = graphics.create();
		} catch (Exception e) {
		}
		if (this.graphics == null) {
			this.graphics = graphics;
		}
		// Lesson rows move down 5 pixels. This changes the caller's cellBounds object, so the
		// caller sees the shift after the call.
		if (isOpen()) {
			cellBounds.y += 5;
			cellBounds.height -= 5;
		}
		int namedConstant = 1;
		int currentX = cellBounds.x + (computeIndent() * indentWidth);
		int iconX = currentX;
		int x4 = 0;
		int x5 = 0;
		int x6 = 0;
		int x7 = 0;
		// Wrapping here stops at the class-wide tree item width rather than at the test column.
		int extraWidth = treeItemWidth - currentX - columnGap;
		labelLines = null;
		statusLines = null;
		FontMetrics labelMetrics = this.graphics.getFontMetrics();
		if (lessonItem) {
			setFontSize(this.graphics, Font.BOLD);
		} else {
			setFontSize(this.graphics, Font.PLAIN);
		}
		fontMetrics = this.graphics.getFontMetrics();
		int height = getRowHeight(fontMetrics, this.graphics, namedConstant) + verticalPadding;
		// Includes the inset so an underline runs to the end of the drawn text.
		int textWidth = fontMetrics.stringWidth(label) + textInset;
		int rowByY = (int) (cellBounds.y + (scale * height));
		// Keeps the row top for centring the trophy icon.
		int y7 = rowByY;
		rendered = false;
		int x3 = 0;
		String text = null;
		if (fontMetrics.stringWidth(label) > extraWidth) {
			labelLines = new WrappedText("", fontMetrics, iconX, rowByY, textInset, extraWidth, getRowHeight(fontMetrics, this.graphics, namedConstant), label);
			labelLines.setStyle(nameStyle);
			if (labelLines.bounds.height > height) labelLines.bounds.height = height + ((labelLines.lines.size() - 1) * height / 2);
			bounds = labelLines.bounds;
		} else {
			bounds = new Rectangle(iconX, rowByY, textWidth, height);
		}
		if (itemKind == 100) {
			// itemType 30 shows the caller-set override text when either override setting is on;
			// otherwise the type name is looked up.
			if ((Settings.getInstance().usesOverrideText() || Settings.getInstance().usesOverrideLabel()) && itemType == 30) {
				text = overrideText;
			} else {
				text = PlayerAppletContext.getTopicType(itemType);
				// For itemType 3 the test phase picks the text: -3 shows the pre-test score label
				// and -4 the post-test type.
				if (itemType == 3) {
					if (getIndex() == -3) text = PlayerContext.getString("M_ItemPreTestScore");
					else if (getIndex() == -4) text = PlayerContext.getString("M_TopicTypePostTest");
				}
			}
			if (text != null) {
				text = new StringBuffer().append(text).append(isCollapsible() ? new StringBuffer().append(" ").append(PlayerContext.getString("M_TopicTypeRP")).toString() : "").toString();
				// Type text wider than the first-score column is wrapped and capped like the
				// label. The row grows to match, and fullBounds, built afterwards, includes that
				// growth.
				if (labelMetrics.stringWidth(text) > firstScoreColumn.width) {
					statusLines = new WrappedText("", labelMetrics, firstScoreColumn.x, rowByY, 0, firstScoreColumn.width, getRowHeight(fontMetrics, this.graphics, namedConstant), text);
					if (statusLines.bounds.height > height) {
						statusLines.bounds.height = height + ((statusLines.lines.size() - 1) * height / 2);
					}
					if (statusLines.bounds.height > bounds.height) {
						bounds.height = statusLines.bounds.height;
					}
				}
			}
		}
		fullBounds = new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		if (primaryIcon != null) {
			x4 = currentX - (primaryIcon.getWidth() + iconGap);
			x5 = rowByY + ((height / 2) - (primaryIcon.getHeight() / 2));
			fullBounds.add(x4, x5);
			if (secondaryIcon != null) {
				x6 = x4 - (secondaryIcon.getWidth() + iconGap);
				x7 = x5;
				fullBounds.add(x6, x7);
			}
		}
		// Only draw when the whole row fits inside the cell
		if (fullBounds.y + fullBounds.height < cellBounds.y + cellBounds.height) {
			if (lessonItem) {
				this.graphics.setColor(PlayerContext.getInstance().getColor("M_TestSummaryItemLessonBkgr"));
				if (labelLines == null) {
					this.graphics.fillRoundRect(cellBounds.x, bounds.y, totalHeight, bounds.height, 10, 10);
				} else {
					this.graphics.fillRoundRect(cellBounds.x, labelLines.bounds.y, totalHeight, labelLines.bounds.height, 10, 10);
				}
			}
			if (primaryIcon != null) primaryIcon.draw(graphics, x4, x5);
			if (secondaryIcon != null) secondaryIcon.draw(graphics, x6, x7);
			if (isFocused()) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
			} else if (emphasized && !isOpen()) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(topicColorKey));
			} else {
				this.graphics.setColor(PlayerContext.getInstance().getColor(lessonColorKey));
			}
			fontMetrics = DrawableTreeItem.getScaledFontMetrics(fontMetrics, this.graphics);
			int baseline = rowByY + (height / 2) + (fontMetrics.getAscent() / 2);
			if (labelLines == null) {
				this.graphics.drawString(label, bounds.x + textInset, baseline);
				if (emphasized && (nameStyle == 1 || nameStyle == 2)) {
					this.graphics.drawLine(bounds.x + textInset, baseline + 2, bounds.x + textWidth - 1, baseline + 2);
				}
			} else {
				labelLines.paintAll(this.graphics, emphasized, false);
			}
			setFontSize(this.graphics, Font.PLAIN);
			this.graphics.setColor(PlayerContext.getInstance().getColor(normalColorKey));
			// itemKind 100 rows put type text and the trophy where other rows show first and best
			// scores.
			if (itemKind == 100) {
				if (text != null) {
					if (statusLines != null) {
						statusLines.paintAll(this.graphics, false, true);
					} else {
						textWidth = labelMetrics.stringWidth(text) / 2;
						this.graphics.drawString(text, centerX(firstScoreColumn) - textWidth, baseline);
					}
				}
				if (trophyIcon != null) {
					int x2 = centerX(bestScoreColumn) - (trophyIcon.getWidth() / 2);
					int y2 = y7 + ((height / 2) - (trophyIcon.getHeight() / 2));
					trophyIcon.draw(graphics, x2, y2);
				}
			} else {
				text = getName2();
				textWidth = labelMetrics.stringWidth(text) / 2;
				this.graphics.drawString(text, centerX(firstScoreColumn) - textWidth, baseline);
				text = getAltText();
				textWidth = labelMetrics.stringWidth(text) / 2;
				this.graphics.drawString(text, centerX(bestScoreColumn) - textWidth, baseline);
			}
			// The current score is drawn only for a non-negative test phase and when the setting
			// shows it.
			if (testPhase >= 0 && Settings.isCurrentScoreShown()) {
				text = getTitle();
				textWidth = labelMetrics.stringWidth(text) / 2;
				this.graphics.drawString(text, centerX(currentScoreColumn) - textWidth, baseline);
			}
			if (testButtonShown) {
				int textWidth2 = 0;
				// The button takes the test colour and may be underlined only when the row is
				// unfocused and both testButtonShown and attempted are set.
				if (!isFocused() && isDisabledItem()) {
					textWidth2 = 1;
					this.graphics.setColor(PlayerContext.getInstance().getColor(testColorKey));
				} else {
					this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
				}
				if (itemKind == 103) x3 = labelMetrics.stringWidth(retakeButtonLabel);
				else x3 = labelMetrics.stringWidth(topicTestButtonLabel);
				int buttonX = centerX(testColumn) - (x3 / 2);
				buttonBounds = new Rectangle(buttonX, bounds.y, x3, height);
				if (itemKind == 103) {
					this.graphics.drawString(retakeButtonLabel, buttonBounds.x, baseline);
				} else {
					String buttonLabel = topicTestButtonLabel;
					if (Settings.getInstance().isScoreHidingEnabled() && isNotScored()) {
						buttonLabel = "";
						textWidth2 = 0;
					}
					this.graphics.drawString(buttonLabel, buttonBounds.x, baseline);
				}
				if (textWidth2 != 0) {
					if (buttonLineStyle == 1 || buttonLineStyle == 2) {
						this.graphics.drawLine(buttonBounds.x, baseline + 2, buttonBounds.x + buttonBounds.width, baseline + 2);
					}
				}
			}
			if (!lessonItem && getSize2() != 0 && (lineSuppressed == false || lineOverride == true)) {
				this.graphics.setColor(PlayerContext.getInstance().getColor(disabledColorKey));
				this.graphics.drawLine(cellBounds.x, bounds.y + bounds.height, cellBounds.x + totalHeight, bounds.y + bounds.height);
			}
			rendered = true;
		}
		return rendered;
	}

	/**
	 * Keeps the current font's name and size and changes only its style.
	 */
	private void setFontSize(Graphics g, int style) {
		g.setFont(TextPainter.getFont(g.getFont().getName(), style, g.getFont().getSize()));
	}

	/**
	 * Loads per-instance strings and pixel sizes from the player context. The score fields are
	 * first reset to -1 and then overwritten by the arguments, and index and type become testPhase
	 * and itemKind.
	 */
	public DrawableTreeItem(String name, int index, int type, double firstScore, double bestScore, double currentScore) {
		bookmarkTooltip = new StringBuffer().append(PlayerContext.getInstance().getString("M_BookmarkedToolTipText")).append(", ").toString();
		topicTooltip = new StringBuffer().append(PlayerContext.getInstance().getString("M_TopicToolTipText")).append(". ").toString();
		testTooltip = PlayerContext.getInstance().getString("M_TestToolTipText");
		topicTestButtonLabel = PlayerContext.getInstance().getString("M_TopicLessonTestButton");
		retakeButtonLabel = PlayerContext.getInstance().getString("M_RetakeTestButton");
		indentWidth = PlayerContext.getInstance().getInt("CourseMenuTopicIndent");
		verticalPadding = PlayerContext.getInstance().getInt("M_8x6CourseMenuTopicPadding_Y");
		this.firstScore = -1.0;
		this.bestScore = -1.0;
		this.currentScore = -1.0;
		extraText = "";
		testButtonShown = false;
		attempted = false;
		notScored = false;
		emphasized = false;
		pressed = false;
		highlighted = false;
		disabled = false;
		lessonItem = false;
		maxAttempts = 0;
		rendered = false;
		status = -1;
		lineSuppressed = false;
		lineOverride = false;
		label = name == null ? "<null>" : name;
		testPhase = index;
		itemKind = type;
		this.firstScore = firstScore;
		this.bestScore = bestScore;
		this.currentScore = currentScore;
		nameStyle = 0;
		buttonLineStyle = 0;
		primaryIcon = null;
		secondaryIcon = null;
		itemType = -1;
		trophyIcon = null;
	}

	public boolean isDraggable() {
		return false;
	}

	public boolean isExpandable2() {
		return false;
	}

	/**
	 * Null until a paint draws the test button.
	 */
	public Rectangle getBounds() {
		return buttonBounds;
	}

	public Rectangle getIconBounds() {
		return bounds;
	}

	public Rectangle getTextBounds() {
		return fullBounds;
	}

	public void setStatus(int newStatus) {
		status = newStatus;
	}

	/**
	 * Returns null for any status other than 2, 4 or 8, and buildTooltip then adds no status text.
	 */
	private String buildStatusText() {
		String statusString = null;
		switch (getCount()) {
			case 2:
				statusString = new StringBuffer().append(PlayerContext.getString("M_ItemStatus")).append(" = ").append(PlayerContext.getString("M_StartedToolTipText")).toString();
				break;
			case 4:
				statusString = new StringBuffer().append(PlayerContext.getString("M_ItemStatus")).append(" = ").append(PlayerContext.getString("M_CompletedToolTipText")).toString();
				break;
			case 8:
				statusString = new StringBuffer().append(PlayerContext.getString("M_ItemStatus")).append(" = ").append(PlayerContext.getString("M_NotStartedToolTipText")).toString();
				break;
		}
		return statusString;
	}

	public int getCount() {
		return status;
	}

	public void markRolePlay() {
		rolePlay = true;
	}

	public boolean isCollapsible() {
		return rolePlay;
	}

	public boolean isMarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean value) {
		bookmarked = value;
	}

	/**
	 * True only when the last paint actually drew the row.
	 */
	public boolean isHittable() {
		return rendered;
	}

	public void setRendered(boolean value) {
		rendered = value;
	}

	/**
	 * Stores the separator-hiding flag, which lineOverride can cancel.
	 */
	public void setHovered(boolean supressed) {
		lineSuppressed = supressed;
	}

	/**
	 * Stores the flag that forces the separator line to be drawn.
	 */
	public void setPressed(boolean override) {
		lineOverride = override;
	}

	public boolean isOpen() {
		return lessonItem;
	}

	public void setVisibleFlag(boolean open) {
		lessonItem = open;
	}

	/**
	 * Stores the attempt count used in the post-test tooltip.
	 */
	public void setIndent(int indent) {
		maxAttempts = indent;
	}

	public boolean isFocused() {
		return disabled;
	}

	public void setSelected(boolean value) {
		disabled = value;
	}

	public void setExpanded(boolean value) {
		highlighted = value;
	}

	public void setChecked(boolean value) {
		pressed = value;
	}

	public void activate() {
	}

	public void refresh() {
	}

	public void clearState() {
	}

	public boolean isLastChild() {
		return emphasized;
	}

	public void setEditable(boolean item) {
		emphasized = item;
	}

	public void setNotScored(boolean value) {
		notScored = value;
	}

	public void setAttempted(boolean value) {
		attempted = value;
	}

	public boolean isNotScored() {
		return notScored;
	}

	public boolean isExpandable() {
		return attempted;
	}

	/**
	 * Both the button being shown and the row being attempted are needed.
	 */
	public boolean isDisabledItem() {
		return testButtonShown && attempted;
	}

	public void setTestButtonShown(boolean shown) {
		testButtonShown = shown;
	}

	public int getOffset() {
		return buttonLineStyle;
	}

	public void setLevel(int level) {
		buttonLineStyle = level;
	}

	public int getX() {
		return nameStyle;
	}

	public void setOffset(int offset) {
		nameStyle = offset;
	}

	public void setExtraText(String text) {
		extraText = text;
	}

	/**
	 * Steps run in order, and each later one overrides the earlier ones. The start is the
	 * no-assessment text; a blank follows when score hiding is on and the row is not scored or is
	 * a lesson row; "---" follows for attempted rows. Any non-negative score then wins, rounded
	 * with 3 for lesson rows or 5 for others, with "%" appended. A score of -1 on an attempted row
	 * therefore gives "---".
	 */
	private String formatScore(double score) {
		String text = PlayerContext.getString("M_ItemNoAssessment");
		if (Settings.getInstance().isScoreHidingEnabled() && (isNotScored() || isOpen())) text = "";
		if (isExpandable()) text = "---";
		if (score >= 0) {
			if (lessonItem) text = ScoreRoundingMgr.roundAndFormatScore(score, 3);
			else text = ScoreRoundingMgr.roundAndFormatScore(score, 5);
			text = new StringBuffer().append(text).append("%").toString();
		}
		return text;
	}

	public String getTitle() {
		String text = formatScore(currentScore);
		return text;
	}

	public String getAltText() {
		String text = formatScore(bestScore);
		return text;
	}

	public String getName2() {
		String text = formatScore(firstScore);
		return text;
	}

	public void setFirstScore(double score) {
		firstScore = score;
	}

	public void setBestScore(double score) {
		bestScore = score;
	}

	public void setCurrentScore(double score) {
		currentScore = score;
	}

	public String getOverrideText() {
		return overrideText;
	}

	public void setOverrideText(String text) {
		overrideText = text;
	}

	public int getSize2() {
		return itemType;
	}

	public void setItemType(int type) {
		itemType = type;
	}

	/**
	 * Null is ignored, so the label keeps its previous value.
	 */
	public void setLabel(String newLabel) {
		if (newLabel != null) {
			label = newLabel;
		}
	}

	public String getLabel() {
		return label;
	}

	public int getIndex() {
		return testPhase;
	}

	/**
	 * Listed item types get indentMultiplier and all others defaultIndent; with the defaults,
	 * itemType 12 gives level 2 and the initial itemType -1 gives level 1. The result is also
	 * cached in indentLevel.
	 */
	private int computeIndent() {
		switch (itemType) {
			case 1:
			case 2:
			case 3:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 30:
				indentLevel = indentMultiplier;
				break;
			default:
				indentLevel = defaultIndent;
		}
		return indentLevel;
	}

}
