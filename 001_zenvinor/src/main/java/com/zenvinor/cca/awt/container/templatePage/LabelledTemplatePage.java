package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.container.SimDiaContainer;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import java.util.Vector;

/**
 * A dialog page whose dialog plays in a simulated dialog container, which the learner can skip.
 */
public class LabelledTemplatePage extends DialogPage {

	/**
	 * The page's simulated dialog with its skip button; null when it has none.
	 */
	public SimDiaContainer skipDialogButton = null;

	public void init(CourseInterface data) {
		super.init(data);
		skipDialogButton = findSimDia(getChildComponents());
	}

	static SimDiaContainer findSimDia(Vector children) {
		for(int i = 0; i < children.size(); i++) {
			Object child = children.elementAt(i);
			if(child instanceof SimDiaContainer) {
				return (SimDiaContainer)child;
			}
			if(child instanceof ContainerAwt) {
				SimDiaContainer found = findSimDia(((ContainerAwt)child).getChildComponents());
				if(found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
