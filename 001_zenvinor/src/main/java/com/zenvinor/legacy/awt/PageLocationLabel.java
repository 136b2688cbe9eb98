/*
 * Label that shows the learner's position as a page number, an optional variant letter and the
 * page count, refreshed by onNavigate. It is shown only outside toolbar mode, with the page
 * indicator not hidden and navigation mode not 3 to 6; otherwise onNavigate hides it. Locked or
 * hidden pages show their media URL instead of numbers. measureAndResize fits the width to the
 * text and clears layoutDone, so adjustBounds then refits the height once.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class PageLocationLabel extends TextItem {
	
	/**
	 * With RECT_DEBUG set, outlines the label's bounds in black after the normal painting.
	 */
	public void paintAt(Graphics gr, int offsetX, int offsetY) {
		super.paintAt(gr,offsetX,offsetY);
		if(com.zenvinor.shared.util.Settings.getInstance().getBoolean("RECT_DEBUG")) {
			Rectangle r = getBounds();
			gr.setColor(Color.black);
			gr.drawRect(0,0,r.width-1,r.height-1);
		}	
	}
	
    /**
     * Runs only while layoutDone is false: it first restores the preset y and height, then
     * measures the text height plus vertical padding on both sides.
     */
    protected void adjustBounds(Graphics gr) {
    	if(!layoutDone) {
        	setBounds(getBounds().x,presetY,getBounds().width,presetHeight);

			int width = measureWidth(
				gr,
				com.zenvinor.shared.io.TextUtil.getFont(text));
            int height = measureHeight(gr, getFont())
            			+ paddingY * 2;
            
            // && binds tighter than ||, so isFixedLayout() alone enters this branch; otherwise the
            // text must be wider than 1 and taller than the preset height on an unbordered,
            // non-shrinking label.
            if(width>1 && height > getBounds().height && !bordered && !shrinkToFit || isFixedLayout()) {
                needsRelayout = true;
                int oldHeight = getBounds().height;
                // The label is centred vertically in its parent; for example, parent height 30 and
                // measured height 20 give y 5, and the new height adds twice getZIndex().
                int y = (getParent().getBounds().height - height) /2;
                setBounds(getBounds().x,y,getBounds().width,height+getZIndex()*2);
                // A parent shorter than the grown label is stretched to fit it; otherwise a
                // visible ChildItem parent grows by exactly the label's height gain.
                if(getParent()!=null && getParent().getBounds().height < getBounds().height) {
                    Rectangle bs = getParent().getBounds();
                    getParent().setBounds(bs.x,bs.y,bs.width,getBounds().height+getZIndex());
                } else if(getParent()!=null && getParent() instanceof ChildItem && 
                	((ChildItem)getParent()).isVisibleFlag()) {
                    Rectangle bs = getParent().getBounds();
                    getParent().setBounds(bs.x,bs.y,bs.width,bs.height + (height-oldHeight));
                }
            }
            layoutDone = true;
    	}
    }
    
	public void measureAndResize(Graphics gr) {
		// Only bordered2 labels whose width is not yet measured are resized: width is the
		// plain-text width plus padding and 3 pixels on each side, capped at presetWidth.
		if (!widthMeasured && bordered2 ) {
			java.awt.Font tt = com.zenvinor.shared.io.TextUtil.getFont(text);
			int width =
				measureStringWidth(
					tt,
					gr,
					com.zenvinor.shared.io.TextUtil.toPlainText(text))
					+ paddingX * 2
					+ 3 * 2;
			if (width > presetWidth)
				width = presetWidth;
			// Centred labels are re-placed around anchorX and clamped at 0; for example, width 80
			// with anchorX 30 gives x 0.
			if (centered)
				setBounds(
					Math.max(0, anchorX - width / 2),
					getLocation().y,
					width,
					getSize().height);
			else
				setSize(width, getSize().height);
			widthMeasured = true;
			// Clearing layoutDone makes the next adjustBounds refit the height for the new width.
			layoutDone = false;
		}
	}

	public String getLabel() {
		return altLabel;
	}

	// A non-negative variant is shown as a letter suffix after the page number.
	private void updatePageIndicator(int i, int count, int v) {
		// Example: i 3, count 10 and v 1 give the M_8x6PageIndicator text, then " 3b ", the
		// M_8x6LastPageIndicator text and " / 10", with altLabel "3b 10"; v of -1 adds no letter.
		String s = "";
		StringBuffer sb = new StringBuffer(PlayerContext.getString("M_8x6PageIndicator"));
		sb.append(" " + i);
		if (v >= 0) {
			s = "" + (char) ('a' + (char)v);
			sb.append(s);
		}
		sb.append(
			" "
				+ PlayerContext.getString("M_8x6LastPageIndicator")
				+ " / "
				+ count);

		setFormattedText(sb.toString());
		altLabel =
			"" + i + s + " " + count;
	}

	private void showPageIndicator(int i, int count) {
		updatePageIndicator(i, count, -1);
	}

	public void setVisible(final boolean b) {
		// Returns early when the visibility already matches, so the superclass is not called
		// again.
		if (b == isVisible()) {
			return;
		}
		super.setVisible(b);
	}

	public void onNavigate(NavigationState state, int changeLevel) {
		int mode = NavigationState.getCurrentMode();
		PlayerController controller = PlayerController.getInstance();
		// Modes 3, 4, 5 and 6 fall through to the hiding code at the end, as do toolbar mode and a
		// hidden page indicator.
		if (!com.zenvinor.shared.util.Settings.getInstance().isToolbarMode() &&
			!com.zenvinor.shared.util.Settings.getInstance().isPageIndicatorHidden() &&
			mode != 4 &&
			mode != 3 &&
			mode != 5 &&
			mode != 6) {
			controller.getCourseLoader();
			// On the item named Test Status the label also falls through and is hidden.
			if (!state.isCurrentItemNamed("Test Status", false)) {
				// A changeLevel below 1 or no active page leaves the label untouched, neither
				// shown nor hidden.
				if (changeLevel < 1 || state.getActivePage() == null)
					return;

				if (!isVisible()) {
					setVisible(true);
				}
				
				if (state.hasCurrentPage()) {
					if (state.getActivePage().isLocked2() || state.getActivePage().isHidden()) {
						String t = state.getActivePage().getPageInfo().getMediaUrl();
						setFormattedText(
							PlayerContext.getString("M_8x6ArbitraryPageIndicator") + " " +
								t);
							// Clearing widthMeasured lets measureAndResize size the label again
							// for the new text; the Graphics obtained here is disposed in finally
							// even if paint throws.
							widthMeasured = false;
							Graphics g = this.getGraphics();
							if (g != null) {
								try {
									paint(g);
								} finally {
									g.dispose();
								}
							}
						altLabel = t;
					} else {				
						// The page index is zero-based, so 1 is added for display, and the variant
						// adds a letter suffix when it is non-negative.
						updatePageIndicator(
							state.getCurrentPageIndex() + 1,
							state.getCurrentItemCount(),
							state.getVariant());
					}

				} else {
					showPageIndicator(
						state.getCurrentPageIndex() + 1,
						state.getCurrentItemCount());
				}
				return;
			}
		}
		if(isVisible()) {
			setVisible(false);
		}
	}
	

	
	public PageLocationLabel() {
		super("PageLocation", "");
		// The OFFSET key sets both alignment and offsetY; OFFSETY, read afterwards, overrides
		// offsetY alone.
		if(PlayerContext.getString("M_8x6PageLocation_OFFSET")!=null) {
			setAlignment(PlayerContext.getInt("M_8x6PageLocation_OFFSET"));
			offsetY = PlayerContext.getInt("M_8x6PageLocation_OFFSET");
		}
		if(PlayerContext.getString("M_8x6PageLocation_OFFSETY")!=null) 
			offsetY = PlayerContext.getInt("M_8x6PageLocation_OFFSETY");
	}

}
