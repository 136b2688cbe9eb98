package com.zenvinor.cca.synergy.player;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener
    extends WindowAdapter {

	// Exit when the test harness window is closed
	public void windowClosing(WindowEvent e)  { 
		// Ends the whole JVM, not only this window.
		System.exit(0);
	}
}
