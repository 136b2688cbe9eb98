/*
 * Draws a painter-rendered text block in a left-hand column of width indent, with the inherited
 * input text to its right, and builds a spoken text that joins the text, the value text and any
 * image alt text. Text arrives through applyItem or setTextAndStyle, which create the painter on
 * the first non-empty text and refresh the accessible name. Layout and measuring both subtract
 * indent + 1 from the available width, so the two stay in step. freePageResources disposes the
 * painter and drops the accessible context, so both are rebuilt on next use.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.TextMeasurer;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.CCAPlayer;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * A text item painted with an accompanying painter text and image alt text.
 */
public class ImageTextAccessible extends InputTextItemAcc implements Accessible {
	int topOffset = 5;

	TextPainter painter;
	String text;
	int indent;
	AccessibleContext accessibleContext2;
	
	/**
	 * Process focus events for this item.
	 * In editor mode the event is forwarded, otherwise it is processed normally.
	 */
	public void processFocusEvent(FocusEvent fe){
		// In editor mode focus events are forwarded instead of handled, so the item does not react
		// to focus there as it does in normal play.
		CoursePlayer cp = (CoursePlayer)CCAPlayer.getPlayerAppletContext();
		if(cp.getController().getSettings().isEditorMode()) {
			super.forwardFocusEvent(fe);
		}
		else{
			super.processFocusEvent(fe);
		}
	}
	
	public AccessibleContext getAccessibleContext() {
		if(accessibleContext2 == null) {
			accessibleContext2 = new TextFieldAcc(this);
		}
		
		return accessibleContext2;
	} 


	/**
	 * For text "Hello", value text "World" and alt "Logo", the result is "Hello World", then a
	 * space, the image prefix string, a space and "Logo"; with none of the three present it is the
	 * empty string.
	 */
	public String getAccessibleText() {
		String accessibleText = "";
		if(getText() != null) {
			accessibleText = accessibleText + TextUtil.toPlainText(getText()) + " ";
		}
		if(getValueText() != null) {
			accessibleText = accessibleText + TextUtil.toPlainText(getValueText());
		}
		
		PlayerContext pc = PlayerContext.getInstance();
		String imagePrefix = pc.getString("M_ImagePrefix");
		imagePrefix = TextUtil.toPlainText(imagePrefix);
		//Add alt text for image if present
		String alt = getAttributes().getAttribute("alttextValue");
		
		if(alt != null){
			alt = TextUtil.toPlainText(alt);
			accessibleText += " " + imagePrefix + " " + alt;
		}
		return accessibleText;
	}
	
	/**
	 * Paint this Item
	 * @param g the Graphics context in which to paint
	 */
	public void paint(Graphics g) {
		if(painter != null) {
			// The painter text fills the column from getPaintBounds, and super.paint then starts
			// one pixel past it at x = indent + 1.
			painter.layout(g,getPaintBounds(), true);
		}
		
		super.paint(g, indent+1, 0);
	}

	public String getText() {
		return text;
	}

	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}

	protected Rectangle getPaintBounds() {
		// The column is indent wide and a fixed 25 pixels high, pushed down by topOffset, which
		// applyItem can take from the source item's Y offset.
		return new Rectangle(0, topOffset, indent, 25);
	}

	public void setText(String t) {
		textPainter.setText(t);
		if(painter != null) {
			painter.setText(t);
		}
	}

	protected Rectangle getLayoutBounds(int x, int y) {
		// With an available width of 400 and an indent of 50, the text to the right gets 400 - 50
		// - 1 = 349 pixels.
		int w2 = getAvailableWidth() - indent - 1;
		int h = computeHeight();
		Rectangle foo = new Rectangle(x, y, w2, h);
		return foo;
	}

                /**
                 * Measure Height for a given width of text
		 * @param g the Graphics context to use
		 * @param f the Font to use
		 * @return height lines * line height
		 */
                public int measureHeight(Graphics g, Font f) {
			// The same width as getLayoutBounds is used, so the measured height matches the
			// laid-out height.
			TextMeasurer tsm = new TextMeasurer(this, g, f, 0, getRawText(), getAvailableWidth() - indent - 1);
                        return tsm.getHeight();
                }//measureHeight


	public void setIndent(int i) {
		indent = i;
	}

	public boolean isBuildable() {
		return true;
	}
	/**
	 * This item stays selectable.
	 * @return true
	 */
	public boolean isSelectable() {
		return true;
	}

	

/*********************************** Building from a TextItem **************************************/


	public void applyItem(TextItem2 ti2, String fontcode){
		String   s = "";

		if((ti2 !=null) && (ti2.getRawText() != null)
				&& (ti2.getRawText().length() > 0))
			s = ti2.getRawText();

		// An empty or missing source text gives "", which setTextAndStyle ignores, so the previous
		// text and painter stay in place.
		setTextAndStyle(s, fontcode);

		if(ti2 != null) {
			// Padding and offset are copied only once a painter exists, that is, after some
			// non-empty text has been applied.
			if(painter != null) {
				painter.setPaddingX(ti2.getOffsetX());
				topOffset = ti2.getOffsetY();
			}
		}
	}

	public void setTextAndStyle(String s1, String fontNumber) {
		// The accessible name is refreshed even when the text is empty, so value or alt text
		// changes are still picked up.
		if((s1 != null) && (s1.length() > 0)) {
			text = s1;

			if(painter == null)
				painter = createPainter(text);

			painter.setText(text);
			painter.setFontCode(fontNumber);
		}
		getAccessibleContext().setAccessibleName(getAccessibleText());
	}

	protected boolean usesParentLayout() {
		return false;
	}

	public void init(CourseItemData id) {
		super.init(id);
		
		// This runs after super.init so the attributes that getAccessibleText reads are loaded;
		// prefix and suffix are then cleared for this item.
		getAccessibleContext().setAccessibleName(getAccessibleText());
		setPrefix(null);
		setSuffix(null);
	}
	
	public void freePageResources(){
		super.freePageResources();
		text = null;
		//free the painter
		if(painter != null){
			painter.dispose();
		}
		painter = null;
		// Dropping the context makes getAccessibleContext build a new one on the next request.
		accessibleContext2 = null;
	}

	public static class TextFieldAcc extends Component.AccessibleAWTComponent {
	  private final ImageTextAccessible item;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.TEXT;

	  }

	  public TextFieldAcc(ImageTextAccessible x) {
	    // AccessibleAWTComponent is an inner class of Component, so the item must be given as its
	    // enclosing instance.
	    x.super();
	    item = x;
	  }
	}
}
