package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;

/**
 * The bar of the player's navigation buttons (a screen reader hears it as a toolbar). Disposing
 * of it frees its buttons.
 */
public class NavigationBarAwt extends ContainerAwt {

	/**
	 * Frees the buttons and removes them.
	 */
	public void disposeResources() {
		super.freeAllResources();
	}

	public void freeAllResources() {
		disposeResources();
	}
}
