package com.zenvinor.cca.awt.item;

/**
 * A response the learner may choose on a roleplay branch page (category roleplay_response).
 */
public class RoleplayResponseItem extends PageItemAwt {

	/**
	 * The response as the learner reads it: its label attribute, else its text.
	 */
	public String getLabel() {
		String label = getAttributes().getString("label");
		return label != null ? label : getItemText();
	}
}
