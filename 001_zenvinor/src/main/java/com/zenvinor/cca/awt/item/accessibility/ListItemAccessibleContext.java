package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class ListItemAccessibleContext extends Component.AccessibleAWTComponent {
	private final ListItemAccessible owner;

	public ListItemAccessibleContext(ListItemAccessible paramListItemAccessible) {
		paramListItemAccessible.super();
		this.owner = paramListItemAccessible;
	}

	public AccessibleStateSet getAccessibleStateSet() {
		AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();

		// SELECTED mirrors isListSelected() on every query.
		if (owner.isListSelected()) {
			localAccessibleStateSet.add(AccessibleState.SELECTED);
		} else {
			localAccessibleStateSet.remove(AccessibleState.SELECTED);
		}

		return localAccessibleStateSet;
	}

	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.LIST_ITEM;
	}

	public String getAccessibleName() {
		if (owner.hasFocus()) {
			// A focused item on a buildable parent page returns its name even while suppressPaint
			// or idleFlagD is set. Otherwise both flags must be clear. Unfocused items always get
			// "".
			if (((owner.getParentPage() != null) && owner.getParentPage().isBuildable()) || ((!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.idleFlagD))) {
				return super.getAccessibleName();
			}
		}
		return "";
	}

	public String getAccessibleDescription() {
		String str = "";
		// The select hint is given only to enabled items with click behavior; otherwise the
		// description is empty.
		if ((isEnabled()) && (owner.hasClickOnBehavior())) {
			str = PlayerContext.getString("M_ListSelectDescription");
		}

		return str;
	}
}
