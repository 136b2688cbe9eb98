/*
 * Chooses between plain and accessible learning points classes from the accessibility flag and
 * SECTION_508_MODE. It builds containers and nav panels by reflection through their no-argument
 * constructors. The singleton constructor resolves the container class once, while createNavPanel
 * resolves its class on every call and overwrites the shared className. reset clears the singleton
 * and the cached class so the next getInstance reads the settings again.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.lang.reflect.Constructor;

public class LearningPointsContainerFactory {
	private static String className;
	private static Class containerClass = null;
	private static Constructor constructor = null;
	private static LearningPointsContainerFactory instance = null;
	

	
	public LearningPointsNavPanel createNavPanel() {
		
		if (PlayerContext.getInstance().isAccessibilityEnabled()
				&& Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			className = "com.zenvinor.legacy.awt.lp.AccessibleNavPanel";
		} else {
			className = "com.zenvinor.legacy.awt.lp.LearningPointsNavPanel";
		}
		
		Class c = null;
		try {
			c = Class.forName(className);
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
			.println("TLearningPointsContainerFactory(): Error loading " + className
					+ ex.toString());
		}
		
		LearningPointsNavPanel nav = null;
		
		try {
			// Any failure, including a class that did not load, is printed and the method returns
			// null.
			nav = (LearningPointsNavPanel)c.newInstance();
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("LearningPointsContainerFactory(): Error creating LearningPointsNavPanel "
							+ ex.toString());
		}
		return nav;
	}

	public LearningPointsDisplay createContainer(boolean createNavPanel) {
		LearningPointsContainer lp = null;
		// create the basic container
		try {
			// Each call returns a new instance of the class resolved when the singleton was built.
			lp = (LearningPointsContainer)containerClass.newInstance();
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("LearningPointsContainerFactory(): Error creating LearningPointsContainer "
							+ ex.toString());
		}

		// do we want to add the NavPanel
		if (createNavPanel) {
			// setNavPanel places the panel at the container's right edge and adds it as a child.
			LearningPointsNavPanel lpnp = createNavPanel();
			lp.setNavPanel(lpnp);
		}

		return lp;
	}

	public LearningPointsDisplay createDefaultContainer() {
		return createContainer(false);
	}

	/**
	 * Created on the first call and shared until reset.
	 */
	public static LearningPointsContainerFactory getInstance() {
		if (instance == null) {
			instance = new LearningPointsContainerFactory();
		}
		return instance;
	}

	private LearningPointsContainerFactory() {

		// check if we should use the accessible version of the LearningPointscontainer
		if (PlayerContext.getInstance().isAccessibilityEnabled()
				&& Settings.getInstance().getBoolean("SECTION_508_MODE")) {
			className = "com.zenvinor.legacy.awt.lp.AccessibleLearningPoints";
		} else {
			className = "com.zenvinor.legacy.awt.lp.LearningPointsContainer";
		}

		try {
			containerClass = Class.forName(className);
		} catch (Exception ex) {
			// error handler
			ex.printStackTrace();
			System.out
					.println("TLearningPointsContainerFactory(): Error loading "
							+ className + ex.toString());
		}
	}

	static public void reset() {
		instance = null;
		containerClass = null;
		constructor = null;
	}
	
}
