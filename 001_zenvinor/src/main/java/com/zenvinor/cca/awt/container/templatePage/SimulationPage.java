package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.container.SimDiaContainer;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

/**
 * A page that plays a simulation: its dialog plays in a simulated dialog container.
 */
public class SimulationPage extends TemplatePage {

	/**
	 * The page's simulated dialog; null when it has none.
	 */
	public SimDiaContainer simDialog = null;

	public void init(CourseInterface data) {
		super.init(data);
		simDialog = LabelledTemplatePage.findSimDia(getChildComponents());
	}
}
