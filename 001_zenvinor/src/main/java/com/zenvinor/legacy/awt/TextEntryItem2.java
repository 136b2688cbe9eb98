/*
 * Page text entry backed by an AutoSizeTextArea, which sits in a ScrollableItemPane when line wrap
 * is on. dispose2 builds the area, makes it editable, sets its font and adds it, or its wrapper,
 * to the page. Most other methods pass text, editability, location and visibility on to whichever
 * component exists and do nothing while it is null.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Graphics;

public class TextEntryItem2 extends PageItem2 implements PlayerItem {
	
	ScrollableItemPane scrollWrapper;
	AutoSizeTextArea textArea;
	StringBuffer textBuffer;
	
	public TextEntryItem2() {
		scrollWrapper = null;
	}
	
	/**
	 * Visibility is applied to the components after painting, unless painting is suspended.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (!OffscreenImageContainer.paintingSuspended) {
			if (textArea != null) {
				textArea.applyVisibility();		
			}
			if (scrollWrapper != null) {
				scrollWrapper.applyVisibility();
			}
		}
	}
	
	/**
	 * Hiding takes effect at once, while showing is only recorded and applied at the next paint.
	 */
	public void setVisible(boolean flag) {
		if (scrollWrapper != null) {
			scrollWrapper.setSavedVisible(flag);
			if (!flag) 
				scrollWrapper.applyVisibility();
		}
		if (textArea != null) {
			textArea.setShown(flag);
			if (!flag) 
				textArea.applyVisibility();
		}
		super.setVisible(flag);
	}
	
	public String getText() {
		if (textArea != null) 
			return textArea.getText();
		else
			return null;
	}
	
	public void setText(String text) {
		if (textArea != null) 
			textArea.setText(text);
	}
	
	public void setActive (boolean flag) {
		if (textArea != null) 
			textArea.setEditable(flag);
	}
	
	public void setEnabled(boolean flag) {
		super.setEnabled(flag);
		if (textArea != null) 
			textArea.setEnabled(flag);
	}
	
	public void updateVisibility() {
		// visibleFlag reaches only the scroll wrapper here.
		if (scrollWrapper != null) 
			scrollWrapper.setVisible(visibleFlag);
	}
	
	public void activate() {
		super.setEnabled(true);
		textArea.setText("");
	}
	
	/**
	 * Forgets both components; getText then returns null until dispose2 runs again.
	 */
	public void reset() {
		textArea = null;
		scrollWrapper = null;
	}
	
	protected AutoSizeTextArea createTextArea() {
		Object[] argObjects = {this, false};
		return TextAreaFactory.getInstance().createTextAreaWithoutScrollBars(argObjects);
	}
	
	public void setLocation(int x, int y) {
		if (scrollWrapper != null) {
			scrollWrapper.setLocation(x, y);
		} else if (textArea != null) {
			textArea.setLocation(x, y);
		}
	}
	
	public void setWordWrap(boolean flag) {
		textArea.setWrapStyleWord(flag);
		textArea.setLineWrap(flag);
	}
	
	/**
	 * A wrapping area gets 100 rows inside a hidden scroll pane sized to the item, while a
	 * non-wrapping area gets one row and is placed directly at the item's bounds.
	 */
	public void attachComponent() {
		if (textArea.lineWrap) {
			int i = 20;
			textArea.setRows(100);
			scrollWrapper = new ScrollableItemPane(this, textArea, i, 31);
			scrollWrapper.setBounds(getBounds());
			scrollWrapper.setAutoscrolls(true);
			scrollWrapper.setVisible(false);
			page.add(scrollWrapper);
		} else {
			textArea.setRows(1);
			textArea.setBounds(getBounds());
			page.add(textArea);
		}
	}
	
	public void dispose2() {
		// createTextArea can be overridden, and attachComponent then picks the layout from the new
		// area's lineWrap.
		textArea = createTextArea();
		textArea.setEditable(true);
		// The font name comes from M_HelveticaFont and the size from TextEntryFontSize in the
		// player context.
		textArea.setFont(TextPainter.getFont(PlayerContext.getString("M_HelveticaFont"), 0, PlayerContext.getInstance().getInt("TextEntryFontSize")));
		attachComponent();
	}

}
