package com.zenvinor.cca.awt;

import com.zenvinor.shared.awt.MnemonicRegistry;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Container;

/**
 * Ties the running player to the AWT: once activated, the key accelerators (mnemonics) of the
 * player's buttons work while the focus is in the player's container. release undoes it.
 */
public class AwtController {

	private static AwtController instance = null;

	private Container container = null;
	private MnemonicRegistry keys = null;

	public static synchronized AwtController getInstance() {
		if(instance == null) {
			instance = new AwtController();
		}
		return instance;
	}

	/**
	 * Lets the key accelerators work in the running player's container.
	 */
	public void activate() {
		PlayerContext player = PlayerContext.getInstance();
		if(player != null && player.getContainer() != null) {
			container = player.getContainer();
			MnemonicRegistry.register(container);
			keys = MnemonicRegistry.getInstance();
		}
	}

	public static synchronized void release() {
		if(instance != null && instance.container != null) {
			instance.container.removeKeyListener(instance.keys);
		}
		instance = null;
	}
}
