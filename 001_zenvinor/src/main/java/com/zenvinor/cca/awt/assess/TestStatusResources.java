package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.course.BasicItemData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.StringUtil;

/**
 * The texts and images of the test status page, under the testStatusPage.* keys of the player's
 * message bundle.
 */
public class TestStatusResources {

	/**
	 * An item of the kind (e.g. graphic_item) whose value is the resource of the key, e.g. the
	 * image that marks a question not answered.
	 */
	public static PageItemAwt createItem(String key, String type) {
		BasicItemData data = new BasicItemData();
		data.setAttribute("id", key);
		data.setType(type);
		data.setText(PlayerContext.getString(key));
		return (PageItemAwt)ComponentFactory.create(data);
	}

	/**
	 * The text of the key with its placeholder |1 filled: "Score: |1" with "75%" gives
	 * "Score: 75%". The key itself stands in for a text the bundle lacks.
	 */
	public static String formatText(String key, String value) {
		String text = PlayerContext.getString(key);
		return StringUtil.replace(text != null ? text : key, "|1", value);
	}
}
