package com.zenvinor.cca.awt;

import com.zenvinor.cca.awt.container.ContainerAwt;

import java.awt.Component;

/**
 * The player's toolbar: a container of its tool buttons, which the player registers in the
 * navigation's toolbar holder. A page activates it when its tools may be used; until then its
 * buttons take no input.
 */
public class PageItemAwtTool extends ContainerAwt {

	/**
	 * Enables the tool buttons, or disables them.
	 */
	public void setActive(boolean active) {
		for(int i = 0; i < childItems.size(); i++) {
			((Component)childItems.elementAt(i)).setEnabled(active);
		}
	}
}
