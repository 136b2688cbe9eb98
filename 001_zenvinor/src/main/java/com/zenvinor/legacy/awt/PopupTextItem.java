/*
 * Bordered fading popup text with an inner bordered text item. When linked to its parent page
 * view, showing the popup enables it and makes it the view's page layer, and hiding clears that
 * layer; an unlinked popup stays disabled while shown. Hiding also pauses any fade task, and a
 * finished fade re-adds the popup to the shared main fade task. Interactive popups send mouse,
 * motion and key events to a DragSelectionHandler.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.DragSelectionHandler;
import com.zenvinor.legacy.io.course.VisibilityItem;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;

public class PopupTextItem extends FadingTextItem {
	// kids
	private TextItem textItem;

	// objects
	private DragSelectionHandler eventHandler;

	// flags
	private boolean linkedToParent = false;
	private boolean autoShow = true;
	private boolean interactive = true;

	public boolean isAutoShow() {
		return autoShow;
	}

	public boolean isInteractive() {
		return interactive;
	}

	public DragSelectionHandler getEventHandler() {
		return eventHandler;
	}

	public TextItem getTextItem() {
		return textItem;
	}

	protected void onFadeComplete() {
		fadeHandle = FadingTextItem.mainFadeTask;
		if (fadeHandle != null)
		{
			fadeHandle.add(this);
		}
	}

	public int getZIndex() {
		// With painterSize 18 from the constructor this gives 18 / 2 + 3 = 12.
		return painterSize / 2 + 3;
	}

	public boolean isSelected() {
		return false;
	}

	public boolean isFixedLayout() {
		// Auto-show popups report a fixed layout.
		return autoShow;
	}

	public boolean isActive() {
		return true;
	}

	public void setVisible(boolean fg) {
		if (fg) {
			if (linkedToParent) {
				setEnabled(true);
				((PageView) getParent()).updatePageLayer(this);
			} else {
				setEnabled(false);
			}

			super.setVisible(true);
			// Focus is requested each time the popup is shown.
			requestFocus();
		} else {
			super.setVisible(false);
			if (linkedToParent) {
				setEnabled(false);
				((PageView) getParent()).updatePageLayer( (PageItem2) null);
			}

			if (fadeHandle != null) {
				fadeHandle.pause();
			}
		}
	}

	/**
	 * showPopup and hidePopup bypass setVisible's linking logic and toggle only visibility and the
	 * inner text item's state.
	 */
	public void showPopup() {
		super.setVisible(true);
		textItem.setEnabledState(true);
	}

	public void hidePopup() {
		super.setVisible(false);
		textItem.setEnabledState(false);
	}

	public PopupTextItem(Rectangle rect, PageItemInfo info, boolean interactive,
						 boolean autoShow) throws IOException {
		super(rect, (String) info.copyContent(), info.isVisible(), true);
		// info must be a VisibilityItem; its own visible flag decides the parent linkage.
		linkedToParent = ( (VisibilityItem) info).visible;
		this.interactive = interactive;
		this.autoShow = autoShow;
		setCourseItem(info);

		// set the styles
		if (this.formatPrefix == null || this.formatPrefix.length() == 0) {
			// An empty or missing format prefix falls back to the M_8x6BodyText string.
			this.formatPrefix = PlayerContext.getString("M_8x6BodyText");
		}
		setAltLabel("PopupBG");
		setStartColor(new Color(230, 241, 247));
		setEnabledState(true);
		bordered = true;
		this.outerBorderColor = "border.color||" + ColorUtil.toColorString(Color.lightGray);

		setAlignment(5);
		paddingY = 5;
		// Set before the text is reformatted below; getZIndex also derives from it.
		painterSize = 18;
		// recalculate the modified text
		setFormattedText(getText());

		// create the inner text item
		textItem = new TextItem(rect, "", true, true);
		textItem.setEnabledState(true);
		( (PageItem2) textItem).outerBorderColor = "border.color||" + ColorUtil.toColorString(Color.lightGray);
		textItem.bordered = true;

		// set the event processors
		eventHandler = new DragSelectionHandler(this);
		// The handler is always created by this constructor, but its listeners are attached only
		// for interactive popups.
		if (interactive) {
			addMouseListener(eventHandler);
			addMouseMotionListener(eventHandler);
			addKeyListener(eventHandler);
		}
	}

	public boolean isParentLinked() {
		return linkedToParent;
	}

	public PopupTextItem() {
	}

}
