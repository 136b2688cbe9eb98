package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Color;
import java.awt.Graphics;
import java.net.URL;

/**
 * A link of a page (link_item): its text underlined in the link colour. Pressed, it opens the
 * document its href attribute names, from the course's folder, in a new window when its
 * newWindow attribute says so.
 */
public class LinkItem extends StateButtonItem {

	/**
	 * The link's text, with its markup.
	 */
	protected String linkText = "";

	private boolean newWindow = false;

	public void init(CourseItemData data) {
		super.init(data);
		textPainter.setColor("M_TextPainterLinksTextColor||#0000cc");
		setLinkText(getText(), getAttributes().getBoolean("newWindow"));
	}

	public void setLinkText(String text, boolean newWindow) {
		this.newWindow = newWindow;
		linkText = text != null ? text : "";
		setText("|u " + linkText);
	}

	public boolean isNewWindowLink() {
		return newWindow;
	}

	public void buttonClicked() {
		String href = getAttributes().getString("href");
		if(href != null) {
			try {
				PlayerContext player = PlayerContext.getInstance();
				URL base = player instanceof CoursePlayer ? new URL(((CoursePlayer)player).getCourseUrl() + "/") : player.getDocumentBase();
				player.showDocument(new URL(base, href), newWindow ? "_blank" : "_self");
			}
			catch(Exception e) {
				System.out.println("LinkItem: cannot open " + href + ": " + e);
			}
		}
	}

	/**
	 * The text alone, no frame; a dotted box while the link has the focus.
	 */
	public void paint(Graphics g) {
		textPainter.layout(g, new java.awt.Rectangle(0, 0, getWidth(), getHeight()), true);
		if(hasFocus()) {
			g.setColor(Color.gray);
			for(int x = 0; x < getWidth(); x += 2) {
				g.drawLine(x, 0, x, 0);
				g.drawLine(x, getHeight() - 1, x, getHeight() - 1);
			}
		}
	}
}
