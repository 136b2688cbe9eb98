package com.zenvinor.cca.util;

import com.zenvinor.cca.io.course.StyleProperties;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.player.SecurityManager;
import com.zenvinor.shared.util.ConnectionFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/**
 * The player's container styles, from styles.properties at the player's code base: the entry
 * containerstyle_x.container.background.color is the property container.background.color of the
 * style containerstyle_x. The file is read on first use and again after reset.
 */
public class ResourceManager {

	private static final String STYLES_FILE = "styles.properties";

	private static Properties styles = null;

	/**
	 * A new table of the style's properties; an empty one for an unknown style.
	 */
	public static synchronized StyleProperties getStyle(String name) {
		if(styles == null) {
			styles = loadStyles();
		}
		StyleProperties style = new StyleProperties();
		String prefix = name + ".";
		for(Enumeration keys = styles.keys(); keys.hasMoreElements(); ) {
			String key = (String)keys.nextElement();
			if(key.startsWith(prefix)) {
				style.setProperty(key.substring(prefix.length()), styles.getProperty(key));
			}
		}
		return style;
	}

	/**
	 * Forgets the styles read, as a new player starts.
	 */
	public static synchronized void reset() {
		styles = null;
	}

	/**
	 * An unreadable file gives no styles.
	 */
	private static Properties loadStyles() {
		Properties properties = new Properties();
		InputStream in = null;
		try {
			URL url = new URL(PlayerContext.getInstance().getCodeBase(), STYLES_FILE);
			in = SecurityManager.openInputStream(ConnectionFactory.getInstance().openConnection(url));
			properties.load(in);
		}
		catch(Exception e) {
			System.out.println("ResourceManager: could not load " + STYLES_FILE + ": " + e);
		}
		finally {
			try {
				if(in != null) {
					in.close();
				}
			}
			catch(Exception e) {
			}
		}
		return properties;
	}
}
