package com.zenvinor.cca.awt.container.templatePage;

import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.util.ComponentUtil;

/**
 * The master page of a roleplay or a case study. It opens on its introduction (intro mode); the
 * learner answers on its branch pages and comes back to it, where the summary shows the rating
 * each attribute (category roleplay_attribute) has reached: the rating items (category
 * roleplay_rating) that the role model's ratings name. The scorer keeps the level the learner has
 * reached; a branch page scores its response on a scorer of its own.
 */
public class RoleplayPage extends MultiPage {

	/**
	 * Read the items in the order they stand on the screen (getPageItemsByReadOrder(true)).
	 */
	public boolean useAlternateReadOrder = false;

	private PageNavigator roleModel = new PageNavigator();
	private Scorer scorer = new Scorer();
	private Object branchScorer = null;
	private boolean introMode = true;

	/**
	 * 2 for a case study (the page holds the case study container cont_cs), 1 for a roleplay.
	 */
	public int getPageType() {
		return ComponentUtil.findChildById(getChildComponents(), "cont_cs") != null ? 2 : 1;
	}

	public PageNavigator getRoleModel() {
		return roleModel;
	}

	public Scorer getScorer() {
		return scorer;
	}

	/**
	 * The scorer of the branch page the learner comes back from; returnToPage takes its level.
	 */
	public void setBranchScorer(Object branchScorer) {
		this.branchScorer = branchScorer;
	}

	public void setIntroMode(boolean introMode) {
		this.introMode = introMode;
	}

	/**
	 * The page as it opens: in intro mode, no rating shown.
	 */
	public void initializeItems() {
		introMode = true;
		roleModel.getRatings().setEnabled(false);
	}

	/**
	 * Shows the items as the mode says: the summary's ratings outside intro mode.
	 */
	public void refreshPage() {
		if(introMode) {
			showRatings(false);
		}
		else {
			showSummary();
		}
	}

	/**
	 * Hides the ratings before the page is shown again.
	 */
	public void resetItems() {
		showRatings(false);
	}

	/**
	 * The learner comes back from a branch page: the level its response reached, and the summary.
	 */
	public void returnToPage() {
		if(branchScorer instanceof Scorer) {
			scorer.getLevel().setIndex(((Scorer)branchScorer).getLevel().getIndex());
		}
		introMode = false;
		roleModel.getRatings().setEnabled(true);
		refreshPage();
	}

	/**
	 * Shows, for each attribute, the rating item that the ratings give it, while they are
	 * enabled.
	 */
	public void showSummary() {
		showRatings(roleModel.getRatings().isEnabled());
	}

	private void showRatings(boolean show) {
		RatingSet ratings = roleModel.getRatings();
		PageItemAwt[] attributes = getPageItemsByCategory("roleplay_attribute");
		PageItemAwt[] ratingItems = getPageItemsByCategory("roleplay_rating");
		for(int i = 0; i < ratingItems.length; i++) {
			boolean rated = false;
			for(int j = 0; j < attributes.length && show; j++) {
				rated = rated || ratingItems[i].getID().equals(ratings.getRating(attributes[j].getID()));
			}
			setItemsVisibility(ratingItems[i], rated);
		}
		validate();
	}

	/**
	 * Scores a roleplay: the level the learner has reached.
	 */
	public static class Scorer {

		private Level level = new Level();

		public Level getLevel() {
			return level;
		}
	}

	/**
	 * A level of a roleplay, by its index (0 the beginning level).
	 */
	public static class Level {

		private int index = 0;

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}
}
