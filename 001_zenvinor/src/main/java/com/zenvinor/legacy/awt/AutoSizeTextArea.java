/*
 * Swing text area for a text entry item. When wrapping, it measures the painted height of each
 * logical line so that its preferred height follows its text. When not wrapping, it carries a line
 * border and may use a width-limited document. Edits and resizes reach it through a
 * TextAreaListener, which marks the layout dirty; the next paintComponent rebuilds the per-line
 * heights in a SizeSequence, and getPreferredSize reads their sum. The preferred width is the
 * parent's width less the parent's left and right insets, or 0 without a parent. The border is
 * built on the first paint, because it needs font metrics from the Graphics.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.SizeSequence;
import javax.swing.border.Border;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.text.BadLocationException;

public class AutoSizeTextArea extends JTextArea implements CaretListener, ChildItem {
    protected Runnable pendingTask;
    int bottomPadding = 5, sidePadding = 5, topPadding = 3;
    boolean borderApplied;
    boolean tooltipBorder = true;
    int rowPadding = 5;
    int gap = 5;
    TextEntryItem2 model;
    String lineSeparator = "\n";
    boolean lineWrap = false;
    /**
     * One entry per logical line (element of the default root), holding that line's measured
     * height. It is null until the first rebuild and again after reset.
     */
    protected SizeSequence lineSizes;
    /**
     * Set by invalidateLayout and reset; while it is false, rebuildLineSizes keeps the current
     * lineSizes.
     */
    private boolean layoutDirty = true;
    boolean shown;
    TextAreaListener listener = null;

    // Walks up to the nearest ContentPanel, translating the bounds into its coordinates
    protected ContentPanel findClipAncestor (Rectangle clientBounds) {
        // The bounds passed in are changed in place, one ancestor location at a time. With no
        // ContentPanel above, null is returned and the bounds have been shifted by every ancestor.
        Component _this = getParent ();
        for (; _this != null; _this = _this.getParent ()) {
            if (_this instanceof ContentPanel) { return (ContentPanel) _this; }

            Point _thisLocation = _this.getLocation ();
            clientBounds.translate (_thisLocation.x, _thisLocation.y);
        }
        return null;
    }

    /**
     * Y of the caret's view rectangle, refreshed after each line-height rebuild. It keeps its old
     * value when modelToView fails or returns null.
     */
    int caretY = 0;

    protected void updateCaretY () {
        int caretDot = this.getCaret ().getDot ();
        Rectangle caretRect = null;
        try {
            caretRect = this.modelToView (caretDot);
        } catch (BadLocationException ex) {}
        if (caretRect != null) { caretY = caretRect.y; }
    }

    /**
     * Static entry point through which TextAreaListener reaches the private invalidateLayout.
     */
    static void relayout (AutoSizeTextArea _this) {
        _this.invalidateLayout ();
    }

    protected void applyBorder (Graphics g) {
        if (!borderApplied) {
            Border border = null;
            Border outerBorder = null;
            int textWidth = new TextWidthCalculator (this, getFont ()).getWidth ();
            // Equals textWidth minus the font ascent minus topPadding; for example, a width of 20
            // with ascent 12 and topPadding 3 gives a top inset of 5.
            int topSize = (0 - (g.getFontMetrics (getFont ()).getAscent () - textWidth) - topPadding);
            Border internalBorder = BorderFactory.createEmptyBorder (topSize, sidePadding, bottomPadding, sidePadding);
            // Non-wrapping areas (the constructor sets tooltipBorder to !lineWrap) wrap the
            // padding in a one-pixel line border of the TOOLTIPBORDER color; wrapping ones get
            // only the padding.
            if (tooltipBorder) {
                outerBorder = BorderFactory.createLineBorder (PlayerContext.getInstance ().getColor ("TOOLTIPBORDER"));
                if (internalBorder != null) {
                    border = BorderFactory.createCompoundBorder (outerBorder, internalBorder);
                } else {
                    border = outerBorder;
                }
            } else {
                border = internalBorder;
            }
            setBorder (border);
            // Nothing in the class clears this flag, so the border is computed only on the first
            // paint.
            borderApplied = true;
        }
    }

    public void setHighlighted (boolean h) {}

    public void caretUpdate (CaretEvent evt) {
        int dot = evt.getDot ();
        Object me = null;

        try {
            modelToView (dot);
        } catch (BadLocationException ex) {}
    }

    public boolean isSelected () {
        return false;
    }

    // Like TextAreaItem, the text area is never available, enabled or flagged visible as an item.
    public boolean isAvailable () {
        return false;
    }

    public boolean isEnabledFlag () {
        return false;
    }

    public boolean isVisibleFlag () {
        return false;
    }

    public void setReadOnlyMode (boolean val) {}

    public boolean isTextItem () {
        return true;
    }

    public void onNavigate (int action, int currentMode, NavigationState state) {}

    public boolean isDraggable () {
        return false;
    }

    public boolean isDropTarget () {
        return false;
    }

    public boolean isScorable () {
        return false;
    }

    /**
     * isActive and updateShown read model directly, so both need a model; reset and dispose set it
     * to null.
     */
    public boolean isActive () {
        return model.isActive();
    }

    /**
     * Detaches the three listeners that installListeners added, which exist only when wrapping. It
     * then marks the layout dirty so the next paint measures from scratch.
     */
    public void reset () {
        if (lineWrap) {
            this.getDocument ().removeDocumentListener (listener);
            this.removeComponentListener (listener);
            this.removeCaretListener (this);
            listener = null;
        }
        lineSizes = null;
        layoutDirty = true;
        model = null;
    }

    public void dispose () {
        model = null;
    }

    public void updateShown () {
        shown = model.visibleFlag;
    }

    public String getAccessibleText () {
        return null;
    }

    private int lineHeight (int i) {
        int startPos = lineSizes.getPosition (i);
        startPos += rowPadding;
        int lineHeight = getRowHeight ();

        try {
            Rectangle lineEndRect = this.modelToView (
                this.getDocument ().getDefaultRootElement ().getElement (i).getEndOffset () - 1);
            if (lineEndRect != null) { lineHeight = lineEndRect.y + lineEndRect.height - startPos; }
        } catch (BadLocationException e) {}
        return lineHeight;

    }

    /**
     * Sum of all entries, or 0 for null, so before the first rebuild computeContentHeight returns
     * only its 10-pixel margin.
     */
    protected int totalHeight (SizeSequence sizes) {
        int[] lineHeights = null;
        int heightSum = 0;
        if (sizes != null) {
            lineHeights = sizes.getSizes ();
            for (int i = 0; i < lineHeights.length; i++) {
                heightSum += lineHeights[i];
            }
        }
        return heightSum;
    }

    private void invalidateLayout () {
        layoutDirty = true;
        this.revalidate ();
        this.repaint ();
    }

    /**
     * Called from paintComponent only when wrapping. A new SizeSequence starts with every size 0
     * and lines are filled in order, which lineHeight relies on when it asks getPosition(i) for
     * the sum of the earlier lines.
     */
    protected void rebuildLineSizes () {
        if (!layoutDirty) { return; }
        int nLines = this.getLineCount ();
        this.lineSizes = new SizeSequence (nLines);
        for (int i = 0; i < nLines; i++) {
            lineSizes.setSize (i, lineHeight (i));
        }
        updateCaretY ();
        layoutDirty = false;
    }

    /**
     * The border must exist before super paints. Line heights are rebuilt before painting, so the
     * height read on the next layout matches the current text.
     */
    public void paintComponent (Graphics g) {
        applyBorder (g);
        if (this.lineWrap) { rebuildLineSizes (); }
        super.paintComponent (g);
        super.paintBorder (g);
    }

    /**
     * Asks the nearest ContentPanel to repaint the area this component covers, in that panel's
     * coordinates; does nothing if no ContentPanel is an ancestor.
     */
    public void paintClipped () {
        Rectangle boundsInClip = this.getBounds ();
        ContentPanel clipAnc = findClipAncestor (boundsInClip);

        if (clipAnc != null) { clipAnc.clippedPaint (boundsInClip); }
    }

    /**
     * A Helvetica font is swapped for TextPainter's sansserif font of the same style and size;
     * other fonts and null go straight to JTextArea.
     */
    public void setFont (Font f) {
        if (f != null) {
            if (f.getName ().equals ("Helvetica")) {
                super.setFont (TextPainter.getFont ("sansserif",
                    f.getStyle (), f.getSize ()));
            } else {
                super.setFont (f);
            }
        } else {
            super.setFont (f);
        }
    }

    /**
     * Measured line heights plus a fixed 10 pixels; lines of 16 and 32 give 58.
     */
    public int computeContentHeight () {
        int viewHeight = 0;
        viewHeight = totalHeight (this.lineSizes) + 10;
        return viewHeight;
    }

    /**
     * Non-wrapping areas report 0 as their preferred height.
     */
    public int preferredHeight () {
        if (lineWrap) { return computeContentHeight (); }
        return 0;
    }

    public int getParentWidth () {
        return (this.getParent ().getSize ().width);
    }

    /**
     * Parent width minus the parent's left and right insets, e.g. 300 - 10 - 12 = 278; 0 when
     * there is no parent.
     */
    public int availableWidth () {
        int parentWidth = 0;
        int avail = 0;
        if (this.getParent () != null) {
            int l_inset = 0;
            int r_inset = 0;
            if (this.getParent ().getInsets () != null) {
                l_inset = this.getParent ().getInsets ().left;
                r_inset = this.getParent ().getInsets ().right;
            }
            parentWidth = getParentWidth ();
            avail = parentWidth - l_inset - r_inset;
        }
        return (avail);
    }

    public Dimension getPreferredSize () {
        return new Dimension (availableWidth (), preferredHeight ());
    }

    public void clearText () {
        this.setText ("");
    }

    public void setContent (String val) {
        setText (val);
    }

    public String getContent () {
        return getText ();
    }

    public String getDescription () {
        return this.getAccessibleContext ().getAccessibleDescription ();
    }

    public void setDescription (String val) {
        this.getAccessibleContext ().setAccessibleDescription (val);
    }

    public void applyVisibility () {
        setVisible (shown);
    }

    public void setShown (boolean b) {
        shown = b;
    }

    /**
     * A non-wrapping area gets a WidthLimitedDocument unless TextPainter reports that the default
     * document is used. The document must be set before installListeners, which attaches to
     * whatever document is current. Line wrap and word wrap are switched on together.
     */
    public AutoSizeTextArea (TextEntryItem2 model, boolean doWrap) {
        super ("", 0, 0);
        lineWrap = doWrap;
        if (!lineWrap && !TextPainter.usesDefaultDocument ()) {
            this.setDocument (new WidthLimitedDocument (this));
        }
        installListeners ();
        super.setLineWrap (lineWrap);
        super.setWrapStyleWord (lineWrap);
        tooltipBorder = !lineWrap;
        this.model = model;
    }

    public AutoSizeTextArea (TextEntryItem2 model, Boolean doWrap) {
        this (model, doWrap.booleanValue ());
    }

    public AutoSizeTextArea (TextEntryItem2 model) {
        this (model, false);
    }

    /**
     * Only wrapping areas listen. Edits and resizes trigger remeasuring through TextAreaListener,
     * and the area also listens to its own caret; reset removes the same three.
     */
    protected void installListeners () {
        if (lineWrap) {
            listener = new TextAreaListener (this);
            this.getDocument ().addDocumentListener (listener);
            this.addComponentListener (listener);
            this.addCaretListener (this);
        }
    }

}
