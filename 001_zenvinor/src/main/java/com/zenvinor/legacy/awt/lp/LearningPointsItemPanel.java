/*
 * Scroll bar for the learning points list, drawn from six images, with a thumb that carries one
 * image above it and one below. Layout waits until every image is loaded, and paint retries it
 * until then. paint derives a per-row height from the track length and places the thumb by the
 * item's scroll offset.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.legacy.awt.tree.TreeScrollBar;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;

import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class LearningPointsItemPanel extends TreeScrollBar {
	protected ImageData expandedImage;
	protected ImageData collapsedImage;

	public LearningPointsItemPanel(LearningPointsItem it, Rectangle r, int trackFlags, int ordinal) {
		super(it, r, trackFlags, ordinal);
	}

	/**
	 * Each mouse handler clears modalPanelShown for the base call and puts back the previous value when
	 * the call returns normally.
	 */
	public void mouseDragged(MouseEvent e) {
		boolean b = OffscreenImageContainer.modalPanelShown;

		OffscreenImageContainer.modalPanelShown = false;

		super.mouseDragged(e);

		OffscreenImageContainer.modalPanelShown = b;
	}

	public void mousePressed(MouseEvent e) {
		boolean b = OffscreenImageContainer.modalPanelShown;

		OffscreenImageContainer.modalPanelShown = false;

		super.mousePressed(e);

		OffscreenImageContainer.modalPanelShown = b;
	}

	public void mouseClicked(MouseEvent e) {
		boolean b = OffscreenImageContainer.modalPanelShown;

		OffscreenImageContainer.modalPanelShown = false;

		super.mouseClicked(e);

		OffscreenImageContainer.modalPanelShown = b;
	}

	/**
	 * Scrollable positions: the row count minus getItemTop().
	 */
	public int getMaxPosition() {
		return getRowCount() - getItemTop();
	}

	public void paint(Graphics g) {
		if (!layoutDone) {
			layoutScrollBar();
		}

		upArrowImage.draw(g, upArrowRect.x, upArrowRect.y);
		trackImage.draw(g, upArrowRect.x, upArrowRect.y + upArrowImage.getHeight());
		downArrowImage.draw(g, downArrowRect.x, downArrowRect.y);

		// calc row position
		rowHeight = trackLength / getMaxPosition();

		// The row height uses integer division: trackLength 200 over 20 positions gives 10 pixels
		// per row. Scroll offset 5 then puts the thumb 50 pixels down the track, and any offset of
		// 20 or more pins it at 200. While the thumb is pressed it follows thumbY instead.
		if (thumbPressed) {
			thumbRect = new Rectangle(
					upArrowRect.x,
					thumbY,
					thumbImage.getWidth(),
					thumbImage.getHeight() + collapsedImage.getHeight()
							+ expandedImage.getHeight());
		} else {
			thumbRect = new Rectangle(
					upArrowRect.x,
					trackRect.y
							+ (item.getScrollOffset() < getMaxPosition() ? rowHeight
									* item.getScrollOffset()
									: trackLength),
					thumbImage.getWidth(),
					collapsedImage.getHeight() + thumbImage.getHeight()
							+ expandedImage.getHeight());
		}

		// The top image ends where the thumb starts and the bottom one starts where the thumb
		// ends, so thumbRect's y is the thumb's top, not the top of the group.
		collapsedImage.draw(g, thumbRect.x, thumbRect.y
				- collapsedImage.getHeight());
		thumbImage.draw(g, thumbRect.x, thumbRect.y);
		expandedImage.draw(g, thumbRect.x, thumbRect.y
				+ thumbImage.getHeight());
	}

	public void layoutScrollBar() {
		// Returning early leaves layoutDone false, so the next paint tries again.
		if (!trackImage.isLoaded() || !downArrowImage.isLoaded()
				|| !thumbImage.isLoaded() || !upArrowImage.isLoaded()
				|| !collapsedImage.isLoaded() || !expandedImage.isLoaded()) {
			return;
		}
		setLocation(bounds.x + bounds.width + 3,
				bounds.y + yOffset + upArrowImage.getHeight());
		int trackEnd = bounds.height - upArrowImage.getHeight()
				- downArrowImage.getHeight() - yOffset;

		trackImage.resize(trackImage.getWidth(), trackEnd);

		upArrowRect = new Rectangle(0, 0, upArrowImage.getWidth(),
				upArrowImage.getHeight());
		downArrowRect = new Rectangle(0, trackImage.getHeight()
				- downArrowImage.getHeight(), downArrowImage.getWidth(),
				downArrowImage.getHeight());

		trackRect = new Rectangle(upArrowRect.x, upArrowRect.y
				+ upArrowRect.height, trackImage.getWidth(), downArrowRect.y
				- (upArrowRect.y + upArrowRect.height));

		// Example: take arrows 15 high, yOffset 0, bounds height 300 and a track image then 270
		// high. The down arrow sits at 255 and the track runs from 15 with height 240. A 20-pixel
		// thumb travels 220, maxThumbY is 235 and the bar is 270 high.
		trackLength = trackRect.height - thumbImage.getHeight();

		// Layout leaves the bar hidden and clears any pressed state.
		setVisible(false);

		thumbPressed = false;
		maxThumbY = trackRect.y + (trackRect.height - thumbImage.getHeight());
		upPressed = false;
		downPressed = false;
		layoutDone = true;

		setSize(trackRect.width, downArrowRect.height + upArrowRect.height
				+ trackRect.height);
	}

	/**
	 * Loads all six images with the same first index and waits on the shared tracker before
	 * returning, so layoutScrollBar can find them loaded.
	 */
	protected void loadImages(int i) {
		MediaTracker tracker = ImageLoader.getMediaTracker();
		
		i = 0;
		int i0 = 8;
		int i1 = 6;
		int i2 = 7;
		int i3 = 10;
		int i4 = 11;
		int i5 = 9;


		upArrowImage = ImageLoader.loadIndexedImageByFormat(i, i0, tracker);
		downArrowImage = ImageLoader.loadIndexedImageByFormat(i, i1, tracker);
		trackImage = ImageLoader.loadIndexedImageByFormat(i, i2, tracker);
		thumbImage = ImageLoader.loadIndexedImageByFormat(i, i3, tracker);
		collapsedImage = ImageLoader.loadIndexedImageByFormat(i, i4, tracker);
		expandedImage = ImageLoader.loadIndexedImageByFormat(i, i5, tracker);
		ImageLoader.waitForImages(tracker);
	}

}
