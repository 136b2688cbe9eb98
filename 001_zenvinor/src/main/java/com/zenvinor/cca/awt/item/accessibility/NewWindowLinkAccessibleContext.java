package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The owner drives the focus checks; the separate item decides whether this is a new-window link.
 */
public class NewWindowLinkAccessibleContext extends Component.AccessibleAWTComponent {
	private final PopupItemAccessible owner;

	public String getAccessibleDescription() {
		String str = "";
		// The base description is used only when focused with both flags clear; null becomes "".
		if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.idleFlagD)) {
			str = super.getAccessibleDescription();

			if (str == null) {
				str = "";
			}

		}

		// For a new-window link the description is always the new-window string, whatever the
		// focus state.
		if (this.item.isNewWindowLink()) {
			str = this.newWindowText;
		}
		return str;
	}

	public AccessibleRole getAccessibleRole() {
		if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.idleFlagD)) {
			return AccessibleRole.PUSH_BUTTON;
		}
		return AccessibleRole.AWT_COMPONENT;
	}

	PageItemAwt item = null;
	String newWindowText = null;

	public NewWindowLinkAccessibleContext(PopupItemAccessible paramPopupItemAccessible, PageItemAwt paramPageItemAwt) {
		paramPopupItemAccessible.super();
		this.owner = paramPopupItemAccessible;
		this.item = paramPageItemAwt;
		// The new-window string is fetched once, at construction.
		this.newWindowText = PlayerContext.getString("M_OpensNewWindow");
	}

	public String getAccessibleName() {
		// Same gating as the description: the name is empty unless focused with both flags clear.
		if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.idleFlagD)) {
			return super.getAccessibleName();
		}
		return "";
	}
}
