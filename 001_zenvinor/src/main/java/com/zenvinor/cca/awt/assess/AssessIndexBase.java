package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.awt.item.ButtonBase;
import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.io.courseinterface.ItemSettings;
import com.zenvinor.cca.player.PlayerSession;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A row of the question list of a test's index page (AssessPageBase): the button of one of the
 * test's questions. A click, Space or Enter on it shows the question's page as the learner left
 * it.
 */
public class AssessIndexBase extends ContainerAwt {

	/**
	 * The question's button; null until setupItem.
	 */
	protected FocusableTextItem questionButton = null;

	/**
	 * The name of the question's page.
	 */
	private String target = null;

	/**
	 * Builds the row from its data: the button shows its value and goes to the page that its
	 * target attribute names.
	 */
	public void setupItem(ItemSettings data) {
		init(data);
		target = data.getString("target");
		questionButton = ButtonBase.createButton(data.getString("value"), "TSQuestion");
		questionButton.setFocusTraversable(true);
		questionButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				showQuestion();
			}
		});
		questionButton.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if(e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_ENTER) {
					showQuestion();
				}
			}
		});
		childItems.addElement(questionButton);
		itemList.addElement(questionButton);
		addToLayout(questionButton);
	}

	/**
	 * The index page is left for the question's page.
	 */
	protected void showQuestion() {
		PlayerSession session = PlayerSession.getCurrent();
		PageAwt question = session != null && target != null ? session.getPage(target) : null;
		if(question != null) {
			session.releasePage(session.getCurrentPage());
			session.showPage(question, false);
		}
	}
}
