/*
 * Panel that hosts a learning-points display for a topic. addLearningPoints builds the display on
 * the first call and clears it on later ones. It then sizes the display to this panel and to the
 * context's container dimensions, loads the topic, and inserts it into the page at the given
 * index.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.lp.LearningPointsContainerFactory;
import com.zenvinor.legacy.awt.lp.LearningPointsDisplay;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Container;
import java.awt.Rectangle;

public class LearningPointsPanel extends PageItem2 {
	protected LearningPointsDisplay learningPoints = null;

	public boolean isActive() {
		return true;
	}

	public void addLearningPoints(Topic item, int index) {
		if (learningPoints == null) {
			learningPoints = LearningPointsContainerFactory.getInstance().createDefaultContainer();
		} else {
			learningPoints.clear();
		}

		Rectangle rc = new Rectangle(0, 0,
			PlayerContext.getInstance().getWidth("LearningPointsContainerTrans"),
			PlayerContext.getInstance().getHeight("LearningPointsContainerTrans"));

		learningPoints.setBounds(getBounds());
		learningPoints.layoutBounds(rc);

		learningPoints.init();

		learningPoints.load(item, true, 0);

		if (PlayerContext.usesColorBox()) {
			// Courses using color boxes get a different title key.
			learningPoints.setTitleKey("M_ColorBox");
		}

		page.add((Container) learningPoints, index);
	}
}
