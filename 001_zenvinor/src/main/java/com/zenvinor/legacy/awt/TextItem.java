/*
 * A page text item that keeps marked-up text and hands it to a TextPainter for measuring and
 * drawing. Constructors build an optional format prefix and pass the text through
 * setFormattedText, applyText and storeText, which create or update the painter and set textDirty.
 * Each paintAt updates focus colours and fits width and height to the text. When textDirty is set
 * it also re-measures the line count, and then the painter lays the text out inside the bounds.
 * Equality and hashing go by trimmed text, and the static accessibilityMode changes how
 * highlighting and focus listeners behave.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.FocusHandler;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.item.DisplayItem;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

/**
 * A text item in a page, which is just a piece of text on the page. May be in
 * any color, size and font.
 *
 * @see PageItem2
 *
 */
public class TextItem extends PageItem2 implements DisplayItem {
    /**
     * The text of this text item.
     *
     */
    protected String text;

    /**
     * Formatting codes placed before the text; setFormattedText captures one from a |y token when
     * unset and prepends any prefix not starting with |y.
     */
    protected String formatPrefix;
    protected TextPainter painter;
    /**
     * Set after adjustBounds has run once, so the height fit happens on the first paint only.
     */
    protected boolean layoutDone = false;

    /**
     * Result of measureWidth, stored while textDirty is set; a value above 1 turns on word wrap.
     */
    private int lineCount = 1;
    /**
     * Font size given to new painters; 0 leaves the painter's own size.
     */
    protected int painterSize;
    protected boolean centered;
    // x location of center of item
    protected int anchorX;
    /**
     * Background key used by constructors when no backgroundColorName is set.
     */
    private String backgroundColorKey = "textItem.background.color";
    public static int instanceCounter = 0;
    /**
     * bordered2 enables the one-time auto width of measureAndResize; fixedLayout makes
     * adjustBounds resize even when the text fits; needsRelayout, set by adjustBounds, makes the
     * next accessible-mode paint only repaint.
     */
    protected boolean bordered2, fixedLayout, needsRelayout;
    protected boolean widthMeasured;

    /**
     * Set once a FocusHandler has been added in accessibility mode, so later updateFocusBehavior
     * calls add no further handler.
     */
    protected boolean highlighted;
    /**
     * Width restored by setFormattedText when nonzero; set from the resource rectangle or by
     * setSizeAndRemember.
     */
    protected int presetWidth;

    /**
     * textDirty forces a fresh line count in paintAt and is cleared there after measuring.
     */
    protected boolean shrinkToFit = false, textDirty = true;

    private static final int HASH_PRIME = 1000003;
    private boolean selected = false;

    protected int presetY;
    protected int presetHeight;

    /**
     * Shared by all items and updated only by refreshAccessibilityMode.
     */
    public static boolean accessibilityMode = false;
    /** Text color key in use: textColor, or highlightColor while highlighted. */
    protected String currentTextColor;
    /** When set, reset() disposes the item. */
    protected boolean disposeOnReset;
    /** False keeps the text on one line. */
    protected boolean wrapping = true;
    /** Line layout handed to the painter when measuring: 0 left, 1 centred, 2 right. */
    protected int layoutMode;

    public void setAltLabel(String s) {
        // only accept nonblank alternate text
        if(s != null && s.length()>0)
            super.setAltLabel(s);
    }
    /**
     * Sets the item as selected.
     *
     *
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns whether this item is currently selected.
     *
     */
    public boolean isSelected2() {
        return selected;
    }
    /**
     * Returns the plain-text form TextUtil makes of the marked-up text.
     */
    public String toString() {
        return TextUtil.toPlainText(text);
    }

    /**
     * Gets the text of this textitem.
     *
     */
    public String getText() {
        return text;
    }

    /**
     * Gets this textitem's formatprefix (beginning formatting characters).
     *
     */
    public String getFormatPrefix() {
        return formatPrefix;
    }

    /**
     * Determines whether this object is colorbox.
     *
     */
    public boolean isColorBox() {
        // Reads the inherited bordered flag, which is set for colour-box page items and by
        // setColorBox.
        return bordered;
    }

    public String getBorderStyle() {
        // The match ignores case, so a key such as WipToolTip gives TOOLTIPBORDER; other items use
        // outerBorderColor.
        if (getResourceKey() != null
            && getResourceKey().toLowerCase().indexOf("tooltip") >=0) {
            return "TOOLTIPBORDER";
                }
        return outerBorderColor;
    }


    /**
     * Draws a focus rectangle around this object, highlighted if specified.
     *
     *
     */
    public void drawFocusRectAt(
        boolean highlighted,
        Graphics g,
        int x,
        int y,
        int width,
        int height) {
            // Plain items outside accessible mode show focus by recolouring their text and
            // repainting, not by drawing a rectangle; the graphics and bounds arguments go unused
            // on that path.
            if (!isColorBox() && !Settings.getInstance().isAccessibleMode()) {
                if (!focusVisible) return;
                updateHighlight(highlighted);
                clippedRepaint();
            }
            else {
                super.drawFocusRectAt(highlighted, g, x, y, width, height);
            }
        }
    public void paintFocus(Graphics g) {
        if (!focusVisible) return;

        super.paintFocus(g);
    }
    /**
     * Resets this object by calling dispose if it is flagged for disposal on reset.
     *
     *
     */
    public void reset() {
        if (disposeOnReset) dispose();
    }
    /**
     * Disposes this object.
     *
     *
     */
    public void dispose() {
        super.dispose();
        text = null;
        if ( painter != null )
            painter.dispose();
        // After this the null painter makes paintAt return at once.
        painter = null;
    }
    /**
     * Painting routine.
     *
     *
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        paintAt(g, 0, 0);
    }

    /**
     * Focused, traversable items get rollover colours; in accessibility mode, if the text colour
     * already equals the rollover colour, the active foreground key is used so focus still shows.
     * Otherwise the current keys are reapplied, restoring normal colours.
     */
    protected void updateHighlight(boolean highlighted) {
        if (highlighted && isFocusTraversable()) {
            setEnabledState(true);
            if (PlayerContext.getInstance().isAccessibilityEnabled()) {
                if (PlayerContext.getInstance().getColor(textColor)!=null &&
                    PlayerContext.getInstance().getColor(textColor).equals(
                        PlayerContext.getInstance().getColor("M_RolloverTextColor")))
                    setForegroundKey("textItem.activeForeground.color");
                else
                    setForegroundKey("M_RolloverTextColor");

            } else {
                // The part after || is a fallback colour string, here yellow, as textColor does
                // with black.
                setForegroundKey("M_RolloverTextColor||"+ColorUtil.toColorString(Color.yellow));
            }
        } else {
            setForegroundKey(getForegroundKey());
            setBackgroundKey(getBackgroundKey());
        }
    }

    public String getAccessibleText() {
        return text;
    }

    public void paintAt(Graphics g, int x, int y) {
        // Nothing is drawn until text has created a painter, nor after dispose.
        if (g == null || painter == null) return;


        // Colours follow focus first, then width and height are fitted, so the superclass paints
        // at final bounds.
        updateHighlight(hasFocus());

        measureAndResize(g);
        adjustBounds(g);

        // In accessible mode, the paint after adjustBounds flags a relayout only clears the flag
        // and repaints, so the text is drawn in the next pass at the new size.
        if (!needsRelayout || !Settings.getInstance().isAccessibleMode()) {
            super.paintAt(g, x, y);

            // Measurement runs once per text or colour change, not on every paint.
            if (textDirty) {
                lineCount = measureWidth(g,null);

                if (shrinkToFit)
                    fitFontToHeight(g);
                textDirty = false;
            }

            // push color changes etc to painter
            painter.setPaddingX(paddingX);
            painter.setPaddingY(paddingY);
            painter.setWordWrap(wrapping && lineCount>1);
                        // Moves the item back inside its parent before layout.
                        keepWithinParent();
            painter.layout(
                g,
                new Rectangle(
                    x,
                    y+offsetY,
                    getBounds().width,
                    getBounds().height),
                true);
        } else {
            needsRelayout = false;
            clippedRepaint();
        }
    }

        /**
         * Example: parent width 401 gives sheetWidth 400; an item 100 wide at x 350 ends at 450,
         * so it moves to x 300. Items wider than sheetWidth stay put.
         */
        private void keepWithinParent() {
                if (getParent() != null) {
                        Rectangle parentBounds = getParent().getBounds();
                        int sheetWidth = parentBounds.width-1;
                        if (parentBounds != null && sheetWidth >= getBounds().width && getBounds().x+getBounds().width > sheetWidth) {
                                setLocation(Math.max(0, sheetWidth - getBounds().width),
                                                   getBounds().y);
                        }
                }
        }

    /**
     * Sets whether this object is highlighted, by setting the text color to
     * the highlight color or back to the plain text color.
     *
     *
     */
    public void setHighlighted(boolean b) {
        // In accessibility mode highlighting is left to the focus colours of updateHighlight.
        if (accessibilityMode) return;

        if (b)
            currentTextColor = highlightColor;
        else
            currentTextColor = textColor;
        // Without a painter the colour is only stored; createPainter starts from textColor
        // instead.
        if (painter != null) {
            painter.setColor(currentTextColor);
            textDirty = true;
            clippedRepaint();
        }

    }

    public void onPrepare() {
        setHighlighted(true);
    }

    public void onChange() {}

    /**
     * Leaves f set on g as a side effect.
     */
    public int measureStringWidth(Font f, Graphics g, String s) {
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics();
        return painter.stringWidth(fm,s);
    }

    public int measureWidthOnComponent(Font f, Component c, String s) {
                // Works on a copy of the component's graphics and disposes it, leaving the
                // component's own context unchanged.
                Graphics g = c.getGraphics().create();
                g.setFont(f);
                int width = measureStringWidth(f, g, s);
                g.dispose();
        return width;
    }

    public int measureHeightFrom(Graphics g, Font f, int clipLines) {
        // Height is taken as the ascent value of TextLineMetrics; adjustBounds compares it with
        // the item height.
        TextLineMetrics metrics = new TextLineMetrics(this, g, f, clipLines);
        return metrics.getAscent();
    }

    public int measureHeight(Graphics g, Font f) {
        return measureHeightFrom(g, f, 0);
    }

    public int measureDefaultHeight() {
        // Needs a parent; the borrowed graphics is disposed after measuring.
        Graphics g = getParent().getGraphics();
        int height = measureHeightFrom(g, null, 0);
        if (g != null) g.dispose();
        return height;
    }

    public int countLines(Graphics g, Font f) {
        TextLineMetrics metrics = new TextLineMetrics(this, g, f, 0);
        return metrics.lineHeight(f);
    }

    /**
     * Returns lineHeight() of the metrics; paintAt and measureAndResize treat the result as the
     * line count.
     */
    public int measureWidth(Graphics g, Font f) {
        TextLineMetrics metrics = new TextLineMetrics(this, g, f, 0);
        return metrics.lineHeight();
    }

    public int measureWidthOnParent() {
        Graphics g = getParent().getGraphics();
        int width = measureWidth(g, null);
        if (g != null) g.dispose();
        return width;
    }

    public void setWrapping(boolean wrapping) {
        // Marking the text dirty makes the next paint recompute the line count that gates
        // wrapping.
        this.wrapping = wrapping;
        textDirty = true;
    }

    public void setPainterColor(String value) {
        painter.setColor(value);
    }

    protected TextPainter createPainter(String text) {
        TextPainter borderedTextPainter = TextPainter.create(text);
        if (painterSize != 0)
            borderedTextPainter.setFontSize(painterSize);

        // start with the plain text color
        borderedTextPainter.setColor(textColor);

        return borderedTextPainter;
    }

    public static String stripColorCodes(String text) {
            if (text != null) {
                    // Works from the last |c backwards, each time cutting nine characters starting
                    // at the marker; Math.min clamps the cut at the string end. Example:
                    // A|c1234567B becomes AB.
                    int last = text.lastIndexOf("|c");
                    while (last != -1) {
                            if (last != -1) {
                                    text = text.substring(0, Math.min(last, text.length()))+text.substring(Math.min(last+9, text.length()));
                            }
                            last = text.lastIndexOf("|c");
                    }
            }
        return text;
    }

    protected String stripTrailingBreaks(String text) {
        if (text != null) {
            // Example: "Hello |n |n " becomes "Hello |n", then "Hello". A space directly before
            // a trailing |n is removed with it.
            while (text.trim().endsWith("|n")) {
                int endI = text.lastIndexOf("|n");
                if (endI > 0 && text.charAt(endI - 1) == ' ') endI--;
                text = text.substring(0, endI);
            }
        }
        return text;
    }

    protected void storeText(String text) {
        this.text = stripTrailingBreaks(text);
        textDirty = true;
    }

    protected void applyText(String text) {
        if (PlayerContext.getInstance().isAccessibilityEnabled()) {
            // in 508 mode color codes are removed from the text
            text = stripColorCodes(text);
        }


        if (painter == null) {

            // The first call creates the painter from the text; later calls reuse it.
            painter = createPainter(text);
        }
        else {
            painter.setText(text);
        }
        // Only the stored copy loses trailing breaks; the painter keeps them, since it gets the
        // text unchanged on the next line.
        storeText(text);
        painter.setText(text);
    }

    public void setFormattedText(String text) {
        // Restores a remembered width before the new text is measured.
        if (presetWidth!=0) {
            setSize(presetWidth, getSize().height);
        }

        // Clearing this lets measureAndResize fit the width to the new text.
        widthMeasured = false;
        if (this.formatPrefix == null) {
            if (text != null) {
                // Example: for |y 12 Hello, yIndex is 0 and the first space from index 3 is at 5,
                // so the prefix becomes |y 12; it already sits in the text, so nothing is
                // prepended.
                int yIndex = text.indexOf("|y");
                if (yIndex != -1) {
                    int formatIndex = text.indexOf(" ", yIndex+3);
                    if (formatIndex != -1 && yIndex != -1) {
                        this.formatPrefix= text.substring(yIndex, formatIndex);

                    }
                }
            }
        }
        // A prefix from the resource-key constructor is joined to the text with one space.
        if (this.formatPrefix != null && !this.formatPrefix.startsWith("|y")) {
            text = this.formatPrefix +" "+text;
        }
        applyText(text);
    }

    public void setSizeAndRemember(int x, int y, boolean setWidth) {
        // setWidth true stores x as presetWidth, so setFormattedText restores it.
        super.setSize(x,y);
        if (setWidth) {
            this.presetWidth = x;
        }
    }

    public void shrinkTextToFit(int maxY, PlayerController engine) {
        // Measures with the painter's current line count. While the text is taller than maxY, it
        // cuts the text at its last space and measures again, stopping once it fits or no space is
        // left.
        Graphics g = engine.content.getGraphics();
        int textH =
            measureHeightWithLines(
                g,
                getFont(),
                painter.getLineCount());
        if (g != null) g.dispose();

        if (textH > maxY) {
            int lastLineI = text.lastIndexOf(" ");
            if (lastLineI != -1) {
                text = text.substring(0, lastLineI);
                shrinkTextToFit(maxY, engine);
            }
        }
    }

    public int getPainterLineCount() {
        return painter.getLineCount();
    }

    public void setPainterIndent(int indent) {
        painter.setIndent(indent);
    }

    public int measureHeightWithLines(Graphics g, Font f, int clipLines) {
        TextLineMetrics metrics = new TextLineMetrics(this, g, f, clipLines);
        return metrics.lineHeight();
    }

    private void fitFontToHeight(Graphics g) {
        // Starts with clipLines 0 (i equals the line estimate) and clips one more line each time
        // the descentless height exceeds the item height; the final count becomes the painter
        // indent. Example: estimate 5, fits after two clips, indent 2.
        int height = getSize().height;
        Font f = null;
        int defaultFontSize =
            PlayerContext.getInt(
                "M_DefaultFontForAutoSet");
        int textLen =  TextUtil.estimateLines(text, defaultFontSize);
        int i = textLen;
        TextLineMetrics metrics;

        while (true) {
            metrics = new TextLineMetrics(this, g, f, textLen - i);
            if (metrics.getDescentlessHeight() >height) {
                i--;
            }
            else {
                break;
            }
        }
        painter.setIndent(textLen-i);
    }

    public void setPainterSize(int size) {
        painterSize = size;
    }

    public void enableShrinkToFit() {
        // Dirty text makes the next paint run fitFontToHeight.
        shrinkToFit = true;
        textDirty = true;
    }

    public void setFocusTraversable(boolean focusTraversable) {
        // Passes isSibling true, which matters only to the accessibility FocusHandler.
        updateFocusBehavior(focusTraversable, true);
    }

    public void updateFocusBehavior(boolean focusTraversable, boolean isSibling) {
        super.setFocusTraversable(focusTraversable);
        // Nothing more is done when focus is turned off or a handler was already added in
        // accessibility mode.
        if (!focusTraversable || highlighted) return;
        if (accessibilityMode) {
            addFocusListener(new FocusHandler(this, isSibling));
            highlighted = true;
        }
        else {
            addFocusListener(new FocusHandler(this));
        }
    }

    public int hashCode() {
        if (getText() == null) {
            return 0;
        }
        // equals compares trimmed text, so hash the trimmed text too
        return getText().trim().hashCode();
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Requires an exact class match, so a subclass never equals a TextItem; text differing
        // only in outer whitespace compares equal.
        if (o.getClass() != getClass()) {
            return false;
        }
        TextItem item = (TextItem) o;
        if (getText() != null && item.getText() != null) {
            return getText().trim().equals(item.getText().trim());
        }
        return false;
    }

    public void setColorBox(boolean bordered) {
        this.bordered = bordered;
    }

    public void setAnchorX(int anchor) {
        anchorX = anchor;
    }

    public int getAnchorX() {
        return anchorX;
    }

    // grows the item (and its parent if needed) once to fit the text height
    protected void adjustBounds(Graphics g) {
        if (!layoutDone) {
            int textHeight = measureHeight(g, getFont());
            // fixedLayout forces the resize even when the text already fits; otherwise bordered
            // and shrink-to-fit items keep their height.
            if ((textHeight > getBounds().height && !bordered && !shrinkToFit)
                        || isFixedLayout()) {

                needsRelayout = true;

                int yDif = getBounds().height;

                // Example: textHeight 40 and getZIndex 3 give height 46.
                setBounds(
                    getBounds().x,
                    getBounds().y,
                    getBounds().width,
                    textHeight + getZIndex() * 2);

                // A shorter parent grows to the item height plus getZIndex; otherwise a visible
                // ChildItem parent grows by the text height minus the old item height, e.g. 40
                // minus 30 adds 10.
                if (getParent() != null
                        && getParent().getBounds().height
                               < getBounds().height) {
                    Rectangle sheetBounds = getParent().getBounds();

                        getParent().setBounds(
                         sheetBounds.x,
                         sheetBounds.y,
                         sheetBounds.width,
                         getBounds().height + getZIndex());
                } else if (getParent() != null && getParent() instanceof ChildItem && ((ChildItem)getParent()).isVisibleFlag()) {
                    Rectangle loadBounds = getParent().getBounds();

                    getParent().setBounds(
                         loadBounds.x,
                         loadBounds.y,
                         loadBounds.width,
                         loadBounds.height + (textHeight-yDif));
                }
            }
            layoutDone = true;
        }
    }

    public boolean isFixedLayout() {
        return fixedLayout;
    }

    public void measureAndResize(Graphics g) {
        // Runs once per text, and for autosize items only.
        if (!widthMeasured && bordered2) {
            Font f = TextUtil.getFont(text);
            int lineCount = measureWidth(g, f);
            // Only single-line text gets a new width; multi-line text keeps its width but still
            // marks widthMeasured.
            if (lineCount == 1) {
                // Example: text 100 wide with paddingX 5 gives 116; centred on anchorX 200, that
                // sets x to 142, clamped at 0.
                int newWidth =
                    measureStringWidth(f, g, TextUtil.toPlainText(text))
                        + paddingX * 2
                        + 6;
                if (centered) {
                    setBounds(
                        Math.max(0, anchorX - (newWidth / 2)),
                        getLocation().y,
                        newWidth,
                        getSize().height);
                }
                else {
                    setSize(newWidth, getSize().height);
                }
            }
            widthMeasured = true;
        }
    }

    public Font getFontForText() {
        return TextUtil.getFont(text);
    }

    /**
     * Returns the text's font at point size 10.
     *
     */
    public Font getScaledFont() {
        Font f = getFontForText();
        return painter.getFont(
            f.getName(),
                10);
    }

    public void onNavigate(NavigationState state, int direction) {}

    /**
     * Creates a textitem object from a pageiteminfo.
     *
     */
    public TextItem(Rectangle bounds, PageItemInfo ii) throws IOException {
        // Page items with index 7, 26, 27 or 28 become colour boxes with their own background key,
        // padding 5 and focus enabled.
        super(bounds, ii.isVisible());
        setCourseItem(ii);
        if (ii.getIndex() == 7
            || ii.getIndex() == 26
            || ii.getIndex() == 27
            || ii.getIndex() == 28) {

            String borderedKey = null;
            switch (ii.getIndex()) {
                case 7:
                    borderedKey = "M_ColorBox";
                    break;
                case 26:
                    borderedKey = "M_ColorBox1";
                    break;
                case 27:
                    borderedKey = "M_ColorBox2";
                    break;
                case 28:
                    borderedKey = "M_ColorBox3";
                    break;
            }
            backgroundColorName = borderedKey;
            bordered= true;
            setEnabledState(true);
            setFocusCandidate(true);
            paddingX = 5;
            paddingY = 5;
        }
        // These indexes only mark the item as a focus candidate.
        switch (ii.getIndex()) {
            case 0:
            case 4:
            case 5:
            case 6:
            case 7:
            case 14:
            case 20:
            case 26:
            case 27:
            case 28:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:

                setFocusCandidate(true);
                break;
        }


        // The cast needs copyContent to return a String.
        setFormattedText((String) ii.copyContent());
        setForegroundKey(getForegroundKey());
        highlightColor = "TextHighlightColor";

        // defaults to black
        textColor = "M_TextPainterPlainTextColor" + "||" + ColorUtil.toColorString(Color.black);
    }

    /**
     * Creates a textitem with the given bounds and formatted text.
     *
     * @param bounds
     * @param text
     * @param visible
     * @param bordered
     */
    public TextItem(
        Rectangle bounds,
        String text,
        boolean visible,
        boolean bordered) {
        super(bounds, visible);
        // Falls back to the shared key only when the superclass left no background name.
        if (backgroundColorName == null) {
            backgroundColorName = backgroundColorKey;
        }
        // Set before the text is applied, so the first paint sees the border state.
        this.bordered = bordered;
        setFormattedText(text);

    }

    /**
     * Creates a textitem with the given bounds and formatted text.
     *
     * @param bounds
     * @param text
     * @param visible
     */
    public TextItem(Rectangle bounds, String text, boolean visible) {
        this(bounds, text, visible, false);
        if (backgroundColorName == null) {
            backgroundColorName = backgroundColorKey;
        }
    }

    /**
     * Creates a textitem from a resourcekey and a text override.
     *
     * @param text - used as content of the object (instead of the M_ resource for
     * the resource key)
     *
     */
    public TextItem(String resourceKey, String text) {
        super(resourceKey);

        if (backgroundColorName == null) {
            backgroundColorName = backgroundColorKey;
        }
        StringBuffer buffer = new StringBuffer();

        // The PlayerContext must be a PlayerAppletContext, or these casts throw
        // ClassCastException.
        if ( ((PlayerAppletContext)PlayerContext.getInstance()).isRightJustified(resourceKey) ) {
            buffer.append(" |> ");
        }
        if ( ((PlayerAppletContext)PlayerContext.getInstance()).isCenterEnabled(resourceKey) ) {
            buffer.append(" |r ");
        }
        if ( ((PlayerAppletContext)PlayerContext.getInstance()).isUnderlined(resourceKey) ) {
            buffer.append(" |u ");
        }
        String size =
            PlayerContext.getString(
                "M_"
                    + resourceKey
                    + "_FONTSIZE");
        if (size != null)
            buffer.append("|s " + size + " ");

        String face =
            PlayerContext.getString(
                "M_"
                    + resourceKey
                    + "_FONTNAME");
        if (face != null)
            buffer.append(" |f " + face + " ");

        String fontstyle =
            PlayerContext.getString(
                "M_"
                    + resourceKey
                    + "_FONTSTYLE");
        // The font style must be numeric, since parseInt throws NumberFormatException otherwise;
        // only BOLD, ITALIC and PLAIN add a code.
        if ((fontstyle != null) && (Integer.parseInt(fontstyle) == Font.BOLD))
            buffer.append(" |b ");
        else if ((fontstyle != null) && (Integer.parseInt(fontstyle) == Font.ITALIC))
            buffer.append(" |i ");
        else if ((fontstyle != null) && (Integer.parseInt(fontstyle) == Font.PLAIN))
            buffer.append(" |p ");

        this.formatPrefix = buffer.toString();

        // The prefix built above never starts with |y, so setFormattedText prepends it.
        setFormattedText(text);

        if (textColor != null) {
            setPainterColor(textColor);
        }
        // The resource's text colour key overrides any textColor set just before.
        setPainterColor(((PlayerAppletContext)PlayerContext.getInstance()).getTextColorKey(resourceKey));
        // Colour boxes get padding and fixedLayout, so adjustBounds fits their height to the text.
        if (bordered) {
            paddingX = 5;
            paddingY = 5;
            topBarHeight = offsetY + 2;
            fixedLayout = true;
        }
        bordered2 =
            ((PlayerAppletContext)PlayerContext.getInstance()).isAutosize(resourceKey);
        // Read after setFormattedText, so this width applies from the next text change.
        presetWidth =
            PlayerContext.getInstance().getRectangle(resourceKey).width;
        anchorX =
                PlayerContext.getInstance().getRectangle(resourceKey).x;
        centered =
            ((PlayerAppletContext)PlayerContext.getInstance()).isCenterX(resourceKey);

        presetHeight =
            PlayerContext.getInstance().getRectangle(resourceKey).height;
        presetY =
            PlayerContext.getInstance().getRectangle(resourceKey).y;

    }

    /**
     * Creates a textitem from a resourcekey.
     *
     */
    public TextItem(String resourceKey) {
        // Content comes from the M_ resource named by the key.
        this(resourceKey, PlayerContext.getString("M_" + resourceKey));
        if (backgroundColorName == null) {
            backgroundColorName = backgroundColorKey;
        }
    }

    /**
     * Empty constructor for this class.
     *
     */
    public TextItem() {
        // No painter is created, so paintAt draws nothing until text is set.
        super();
    }

    public static void refreshAccessibilityMode() {
        // Later setHighlighted and updateFocusBehavior calls on every item follow the new value.
        accessibilityMode = Settings.getInstance().isAccessibleMode();
    }


}
