package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible settings toggle. Its name gets an on/off suffix from onLabel3 or offLabel3 while it
 * is focused.
 */
public class SettingsToggleButton
		extends com.zenvinor.legacy.awt.SettingsToolboxButton implements
		Accessible {

	AccessibleContext accessibleContext = null;

	/**
	 * Accessible implementation
	 */
	@Override
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new SettingsToggleAccessibility(this);
		}
		return accessibleContext;
	}

	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
		onLabel3 = null;
		offLabel3 = null;
	}

	/**
	 * SettingsToggleAccessibility reads these directly. reset sets them to null and the
	 * constructor does not run again.
	 */
	String onLabel3;
	String offLabel3;

	public SettingsToggleButton() {
		super();
		// Name is the plain-text form of the text item's accessible text; the state suffix is
		// added when read.
		getAccessibleContext().setAccessibleName(
				TextUtil.toPlainText(getTextItem().getAccessibleText()));
		getAccessibleContext()
				.setAccessibleDescription(
						PlayerContext.getInstance().getMessage("M_SettingsToolboxDescription"));
		onLabel3 = PlayerContext.getInstance().getMessage("M_ToggleButtonOn");
		offLabel3 = PlayerContext.getInstance().getMessage("M_ToggleButtonOff");

	}
}
