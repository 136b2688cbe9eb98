/*
 * Base for toolbar navigation buttons that handle their own clicks and observed changes. The
 * constructor picks visibility, wires the button as its own action listener and key-accelerator
 * target, and sets the tooltip from the label. It then leaves the button disabled, so it ignores
 * clicks until a subclass's update or actionPerformed enables it.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.awt.PlayerComponent;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;

/**
 * This is a base class for navigation buttons. It simply extends ToolboxButton class and sets a few defaults
 */
abstract public class AbstractNavigationButton
		extends ToolboxButton implements ActionListener, Observer {

	public AbstractNavigationButton(String visName,
									PlayerComponent fg,
									String label) {
		super(visName);

		// Hiding all navigation in settings overrides the per-button switch looked up by visName
		// below.
		if (Settings.getInstance().isNavigationHidden()) {
			setVisible(false);
		} else {
			PlayerAppletContext ctx = (PlayerAppletContext)
					PlayerContext.getInstance();
			setVisible(PlayerAppletContext.isVisibleEnabled(visName));
		}

		registerListener(this);

		ButtonItem.addButtonAndListenerForKeyAcceleration(this, this);

		tooltip.setFormattedText(label);

		setEnabled(false);
	}

	// ---------------------------------------------
	// ActionListener and Observer interface implementation
	// ---------------------------------------------

	public abstract void actionPerformed(ActionEvent p1);

	public abstract void update(Observable p1, Object p2);

}
