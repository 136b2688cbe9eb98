package com.zenvinor.legacy.awt;

import java.awt.Graphics;

/**
 * An object that can paint itself and be put into hovered and focused states.
 */


public interface Renderable {

	public void paint(Graphics g);
	public void setHovered(boolean b);
	public void setFocused(boolean b);

}
