package com.zenvinor.cca.awt;

import java.awt.Container;
import java.awt.Insets;

/**
 * The panel of a session in which its pages are shown, one at a time, filling the panel. The panel
 * fills the player's container.
 */
public class PageContainer {

	private AwtPanel panel = new AwtPanel();
	private Container parent;
	private PageAwt page = null;

	/**
	 * A panel in the player's container; with none, a panel of its own.
	 */
	public PageContainer(Container parent) {
		this.parent = parent;
		if(parent != null) {
			parent.add(panel);
			fit();
		}
	}

	public AwtPanel getPanel() {
		return panel;
	}

	/**
	 * Shows the page in place of the one shown before.
	 */
	public void show(PageAwt page) {
		if(this.page != null && this.page != page) {
			panel.remove(this.page);
		}
		this.page = page;
		if(page.getParent() != panel) {
			panel.add(page);
		}
		fit();
	}

	/**
	 * Takes the page out of the panel, if it is shown.
	 */
	public void remove(PageAwt page) {
		if(page != null && page.getParent() == panel) {
			panel.remove(page);
		}
		if(this.page == page) {
			this.page = null;
		}
	}

	/**
	 * Sizes the panel to the player's container and the page to the panel, and lays them out.
	 */
	public void fit() {
		if(parent != null) {
			Insets insets = parent.getInsets();
			panel.setBounds(insets.left, insets.top, parent.getWidth() - insets.left - insets.right,
				parent.getHeight() - insets.top - insets.bottom);
		}
		if(page != null) {
			page.setBounds(0, 0, panel.getWidth(), panel.getHeight());
		}
		panel.validate();
		panel.repaint();
	}

	/**
	 * Takes the panel out of the player's container.
	 */
	public void dispose() {
		panel.removeAll();
		page = null;
		if(parent != null) {
			parent.remove(panel);
		}
	}
}
