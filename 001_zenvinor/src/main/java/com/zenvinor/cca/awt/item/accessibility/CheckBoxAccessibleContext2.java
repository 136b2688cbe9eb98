package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Context for a CheckBoxItemAccessible. It reads the checked state from the item on every query
 * rather than caching it.
 */
public class CheckBoxAccessibleContext2 extends  Component.AccessibleAWTComponent {
	private final CheckBoxItemAccessible item;

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();

		// CHECKED and SELECTED are added or removed together, so both always mirror isChecked().
		if (item.isChecked()) {
			localAccessibleStateSet.add(AccessibleState.CHECKED);
			localAccessibleStateSet.add(AccessibleState.SELECTED);
		} else {
			localAccessibleStateSet.remove(AccessibleState.CHECKED);
			localAccessibleStateSet.remove(AccessibleState.SELECTED);
		}

		return localAccessibleStateSet;
	}

	public CheckBoxAccessibleContext2(CheckBoxItemAccessible paramCheckBoxItemAccessible) {
		paramCheckBoxItemAccessible.super();
		this.item = paramCheckBoxItemAccessible;
	}

	public AccessibleRole getAccessibleRole() {
		// While suppressPaint or idleFlagD is set, the item reports as a plain label instead of a
		// check box or radio button.
		if ((OffscreenImageContainer.suppressPaint) || (OffscreenImageContainer.idleFlagD)) {
			return AccessibleRole.LABEL;
		}

		if (CheckBoxItemAccessible.isRadio(item)) {
			return AccessibleRole.RADIO_BUTTON;
		}
		return AccessibleRole.CHECK_BOX;
	}

	public String getAccessibleName()
	{
		String str = item.getValueText();

		if (item.hasSpecificFeedback()) {
			str = new StringBuffer().append(str).append(" ").append(PlayerContext.getString("M_SpecificFeedback")).toString();
		}

		// The feedback suffix is built first, but the name is empty unless the item has focus and
		// neither flag is set.
		if ((item.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.idleFlagD)) 		{
			return str;
		}
		return "";
	}
}
