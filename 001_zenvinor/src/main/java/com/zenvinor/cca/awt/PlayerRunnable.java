package com.zenvinor.cca.awt;

import com.zenvinor.shared.awt.OffscreenImageContainer;

/**
 * A task of the player that TaskRunner runs (selecting a question, stopping the auto play). A
 * task's run begins with this one, which waits until a paint in progress is done (2 seconds at
 * most), so the task works on the page as it is shown.
 */
public class PlayerRunnable implements Runnable {

	public void run() {
		for(int countdown = 20; OffscreenImageContainer.suppressPaint && countdown > 0; countdown--) {
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e) {
				return;
			}
		}
	}
}
