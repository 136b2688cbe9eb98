/*
 * Previous-topic button drawn as three image strips: a left cap, a stretched center and a right
 * cap. Each strip holds four frames side by side, so its frame width is a quarter of the image
 * width, and buttonState picks the frame to draw. A click that passes the mode and UI-lock checks
 * hands this object to a LockUiTask. Its run() then closes the menu, panel and overlay before
 * stepping the navigator back.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.LocaleHelper;
import com.zenvinor.shared.util.Settings;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AssessmentPrevTopicButton extends ButtonFilteredItem implements Runnable, ActionListener {

	PlayerController controller;
	private int centerWidth;
	private int rightImageWidth;
	private int leftImageWidth;
	private ImageBuffer rightImage = null;
	private ImageBuffer leftImage = null;

	/**
	 * Sizes the label and the button to the caption's plain-text width; e.g. a 60-pixel caption
	 * with 10-pixel caps gives an 80-pixel button. The center image is copied and stretched to
	 * four frames of the new width only when that width changed.
	 */
	private void resizeToFit() {

		if (labelItem != null) {
			int newWidth = labelItem.measureWidthOnComponent(baseFont,
					LocaleHelper.getComponent(),
					TextUtil.toPlainText(getCaption()));
			labelItem.setSizeAndRemember(newWidth + 2 *
					((PageItem2) labelItem).paddingX,
					labelItem.getBounds().height,
					true);

			setSize(newWidth + leftImageWidth + rightImageWidth, getBounds().height);

			if (image != null && newWidth != centerWidth) {
				centerWidth = newWidth;
				image = new ImageBuffer(image);
				image.resize(4 * centerWidth, image.getHeight());
				image.setFrameSize(image.getHeight(), centerWidth);
			}
		}
	}

	private void loadImages(String name) {
		String imageName = "M_" + name + "_IMAGELEFT";

		String imageButtonOff = PlayerContext.getString(imageName);
		if (imageButtonOff != null) {
			leftImage = ImageLoader.loadImage(imageButtonOff);
			if (leftImage != null) {
				// A 200-pixel strip gives 50-pixel frames; xOffset moves the label past the left
				// cap.
				leftImageWidth = leftImage.getWidth() / 4;
				xOffset = leftImageWidth;
				leftImage.setFrameSize(getBounds().height, leftImageWidth);
			}
		}
		imageName = "M_" + name + "_IMAGERIGHT";

		imageButtonOff = PlayerContext.getString(imageName);
		if (imageButtonOff != null) {
			rightImage = ImageLoader.loadImage(imageButtonOff);
			if (rightImage != null) {
				rightImageWidth = rightImage.getWidth() / 4;
				rightImage.setFrameSize(getBounds().height, rightImageWidth);
			}
		}
	}

	protected void paintImage(Graphics g, int x, int y) {
		if (isVisible()) {
			if (leftImage != null) {
				leftImage.draw(g, x, y, buttonState);
			}
			if (image != null) {
				image.draw(g, leftImageWidth + x, y, buttonState);
			}

			if (rightImage != null) {
				// The right cap starts after the left cap plus the center width set in
				// resizeToFit.
				rightImage.draw(g, centerWidth + leftImageWidth + x, y, buttonState);
			}
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(getBounds().width, getBounds().height);
	}

	public void dispose() {
		super.dispose();

		if (leftImage != null) {
			leftImage.release();
			leftImage = null;
		}

		if (rightImage != null) {
			rightImage.release();
			rightImage = null;
		}
	}

	public void run() {
		controller.dismissMenu();
		controller.dismissPanel();
		controller.dismissOverlay();

		controller.navigator.goPrevious();
	}

	public void actionPerformed(ActionEvent ae) {
		// In mode 100 the button responds only while navigation mode is 4; clicks during
		// suppressed painting or a UI lock are dropped as well.
		if (PlayerController.getInstance().getMode() == 100) {
			NavigationState.getInstance();
			if (NavigationState.getCurrentMode() != 4) {
				return;
			}
		}

		if (!isEnabled() || OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked) {
			return;
		}

		// Navigation is not done here: LockUiTask gets this object as its Runnable, and run() does
		// the work.
		LockUiTask task = LockUiTask.lock(this);
		task.start();
	}

	/**
	 * Shows and enables the button only in course mode for an assessment; otherwise it is hidden
	 * and its enabled flag is left as it was.
	 */
	public void update(NavigationState igs) {
		if (Settings.getInstance().isCourseMode() && PlayerContext.getInstance().isAssessment()) {
			setVisible(true);
			setEnabled(true);
		} else {
			setVisible(false);
		}
	}

	public AssessmentPrevTopicButton() {
		super("AssessmentPrevTopicButton", null, "Previous Topic Button", true);
		rightImage = null;
		// Widths start at zero, so a missing cap image adds no width or offset.
		leftImageWidth = rightImageWidth = centerWidth = 0;

		loadImages("AssessmentPrevTopicButton");
		setMnemonic(40, true, true);
		registerListener(this);

		controller = PlayerController.getInstance();

		// Sizing must follow loadImages, because it adds the cap widths found there.
		resizeToFit();
	}
}
