package com.zenvinor.cca.io.xml;

import com.zenvinor.shared.io.xml.XmlElement;
import com.zenvinor.shared.io.xml.XmlParser;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.ConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a page file of a course's output folder:
 * <pre>
 * &lt;page template="text_standard.xml" target="p2" title="..."&gt;
 *   &lt;item id="stem" value="..."/&gt;
 * &lt;/page&gt;
 * </pre>
 * The page element names its template and holds the page's attributes; each item element gives
 * the attributes (and behaviour elements) of the template's item of the same id.
 */
public class PageReader {

	private PlayerContext player;
	private String url;
	private XmlElement page;

	public PageReader(PlayerContext player, String url) {
		this.player = player;
		this.url = url;
	}

	public void read() throws IOException {
		page = parse(player, url);
	}

	/**
	 * The file name of the page's template in the player's assets/templates/.
	 */
	public String getTemplateName() {
		return page.getAttribute("template");
	}

	/**
	 * The page element, as TemplateReader.populate takes it.
	 */
	public XmlElement getPageContent() {
		return page;
	}

	/**
	 * The XML file at url, parsed; a url without a protocol lies under the player's code base. It
	 * is read afresh, as the authoring tool may have written it again.
	 */
	public static XmlElement parse(PlayerContext player, String url) throws IOException {
		URL location = new URL(player != null ? player.getCodeBase() : null, url);
		InputStream in = SecurityManager.openInputStream(ConnectionFactory.getInstance().openConnection(location, true));
		try {
			return new XmlParser().parse(in);
		}
		finally {
			in.close();
		}
	}
}
