package com.zenvinor.cca.awt.item;

/**
 * A radio button of a page: selecting it unselects the radios beside it.
 */
public class RadioButtonItem extends CheckItemBase {

	public RadioButtonItem() {
		radio = true;
	}

	public String getLabelText() {
		return label;
	}
}
