package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PlayerRunnable;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.player.PlayerSession;

/**
 * The learner selected a question on the test status page: the status page is left and the
 * question's page is shown as the learner left it, to review it or to answer it now.
 */
public class SelectQuestionTask extends PlayerRunnable {

	private TestStatusIndexItem item;

	/**
	 * item is the question's row of the test status page.
	 */
	public SelectQuestionTask(ContainerAwt item) {
		this.item = (TestStatusIndexItem)item;
	}

	public void run() {
		super.run();
		PlayerSession session = PlayerSession.getCurrent();
		PageAwt question = item.questionData;
		if(session == null || question == null) {
			return;
		}
		// releasing the status page frees its rows, the question's among them
		session.releasePage(session.getCurrentPage());
		session.showPage(question, false);
	}
}
