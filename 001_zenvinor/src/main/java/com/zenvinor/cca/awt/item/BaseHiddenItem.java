package com.zenvinor.cca.awt.item;

import java.awt.Dimension;

/**
 * An item that carries data for its page and shows nothing: it takes no room.
 */
public class BaseHiddenItem extends PageItemAwt {

	public Dimension getPreferredSize() {
		return new Dimension(0, 0);
	}
}
