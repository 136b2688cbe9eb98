package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.container.templatePage.FeedbackPage;
import com.zenvinor.cca.awt.image.PageImage;
import com.zenvinor.cca.awt.item.accessibility.TextFinder;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.util.ComponentUtil;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.NavigationHost;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Locale;
import java.util.Vector;

/**
 * A text item the learner may type into, and the base of the player's styled text items (title
 * bar, badge, prompt, feedback, ...). It shows its label, a prefix, its item text (its value at
 * first) and a suffix, below the image its file attribute names, over its background (the
 * background colour and images of its theme when it paints a background), in its border.
 * <p>
 * The caret goes through the characters and lines of its text with the arrow keys; where the
 * textItem.editable attribute is true it shows the caret (in an input item, or in text) and takes
 * typed characters, Backspace and Delete. Its height is the template's, else that of its text at its width with the vertical
 * margin (offsetY) above and below, an embedded or inline text's a line's.
 */
public class InputTextItem extends TextItem2 implements InputItem {

	/**
	 * Finds the characters beside an index for all the input items; freeResources drops it.
	 */
	private static TextFinder finder = null;

	protected CourseItemData itemTag;
	protected Font itemFont;
	protected int fontSize = 12;
	protected int itemHeight = 0;
	protected int verticalMargin = 0;
	protected int padding = 0;
	protected int originX = 0;
	protected int originY = 0;
	protected boolean hasBorder = false;
	protected int borderWidth = 0;
	protected int cornerRadius = 0;
	protected boolean paintBackground = false;
	protected boolean resizable = false;
	protected boolean sizeAdjusted = false;

	/**
	 * The text the item had when it was built.
	 */
	protected String baseText = "";

	protected int caretPosition = 0;

	/**
	 * The line of the caret, from 0.
	 */
	protected int currentLine = 0;

	private String itemText = "";
	private String prefix = "";
	private String suffix = "";
	private String singularLabel = null;
	private boolean editable = false;
	private boolean dimmed = false;
	private boolean underlined = false;
	private boolean centerOnX = false;
	private int order = -1;
	private int attrWidth = -1;
	private String foregroundColorPropName = null;
	private String backgroundColorPropName = null;
	private String borderColorPropName = null;
	private int bgFill = 0;
	private PageImage backgroundImage = null;
	private PageImage image = null;

	public InputTextItem() {
		enableEvents(AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
	}

	public void init(CourseItemData data) {
		super.init(data);
		itemTag = data;
		editable = getAttributes().getBoolean("textItem.editable");
		verticalMargin = getOffsetY();
		originX = getOffsetX();
		originY = getOffsetY();
		padding = getOffsetX();
		resizable = getAttributes().getBoolean("resizable");
		hasBorder = getAttributes().getBoolean("border");
		borderWidth = hasBorder ? Math.max(1, getAttributes().getInt("border.width")) : 0;
		cornerRadius = getAttributes().getInt("border.cornerRadius");
		setBorderColorPropName(getAttributes().getString("border.color"));
		foregroundColorPropName = getAttributes().getString("color");
		paintBackground = getAttributes().getBoolean("textItem.paintBackground");
		if(paintBackground) {
			loadBackgroundImages("textItem");
		}
		if(getAttributes().getString("file") != null) {
			image = ComponentUtil.loadImage(getAttributes().getString("file"), true);
		}
		prefix = getAttributes().getString("prefix") != null ? getAttributes().getString("prefix") : "";
		suffix = getAttributes().getString("suffix") != null ? getAttributes().getString("suffix") : "";
		setItemText(getAttributes().getString("value"));
		baseText = itemText;
		setFocusTraversable(editable);
	}

	// --- the text

	public boolean isInputTextItem() {
		return true;
	}

	/**
	 * The input items' text is their item text.
	 */
	public void setText(String text) {
		setItemText(text);
	}

	public void setItemText(String text) {
		itemText = text != null ? text : "";
		caretPosition = Math.min(caretPosition, getInputText().length());
		super.setText(itemText);
	}

	public String getItemText() {
		return itemText;
	}

	/**
	 * Whether the learner can type into the item; only then does it take the focus.
	 */
	public void setEditable(boolean editable) {
		this.editable = editable;
		getAttributes().setProperty("textItem.editable", String.valueOf(editable));
		setFocusTraversable(editable);
		repaint();
	}

	/**
	 * The item's value text is its item text.
	 */
	public void setValueText(Object value) {
		setItemText(value != null ? value.toString() : null);
	}

	public String getValueText() {
		return itemText;
	}

	/**
	 * The text as the item shows it: its text formatted for display, its source kept.
	 */
	public void setDisplayText(String text) {
		setItemText(text);
	}

	/**
	 * The text as the course gives it, with its markup.
	 */
	public void setSourceText(String text) {
		setItemText(text);
	}

	/**
	 * Text before and after the item text; null leaves none.
	 */
	public void setPrefix(Object prefix) {
		this.prefix = prefix != null ? prefix.toString() : "";
		textChanged();
	}

	public void setSuffix(Object suffix) {
		this.suffix = suffix != null ? suffix.toString() : "";
		textChanged();
	}

	/**
	 * The label shown instead where the question on its page has one answer (a single option whose
	 * isCorrect attribute is true).
	 */
	public void setSingularLabel(String label) {
		singularLabel = label;
		textChanged();
	}

	/**
	 * Label, prefix, item text, suffix and count, as the item shows them.
	 */
	public String getText() {
		String label = getLabel();
		if(singularLabel != null && getParentPage() instanceof FeedbackPage) {
			FeedbackOption[] options = ((FeedbackPage)getParentPage()).getStatements();
			int answers = 0;
			for(int i = 0; i < options.length; i++) {
				answers += options[i].getAttributes().getBoolean("isCorrect") ? 1 : 0;
			}
			label = answers == 1 ? singularLabel : label;
		}
		String text = join(join(join(label, prefix), itemText), suffix) + getCount();
		return underlined && text.length() > 0 ? "|u " + text : text;
	}

	private static String join(String first, String second) {
		return first.length() > 0 && second.length() > 0 ? first + " " + second : first + second;
	}

	protected void textChanged() {
		textPainter.setText(getText());
		needsLayout = true;
		invalidate();
		repaint();
	}

	/**
	 * The text the caret goes through: the item text, without its markup where it has some.
	 */
	public String getInputText() {
		return itemText.indexOf('|') < 0 ? itemText : TextUtil.toPlainText(itemText);
	}

	/**
	 * A painter for another text of the item, in its font, colour and padding.
	 */
	public TextPainter createPainter(String text) {
		TextPainter painter = TextPainter.create(text);
		painter.setFontName(getFont().getName());
		painter.setFontSize(getFont().getSize());
		painter.setColor(getForegroundColor());
		painter.setPaddingX(getOffsetX());
		painter.setFontCode(textPainter.getFontCode());
		return painter;
	}

	// --- style

	public void setFont(Font font) {
		itemFont = font;
		if(font != null) {
			super.setFont(font);
			fontSize = font.getSize();
		}
	}

	/**
	 * Draws the text in the item's font again.
	 */
	public void applyFont() {
		if(itemFont != null) {
			super.setFont(itemFont);
		}
		needsLayout = true;
	}

	/**
	 * Draws the item with its font, colours and border as they were last set.
	 */
	public void applyStyle() {
		applyFont();
		applyForegroundColor(getForegroundColor());
		repaint();
	}

	public void setForegroundColorPropName(String name) {
		foregroundColorPropName = name;
	}

	/**
	 * Draws the text in the colour (a colour key or value); a dimmed item draws it grey.
	 */
	public void applyForegroundColor(String name) {
		setForegroundColor(dimmed ? "#808080" : name);
	}

	public void setForegroundColor(String color) {
		textPainter.setColor(color);
		repaint();
	}

	private String getForegroundColor() {
		return foregroundColorPropName != null ? foregroundColorPropName : "#000000";
	}

	/**
	 * The colour key of the background; white where the item names none.
	 */
	public String getBackgroundColorPropName() {
		return backgroundColorPropName != null ? backgroundColorPropName : "#ffffff";
	}

	public void setBorderColorPropName(Object name) {
		borderColorPropName = name != null ? name.toString() : null;
	}

	public boolean isDimmed() {
		return dimmed;
	}

	public void setDimmed(boolean dimmed) {
		this.dimmed = dimmed;
		applyForegroundColor(getForegroundColor());
	}

	public void setCentered(boolean centered) {
		textPainter.setLayoutMode(centered ? 1 : 0);
		repaint();
	}

	public void setUnderlined(boolean underlined) {
		this.underlined = underlined;
		textChanged();
	}

	public void setInsetX(int inset) {
		textPainter.setPaddingX(inset);
		needsLayout = true;
	}

	public void setInsetY(int inset) {
		textPainter.setPaddingY(inset);
		needsLayout = true;
	}

	/**
	 * The text as a whole stands in the middle of the item's width.
	 */
	public void setCenterOnX(boolean center) {
		centerOnX = center;
		repaint();
	}

	/**
	 * The item is as wide as its text.
	 */
	public void setAutoSize(boolean autoSize) {
		textPainter.setAutoSize(autoSize);
		needsLayout = true;
	}

	/**
	 * The item's place in the page's read order, over its order attribute.
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order >= 0 ? order : super.getOrder();
	}

	/**
	 * How the theme's background images fill the item: 0 none, 1 one image at its size, 2 one image
	 * stretched over the item, 3 three parts (left, a stretched middle, right) that the kind of
	 * item paints.
	 */
	public int getBgFill() {
		return bgFill;
	}

	/**
	 * Reads the background of the theme: its colour (theme.background.color), how images fill it
	 * (theme.background.fill) and the image (theme.background.file).
	 */
	protected void loadBackgroundImages(String theme) {
		backgroundColorPropName = getAttributes().getString(theme + ".background.color");
		bgFill = getAttributes().getInt(theme + ".background.fill");
		String file = getAttributes().getString(theme + ".background.file");
		if((bgFill == 1 || bgFill == 2) && file != null) {
			backgroundImage = ComponentUtil.loadImage(file, false);
		}
	}

	// --- size

	public int getAttrHeight() {
		return getAttributes().getInt("height");
	}

	public void setAttrWidth(int width) {
		attrWidth = width;
		invalidate();
	}

	public int getItemHeight() {
		return itemHeight;
	}

	public void setItemHeight(int height) {
		itemHeight = height;
	}

	public int getParentWidth() {
		return getParent() != null ? getParent().getWidth() : 0;
	}

	/**
	 * The width of the text as laid out at the item's width.
	 */
	public int getContentWidth() {
		measure(getLayoutWidth());
		return textPainter.getRight();
	}

	private int getLayoutWidth() {
		return getWidth() > 0 ? getWidth() : getAvailableWidth();
	}

	/**
	 * Whether the item is as wide as its parent gives it room (else as wide as its text).
	 */
	protected boolean usesParentLayout() {
		return true;
	}

	public boolean isInlineText() {
		return getAttributes().getBoolean("textItem.inline");
	}

	/**
	 * The height of the text in the font at the item's width.
	 */
	public int measureHeight(Graphics g, Font f) {
		return new TextMeasurer(this, g, f, 0, getText(), getLayoutWidth()).getHeight();
	}

	public int computeTextHeight() {
		return measureHeight(ItemResources.getGraphics(), getFont());
	}

	/**
	 * Embedded text runs in the lines of the text it stands in: it is a line high.
	 */
	public int computeEmbeddedHeight() {
		return ItemResources.getGraphics().getFontMetrics(getFont()).getHeight();
	}

	/**
	 * The template's height, else the text's with the vertical margin above and below.
	 */
	public int computeHeight() {
		if(getAttrHeight() > 0) {
			return getAttrHeight();
		}
		if(itemHeight == 0 || needsLayout) {
			int h = "embedded".equals(getCategory()) || isInlineText() ? computeEmbeddedHeight() : computeTextHeight();
			itemHeight = h + verticalMargin * 2;
			needsLayout = false;
		}
		return itemHeight;
	}

	private int getImageHeight() {
		return image != null ? image.getImageInfo().getHeight() : 0;
	}

	public Dimension getPreferredSize() {
		int width = attrWidth >= 0 ? attrWidth : getAttributes().getInt("width");
		if(width <= 0) {
			int available = getAvailableWidth();
			measure(available);
			width = usesParentLayout() && available > 0 ? available : textPainter.getRight() + getOffsetX();
			width = Math.max(width, image != null ? image.getImageInfo().getWidth() : 0);
		}
		return new Dimension(width, getImageHeight() + computeHeight());
	}

	/**
	 * A resizable item takes its preferred size once, as it is first painted.
	 */
	public void adjustSize(Graphics g) {
		if(resizable && !sizeAdjusted) {
			setSize(getPreferredSize());
			sizeAdjusted = true;
		}
	}

	// --- painting

	/**
	 * The box of the item drawn at x, y: its background and border.
	 */
	protected Rectangle getItemBounds(int x, int y) {
		return new Rectangle(x, y, getWidth() - x, getHeight() - y);
	}

	/**
	 * Where the text is laid out when the item is drawn at x, y: below the image.
	 */
	protected Rectangle getLayoutBounds(int x, int y) {
		return new Rectangle(x, y + getImageHeight(), getWidth() - x, getHeight() - y - getImageHeight());
	}

	public void paint(Graphics g) {
		adjustSize(g);
		paint(g, 0, 0);
	}

	/**
	 * Draws the item with its box at x, y.
	 */
	public void paint(Graphics g, int x, int y) {
		Rectangle box = getItemBounds(x, y);
		if(paintBackground) {
			g.setColor(PlayerContext.getInstance().getColor(getBackgroundColorPropName(), Color.white));
			g.fillRoundRect(box.x, box.y, box.width, box.height, cornerRadius, cornerRadius);
			if(backgroundImage != null && bgFill == 1) {
				backgroundImage.paint(g, box.x, box.y);
			}
			else if(backgroundImage != null && bgFill == 2) {
				g.drawImage(backgroundImage.getImageInfo().getImage(), box.x, box.y, box.width, box.height, this);
			}
		}
		if(hasBorder) {
			paintBorder(g, x, y);
		}
		if(image != null) {
			image.paint(g, x + getOffsetX(), y);
		}
		Rectangle bounds = getLayoutBounds(x, y);
		g.setFont(getFont());
		if(centerOnX) {
			textPainter.layout(g, bounds, false);
			bounds.x += Math.max(0, (bounds.width - textPainter.getRight()) / 2);
		}
		textPainter.layout(g, bounds, true);
		if(editable && hasFocus() && (isInputTextItem() || getInputText().length() > 0)) {
			paintCaret(g, bounds);
		}
	}

	public void paintBorder(Graphics g, int x, int y) {
		Rectangle box = getItemBounds(x, y);
		g.setColor(PlayerContext.getInstance().getColor(borderColorPropName, Color.black));
		for(int i = 0; i < borderWidth; i++) {
			g.drawRoundRect(box.x + i, box.y + i, box.width - 1 - 2 * i, box.height - 1 - 2 * i, cornerRadius, cornerRadius);
		}
	}

	private void paintCaret(Graphics g, Rectangle bounds) {
		FontMetrics fm = g.getFontMetrics(getFont());
		currentLine = lineOf(caretPosition);
		Vector starts = getLineStarts();
		int start = ((Integer)starts.elementAt(currentLine)).intValue();
		int x = bounds.x + getOffsetX() + fm.stringWidth(getInputText().substring(start, caretPosition));
		int y = bounds.y + getOffsetY() + currentLine * fm.getHeight();
		g.setColor(Color.black);
		g.drawLine(x, y, x, y + fm.getHeight() - 1);
	}

	// --- the caret and the lines

	/**
	 * Where each line of the input text starts, as it wraps at the item's width.
	 */
	private Vector getLineStarts() {
		String text = getInputText();
		FontMetrics fm = ItemResources.getGraphics().getFontMetrics(getFont());
		int width = getLayoutWidth() - 2 * getOffsetX();
		Vector starts = new Vector();
		starts.addElement(new Integer(0));
		int lineStart = 0;
		int lastSpace = -1;
		for(int i = 0; i < text.length(); i++) {
			if(width > 0 && i > lineStart && fm.stringWidth(text.substring(lineStart, i + 1)) > width) {
				lineStart = lastSpace >= lineStart ? lastSpace + 1 : i;
				starts.addElement(new Integer(lineStart));
			}
			if(text.charAt(i) == ' ') {
				lastSpace = i;
			}
		}
		return starts;
	}

	private int lineOf(int index) {
		Vector starts = getLineStarts();
		int line = 0;
		while(line + 1 < starts.size() && ((Integer)starts.elementAt(line + 1)).intValue() <= index) {
			line++;
		}
		return line;
	}

	/**
	 * The text of the line, from 0; "" for a line the text doesn't have.
	 */
	public String getLineText(int line) {
		Vector starts = getLineStarts();
		if(line < 0 || line >= starts.size()) {
			return "";
		}
		int end = line + 1 < starts.size() ? ((Integer)starts.elementAt(line + 1)).intValue() : getInputText().length();
		return getInputText().substring(((Integer)starts.elementAt(line)).intValue(), end);
	}

	private void setCaret(int position) {
		caretPosition = Math.max(0, Math.min(position, getInputText().length()));
		currentLine = lineOf(caretPosition);
		repaint();
	}

	/**
	 * Whether the caret moved.
	 */
	public boolean moveCaretLeft() {
		int old = caretPosition;
		setCaret(caretPosition - 1);
		return caretPosition != old;
	}

	public boolean moveCaretRight() {
		int old = caretPosition;
		setCaret(caretPosition + 1);
		return caretPosition != old;
	}

	/**
	 * The caret goes to the line above, as far in as it can.
	 */
	public void moveLineUp() {
		moveLine(-1);
	}

	public void moveLineDown() {
		moveLine(1);
	}

	private void moveLine(int step) {
		Vector starts = getLineStarts();
		int line = lineOf(caretPosition);
		if(line + step >= 0 && line + step < starts.size()) {
			int column = caretPosition - ((Integer)starts.elementAt(line)).intValue();
			int start = ((Integer)starts.elementAt(line + step)).intValue();
			setCaret(start + Math.min(column, getLineText(line + step).length()));
		}
	}

	/**
	 * The index of the character at the point (in the item's coordinates); -1 where the text has
	 * none.
	 */
	public int getIndexAtPoint(Point p) {
		String text = getInputText();
		if(text.length() == 0) {
			return -1;
		}
		Rectangle bounds = getLayoutBounds(0, 0);
		FontMetrics fm = ItemResources.getGraphics().getFontMetrics(getFont());
		Vector starts = getLineStarts();
		int line = Math.max(0, Math.min(starts.size() - 1, (p.y - bounds.y - getOffsetY()) / fm.getHeight()));
		int index = ((Integer)starts.elementAt(line)).intValue();
		String lineText = getLineText(line);
		int x = bounds.x + getOffsetX();
		for(int i = 0; i < lineText.length() && x + fm.charWidth(lineText.charAt(i)) / 2 < p.x; i++) {
			x += fm.charWidth(lineText.charAt(i));
			index++;
		}
		return Math.min(index, text.length());
	}

	/**
	 * The item keeps no selection: null.
	 */
	public String getSelectedText() {
		return null;
	}

	public int getSelectionStart() {
		return caretPosition;
	}

	public int getSelectionEnd() {
		return caretPosition;
	}

	/**
	 * The character (AccessibleText.CHARACTER) before the index; null for another part or where
	 * there is none.
	 */
	public String getBeforeIndex(int part, int index) {
		return findSegment(part, index, -1);
	}

	public String getAtIndex(int part, int index) {
		return findSegment(part, index, 0);
	}

	/**
	 * The character after the index (the one at it, as the caret stands before it).
	 */
	public String getAfterIndex(int part, int index) {
		return findSegment(part, index, 1);
	}

	private static synchronized String segmentOf(String text, int part, int index, int direction) {
		if(finder == null) {
			finder = new TextFinder();
		}
		finder.setText(text, LocaleHelper.getLocale());
		return finder.findTextSegment(part, index, direction);
	}

	private String findSegment(int part, int index, int direction) {
		return segmentOf(getInputText(), part, index, direction);
	}

	/**
	 * Frees what the input items share.
	 */
	public void freeResources() {
		synchronized(InputTextItem.class) {
			finder = null;
		}
	}

	/**
	 * A property the input items share: a setting of the player.
	 */
	public static String getProperty(String key) {
		return Settings.getInstance().getProperty(key);
	}

	// --- keys

	protected void processKeyEvent(KeyEvent e) {
		if(e.getID() == KeyEvent.KEY_PRESSED) {
			processKey(e.getKeyCode());
		}
		else if(e.getID() == KeyEvent.KEY_TYPED && e.getKeyChar() >= ' ' && e.getKeyChar() != KeyEvent.VK_DELETE) {
			acceptChar(e.getKeyChar());
		}
		super.processKeyEvent(e);
	}

	/**
	 * Tab moves the focus on; the arrow, Home and End keys move the caret; an editable item's
	 * text loses a character to Backspace and Delete.
	 */
	protected void processKey(int key) {
		String text = getInputText();
		currentLine = lineOf(caretPosition);
		switch(key) {
		case KeyEvent.VK_TAB:
			transferFocus();
			break;
		case KeyEvent.VK_LEFT:
			moveCaretLeft();
			break;
		case KeyEvent.VK_RIGHT:
			moveCaretRight();
			break;
		case KeyEvent.VK_UP:
			moveLineUp();
			break;
		case KeyEvent.VK_DOWN:
			moveLineDown();
			break;
		case KeyEvent.VK_HOME:
			setCaret(((Integer)getLineStarts().elementAt(currentLine)).intValue());
			break;
		case KeyEvent.VK_END:
			setCaret(((Integer)getLineStarts().elementAt(currentLine)).intValue() + getLineText(currentLine).length());
			break;
		case KeyEvent.VK_BACK_SPACE:
			if(editable && caretPosition > 0) {
				int caret = caretPosition - 1;
				setItemText(text.substring(0, caret) + text.substring(caretPosition));
				setCaret(caret);
			}
			break;
		case KeyEvent.VK_DELETE:
			if(editable && caretPosition < text.length()) {
				setItemText(text.substring(0, caretPosition) + text.substring(caretPosition + 1));
			}
			break;
		}
	}

	/**
	 * An editable item takes the character at the caret.
	 */
	protected void acceptChar(char c) {
		if(editable) {
			String text = getInputText();
			int caret = caretPosition;
			setItemText(text.substring(0, caret) + c + text.substring(caret));
			setCaret(caret + 1);
		}
	}

	/**
	 * The caret shows while the item has the focus.
	 */
	protected void processFocusEvent(FocusEvent e) {
		super.processFocusEvent(e);
		repaint();
	}

	protected void processMouseEvent(MouseEvent e) {
		if(e.getID() == MouseEvent.MOUSE_PRESSED && isEnabled() && isFocusTraversable()) {
			requestFocus();
			int index = getIndexAtPoint(e.getPoint());
			setCaret(index >= 0 ? index : getInputText().length());
		}
		super.processMouseEvent(e);
	}

	// --- speech

	/**
	 * The text without its HTML tags.
	 */
	public String stripMarkup(String text) {
		return text != null ? text.replaceAll("<[^>]*>", "") : null;
	}

	/**
	 * The text with its title codes (|T topic, |L section, |C course, |Q item) replaced by the
	 * titles, which the screen reader can say.
	 */
	public String expandForSpeech(Object text) {
		if(text == null) {
			return null;
		}
		PlayerContext player = PlayerContext.getInstance();
		NavigationHost navigation = player != null ? player.getNavigationState() : null;
		String s = text.toString();
		if(player != null) {
			s = replace(s, "|T", player.getTopicTitle());
		}
		if(navigation != null) {
			s = replace(replace(replace(s, "|L", navigation.getCurrentSectionTitle()), "|C", navigation.getCourseName()),
					"|Q", navigation.getCurrentItemTitle());
		}
		return s;
	}

	private static String replace(String s, String code, String title) {
		for(int i = s.indexOf(code); i >= 0 && title != null; i = s.indexOf(code, i + title.length())) {
			s = s.substring(0, i) + title + s.substring(i + code.length());
		}
		return s;
	}

	/**
	 * A line or a character as the screen reader says it.
	 */
	public String toSpokenText(String text) {
		return TextUtil.toPlainText(expandForSpeech(stripMarkup(text)));
	}

	/**
	 * The width of the text, without its markup, in the font.
	 */
	public int getTextWidth(Font f, Locale locale, String s) {
		return getTextWidth(f, (Graphics)null, s);
	}
}
