package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.RoleplayResponseItem;
import com.zenvinor.cca.io.courseinterface.Behavior;

/**
 * A page of a roleplay where the learner chooses a response (items of category
 * roleplay_response). Showing a response runs its click behaviours (its feedback and audio text
 * appear) and scores it: its branch scorer takes the level the response leads to, its score
 * attribute. The threshold response is the page's feedback, shown when the level reaches it.
 */
public class RoleplayBranchPage extends FeedbackPage {

	private PageNavigator roleModel = null;
	private Object scorer = null;
	private RoleplayPage.Scorer branchScorer = new RoleplayPage.Scorer();

	public boolean isRolePlayBranchPage() {
		return true;
	}

	public PageNavigator getRoleModel() {
		return roleModel;
	}

	public void setRoleModel(PageNavigator roleModel) {
		this.roleModel = roleModel;
	}

	/**
	 * The scorer of the master page.
	 */
	public void setScorer(Object scorer) {
		this.scorer = scorer;
	}

	public Object getBranchScorer() {
		return branchScorer;
	}

	/**
	 * Shows the response the learner chose, in place of any shown before, and scores it.
	 */
	public void showResponse(RoleplayResponseItem response) {
		hideAllClickonShow(null);
		setFeedbackVisible(false);
		Behavior[] behaviors = response.getBehaviors();
		for(int i = 0; i < behaviors.length; i++) {
			fireBehaviorAction(response.getID(), behaviors[i].getTarget(), behaviors[i].getEvent());
		}
		branchScorer.getLevel().setIndex(response.getAttributes().getInt("score"));
	}

	/**
	 * Shows the threshold response in place of the responses' texts.
	 */
	public void showThresholdResponse() {
		hideAllClickonShow(null);
		setFeedbackVisible(true);
	}

	/**
	 * Lays the page out again after its responses changed.
	 */
	public void recalcLayout() {
		invalidate();
		translateCoordinates();
	}
}
