package com.zenvinor.cca.awt;

import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A panel of the renderer that pages and captions are shown in. While the authoring preview
 * shows its guides (SHOW_GUIDES) it draws a grid over the page every GridCellSize pixels.
 * releaseAll empties every panel made since init.
 */
public class AwtPanel extends Panel {

	private static final Color GUIDE_COLOR = new Color(0xc0, 0xd0, 0xe0);

	private static Vector panels = null;

	public AwtPanel() {
		super(null);
		init();
		panels.addElement(this);
	}

	public static synchronized void init() {
		if(panels == null) {
			panels = new Vector();
		}
	}

	/**
	 * Takes the pages out of every panel, so that nothing the renderer showed is held.
	 */
	public static synchronized void releaseAll() {
		if(panels != null) {
			for(int i = 0; i < panels.size(); i++) {
				((AwtPanel)panels.elementAt(i)).removeAll();
			}
			panels = null;
		}
	}

	/**
	 * Paints the area now, over the panel's background, rather than waiting for a repaint.
	 */
	public void clippedPaint(Rectangle area) {
		Graphics g = getGraphics();
		if(g != null) {
			try {
				g.clipRect(area.x, area.y, area.width, area.height);
				g.setColor(getBackground());
				g.fillRect(area.x, area.y, area.width, area.height);
				paint(g);
			}
			finally {
				g.dispose();
			}
		}
	}

	public void paint(Graphics g) {
		super.paint(g);
		int cell = Settings.getInstance().getInt("GridCellSize");
		if(Settings.getInstance().getBoolean("SHOW_GUIDES") && cell > 0) {
			g.setColor(GUIDE_COLOR);
			for(int x = cell; x < getWidth(); x += cell) {
				g.drawLine(x, 0, x, getHeight());
			}
			for(int y = cell; y < getHeight(); y += cell) {
				g.drawLine(0, y, getWidth(), y);
			}
		}
	}
}
