/*
 * Title text item placed at the TitleRect rectangle and moved to TitleRect_alt_Y when the course
 * has lessons. resolveText caches the item's own text; when that is empty it uses the current
 * lesson title and keeps it in overrideText so later calls reuse it. reset clears both caches and
 * the initialized flag. The first paintAt after construction or reset only requests a repaint, a
 * clipped one in SECTION_508_MODE, and later calls draw normally.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;

public class TitleTextItem extends TextItem {

	Rectangle titleBounds = PlayerContext.getInstance().getRectangle("TitleText");
	protected String resolvedText;
	protected String overrideText;
	protected boolean initialized;
	public void paintAt(Graphics gr, int offsetx, int offsety) {
		if (!initialized) {
			initialized = true;
			if (Settings.getInstance().getBoolean("SECTION_508_MODE")) {
				clippedRepaint();
			} else {
				repaint();
			}
		} else
			super.paintAt(gr,offsetx,offsety);
	}
	
	// Falls back to the current section title when the item has no text of its own.
	public String resolveText() {
		if (resolvedText == null) {
			// The text is extracted and its trailing breaks stripped, but an empty plain-text form
			// forces an empty result, which triggers the lesson-title fallback below.
			String s = com.zenvinor.shared.io.TextUtil.extractText(getText());
			s = stripTrailingBreaks(s);
		
			resolvedText = s;
			String te = com.zenvinor.shared.io.TextUtil.toPlainText(getText());
			if(te == null || te.equals("")) {
				resolvedText = "";}
		}
		// Once overrideText is set, it replaces the resolved text on every call until reset.
		if (overrideText == null) {
			if (resolvedText == null || resolvedText.length()==0) {
				NavigationState state = NavigationState.getInstance();
				if (state != null) {
					Lesson sec = state.getCurrentLesson();
					if (sec != null) {
						resolvedText = sec.getTitle();
						if(overrideText != resolvedText) {
							overrideText = resolvedText;
						}
					}
				}
			}
		} else
			resolvedText = overrideText;
		return resolvedText;
	}

	public void reset() {
		super.reset();
		overrideText = null;
		resolvedText = null;
		initialized = false;

	}
	
	public String getFormatPrefix() {	
		return PlayerContext.messages.getString("M_8x6TitleText");
	}
	
	
	public boolean isFixedLayout() { return false; }
	public void onReady() {}

	public String getColorKey(){
		// The custom text colour setting selects M_CUSTOMTEXTFG over the title's own key.
		if(PlayerContext.isCustomTextColor())
			return "M_CUSTOMTEXTFG";
		else
			return "M_8x6TitleText";
	}

	private void adjustTitleY() {
		// Only courses with at least one lesson move the title; otherwise the y from TitleRect
		// stays.
		if (PlayerController.getInstance().getCourse().getLessonCount() > 0) {
			Rectangle bounds = getBounds();		
			bounds.y = PlayerContext.getInstance().getInt("TitleRect_alt_Y");		
			setBounds(bounds);
		}
	}
	
	public TitleTextItem(Rectangle bounds, PageItemInfo info)
		throws IOException {
		// The bounds argument is not used; the TitleRect rectangle from PlayerContext is passed
		// instead.
		super(PlayerContext.getInstance().getRectangle("TitleRect"), info);
		adjustTitleY();
		initialized = false;
		clickable=true;
		bordered2 = true;
		layoutDone = true;		
	}

	public TitleTextItem(String bounds, String s) {
		super(bounds, s);
		adjustTitleY();
		initialized = false;
		clickable=true;
		bordered2 = true;
		layoutDone=true;		
	}
}
