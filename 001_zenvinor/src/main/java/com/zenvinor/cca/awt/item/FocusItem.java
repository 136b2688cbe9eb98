package com.zenvinor.cca.awt.item;

import java.awt.Component;

/**
 * A button with a popup, which shows while the button has the focus, where one is given.
 */
public class FocusItem extends StateButtonItem {

	protected Component popup = null;
}
