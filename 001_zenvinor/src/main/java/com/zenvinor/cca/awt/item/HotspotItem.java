package com.zenvinor.cca.awt.item;

/**
 * An option of a question that the learner picks by clicking an area of a graphic; its click
 * behaviours show what picking it gives. Its isCorrect attribute says whether it is right, its
 * value is its text and alttextValue its alternative text.
 */
public class HotspotItem extends PageItemAwt {

	public boolean isHotspotItem() {
		return true;
	}

	public boolean isCorrect() {
		return getAttributes().getBoolean("isCorrect");
	}

	/**
	 * The option's text; null when it has none.
	 */
	public String getOptionText() {
		return getAttributes().getString("value");
	}

	/**
	 * The alternative text of the area; null when it has none.
	 */
	public String getAltText() {
		return getAttributes().getString("alttextValue");
	}
}
