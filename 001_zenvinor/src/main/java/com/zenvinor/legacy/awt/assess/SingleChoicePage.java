package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

/**
 * Single-selection page. Answering either opens a branch page or returns to the ready page.
 */
public class SingleChoicePage extends SingleAttemptAssessmentPage {

  public void onPageEnter() {

    feedbackEnabled = true;
    super.onPageEnter();
  }

  public void advance() {

    // With branch pages, the page picked by the current selectedIndex is shown and this page is
    // hidden.
    if (children != null) {
      jumpBack();
      prepareBranch();
      summaryPage.setActivePage(children[selectedIndex]);
      navigator.showPage(0, children[selectedIndex]);
      this.setVisible(false);
      children[selectedIndex].setVisible(true);
    }
    else {
      navigator.showPage(0, summaryPage);
    }
  }

  public void jumpBack() {

    // Stays -1 when no item is required. Otherwise it takes the choice count of the first required
    // item only.
    int correct = -1;

    for (int i = 0; i < assessItems.length; i++) {
      if (((AssessmentChoiceItem)assessItems[i]).isRequired()) {
        // The selection is reset only when the choices branch.
        if (hasBranch())
          selectedIndex = 0;
        correct = ((AssessmentChoiceItem)assessItems[i]).getChoiceCount();
        break;
      }
    }
    ((SelfAssessmentPage)summaryPage).setSelectedChoice(correct);
  }

  public boolean usesItemBounds() {
    return false;
  }

  public SingleChoicePage(PageNavigator nextPage, PagedItem data) {
    super(nextPage, data);
  }
}
