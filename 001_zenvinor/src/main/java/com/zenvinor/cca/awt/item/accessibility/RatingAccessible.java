/*
 * Shows a rating next to a text item: a painter draws the text block in a left column of the given
 * width, and the inherited input text is painted after it. setRating rebuilds the painter text
 * from baseText and the number, and init maps the score attribute to an indicator level and fills
 * in a default value text. The spoken text puts the current rating in front of the inherited
 * accessible text. Layout, measuring and painting all offset by width + 1, and in zoomed mode
 * painting widens the column by a factor of 1.2.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.container.templatePage.PageMember;
import com.zenvinor.cca.awt.item.Ratable;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.TextMeasurer;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.text.TextPainter;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * this class paints a numeric rating after the text item.
 *
 */
public class RatingAccessible extends InputTextItemAcc implements Ratable, PageMember {
	String text;
	TextPainter painter;
	int width;
	TextItem2 selectedItem;
	int offsetY=5;
	
	public void freePageResources(){
		super.freePageResources();
		text=null;
		if(painter != null) {
			painter.dispose();
		}
		painter = null;
		accessibleContext = null;
	}
	
	public String getAccessibleText() {
		String text = super.getAccessibleText();
		// The rating starts at -1, so before setRating runs the text begins with "-1".
		return new StringBuffer().append(getRating()).append(" ").append(text).toString();
	}
	
	private int rating = -1;
	private int score;
	private int indicatorLevel;


	protected Rectangle getInnerBounds() {
		return new Rectangle(originX, originY, width, computeHeight());
	}

	public boolean isTopScore() {
		boolean topScore = (score == 3);
		return topScore;
	}

	public int getScore() {
		return score;
	}

	public int getIndicatorLevel() {
		return indicatorLevel;
	}


	public int getRating() {
		return rating;
	}

	public void setRating(int num) {
		rating = num;
		StringBuffer sbText = new StringBuffer();
		// For baseText "Quality" and num 4 the painter text becomes "Quality 4", keeping the
		// current font code; the column is then reset to 10 pixels.
		sbText.append(baseText).append(" ").append(String.valueOf(rating));
		String text = sbText.toString();
		setTextAndStyle(text,textPainter.getFontCode());
		setWidth(10);
	}

	public void paint(Graphics g) {
		int widVar = width;

		if(painter != null) {
			Rectangle foo = getInnerBounds();
			PlayerContext pc = PlayerContext.getInstance();
			// In zoomed mode a width of 10 becomes 12, so the painter box widens and the inherited
			// text starts at x = 13 instead of 11.
			int zoomMode = pc.isZoomed() ? 2 : 1;
			if(zoomMode == 2) {
				foo.width = (int)(foo.width * 1.2);
				widVar = (int)(width * 1.2);
			}
      painter.layout(g, foo, true);
		}

		super.paint(g, widVar+1, 0);
	}

	public String getText() {
		return text;
	}

	public Dimension getMinimumSize() {
		return super.getPreferredSize();
	}

	public void setText(String t) {
		textPainter.setText(t);
		if(painter != null) {
			painter.setText(t);
		}
	}

	protected Rectangle getLayoutBounds(int x, int y) {
		// With 300 pixels available and a column width of 10, the text gets 300 - 10 - 1 = 289
		// pixels, the same figure measureHeight uses.
		int w2 = getAvailableWidth() - width - 1;
		int h = computeHeight();
		Rectangle foo = new Rectangle(x, y, w2, h);
		return foo;
	}

	/**
	* Measure Height
	* @param g the Graphics context to use
	* @param f the Font to use
	* @return the height
	*/
	public int measureHeight(Graphics g, Font f) {
		TextMeasurer tsm = new TextMeasurer(this, g, f, 0, getRawText(), getAvailableWidth() - width - 1);
                return tsm.getHeight();
	}

	public void setWidth(int i) {
		width = i;
	}

	/**
	* Rebuild from a TextItem Object
	* @param ti2 the TextItem from which to rebuild
	*/
	public void applyItem(TextItem2 ti2, String fontcode) {
		String   s = "";

		selectedItem = ti2;
		if((ti2 !=null) && (ti2.getRawText() != null) && (ti2.getRawText().length() > 0)) {
			s = ti2.getRawText();
		}

		setTextAndStyle(s, fontcode);

		if(ti2 != null) {
			// As in setTextAndStyle, padding and the Y offset are applied only once a non-empty
			// text has created the painter.
			if(painter != null) {
				painter.setPaddingX(ti2.getOffsetX());
				offsetY = ti2.getOffsetY();
			}
		}
	}

	public void setTextAndStyle(String s1, String fontNumber) {
		// Empty or null text leaves the current text and painter unchanged.
		if((s1 != null) && (s1.length() > 0)) {
			text = s1;

			if(painter == null) {
				painter = createPainter(text);
			}

			painter.setText(text);
			painter.setFontCode(fontNumber);
		}
	}

	public void init(CourseItemData id) {
		super.init(id);
		//reset these values to null before the init
		setPrefix(null);
		setSuffix(null);
		// Scores 0 and 1 keep their value as the level, 2 maps to 3, and anything else gives -1.
		score = attributes.getIntAttribute("score");
		switch(score){
			case 0:
				indicatorLevel = 0;
				break;
			case 1:
				indicatorLevel = 1;
				break;
			case 2:
				indicatorLevel = 3;
				break;
			default:
				indicatorLevel = -1;
		}
		// A missing or empty value text is replaced by the string for key M_RolePlay_Rating_ plus
		// the score, for example M_RolePlay_Rating_2.
		if(getValueText() ==null || getValueText().equals("")){
			String text = PlayerContext.getString("M_RolePlay_Rating_"+Integer.toString(score));
			setValueText(text);
		}
	}
}
