package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Single-selection page. Answering either opens a branch page or returns to the ready page.
 */
public class SingleChoicePage extends SingleAttemptAssessmentPage {

  public void onPageEnter() {

    setSingleSelection(true);
    super.onPageEnter();
  }

  public void advance() {

    // With branch pages, the page picked by the current pageState is shown and this page is
    // hidden.
    if (navBar != null) {
      jumpBack();
      prepareBranch();
      ready.setBranchPage(navBar[pageState]);
      navigator.showPage(0, navBar[pageState]);
      this.setVisible(false);
      navBar[pageState].setVisible(true);
    }
    else {
      navigator.showPage(0, ready);
    }
  }

  public void jumpBack() {

    // Stays -1 when no item is required. Otherwise it takes the choice count of the first required
    // item only.
    int correct = -1;

    for (int i = 0; i < assessItems.length; i++) {
      if (((AssessmentChoiceItem)assessItems[i]).isRequired()) {
        // pageState is reset only inside the roleplay section.
        if (isRoleplayCapable())
          pageState = 0;
        correct = ((AssessmentChoiceItem)assessItems[i]).getChoiceCount();
        break;
      }
    }
    ready.setSelectedChoice(correct);
  }

  public boolean usesItemBounds() {
    return false;
  }

  public SingleChoicePage(PageNavigator nextPage, PagedItem data) {
    super(nextPage, data);
  }
}
