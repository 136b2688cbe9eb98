/*
 * An assessment page that groups sub-pages built from the course data, plus optional alternate
 * next pages. setIndex opens a sub-page: it records the index, counts the visit, shows the page
 * and sets this page's state to 1. On return, refreshPage disables the button of the page just
 * visited and calls jumpBack once every sub-page has been seen. Score, attempts, limits, marks and
 * lock state are gathered from the sub-pages that are AssessmentPages.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.io.course.CaseStudy1Page;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.util.Settings;

public class QuizPageGroup extends AssessmentPage {

  private Page[] pages;
  private int visitedCount;
  private int currentIndex;
  /**
   * Indexes into assessItems of buttons already visited, with -1 for an empty slot;
   * updatePageLayer disables them again after each layer update.
   */
  private int[] disabledIndexes = new int[6];
  /**
   * Page state saved when a sub-page opens, restored by refreshPage unless the group is locked.
   */
  int savedNavState = 0;

  public void release() {

    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        pages[i].release();
    if (nextPages != null)
      for (int i = 0; i < nextPages.length; i++)
        nextPages[i].release();
  }

  public void broadcastState(int state, int item, NavigationState navState) {

    super.broadcastState(state, item, navState);
    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        pages[i].broadcastState(state, item, navState);
  }

  /**
   * Recalculates the percentage score from the sub-pages and returns it.
   */
  protected double calculatePercent() {

    // With partial credit, the result is the mean of the sub-page scores, so 100, 50 and 0 give
    // 50.0. Otherwise it is 100.0 only when every sub-page is allCorrect, and 0.0 if not. The
    // result is also copied into the parent page when there is one.
    int n = pages.length;
    int correct = 0;
    double pct = 0.0;
    double total = 0.0;

    for (int i = 0; i < n; i++) {
      total += ((AssessmentPage)pages[i]).percentScore;
      if (((AssessmentPage)pages[i]).allCorrect)
        ++correct;
    }
    if (Settings.getInstance().isPartialCreditEnabled())
      pct = total / n;
    else
      pct = (correct == n) ? 100.0 : 0.0;

    if (parentPage != null) {
      ((AssessmentPage)parentPage).allCorrect = ( correct == n );
      ((AssessmentPage)parentPage).percentScore = pct;
    }
    return pct;
  }

  protected void resetState() {

    super.resetState();
    saveCourseState();
    visitedCount = 0;
    currentIndex = -1;
    for (int i = 0; i < 5; i++)
      disabledIndexes[i] = -1;
  }

  public boolean isTimed2() {

    // Once every sub-page has been visited, the state is reset to 0 and jumpBack runs before true
    // is returned.
    if (visitedCount == pages.length) {
      pageState = 0;
      jumpBack();
      return true;
    }
    return false;
  }

  public void updatePageLayer(PageItem2 item) {

    super.updatePageLayer(item);

    // Disable the buttons of pages already visited.

    for (int i = 0; i < 5; i++)
      if (disabledIndexes[i] != -1)
        ((AssessButtonBase)assessItems[disabledIndexes[i]]).setEnabled(false);
  }

  public void refreshPage() {

    if (visitedCount == pages.length)
      jumpBack();
    // currentIndex still holds the page opened last, so its button is disabled and stored in this
    // visit's slot. After the second visit, it goes to disabledIndexes[1].
    if (visitedCount != 0) {
      ((AssessButtonBase)assessItems[currentIndex]).setEnabled(false);
      disabledIndexes[visitedCount - 1] = currentIndex;
    }
    NavigationAudioController.getInstance().setToggleState(0);
    saveCourseState();
    super.refreshPage();

    // Set after super.refreshPage, so this state is the one that remains; a locked group stays at
    // 1.
    if (isLocked())
      pageState = 1;
    else
      pageState = savedNavState;
  }

  public int getColumns() {
    return currentIndex;
  }

  public void onSelectionChanged(int index) {

    this.currentIndex = index;
  }

  public void setIndex(int index) {

    // The current state is saved before it is overwritten with 1, and refreshPage restores it
    // later.
    this.currentIndex = index;
    ++visitedCount;
    navigator.getNavigationState().eventDispatcher.setReuseMode(false);
    navigator.showPage(index, pages[index]);
    savedNavState = pageState;
    pageState = 1;
  }

  public Page[] getPreviousPages() {
    return pages;
  }

  public Page[] getNextPages() {
    return nextPages;
  }

  public boolean usesItemBounds() {
    return false;
  }

  public boolean isReviewMode() {
    return true;
  }

  public boolean isSkipped2() {

    return true;
  }

  public int getAttemptCount() {

    int count = 0;

    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        if (pages[i] != null && pages[i] instanceof AssessmentPage)
          count += ((AssessmentPage)pages[i]).getAttemptCount();

    return count;
  }

  public int getMaxAttempts() {

    int count = 0;

    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        if (pages[i] != null && pages[i] instanceof AssessmentPage)
          count += ((AssessmentPage)pages[i]).getMaxAttempts();

    return count;
  }

  public int getTimeLimit() {

    if (pages != null) {
      pointValue = 0;
      for (int i = 0; i < pages.length; i++)
        if (pages[i] != null && pages[i] instanceof AssessmentPage)
          pointValue += ((AssessmentPage)pages[i]).getTimeLimit();
    }
    return pointValue;
  }

  public boolean isMarked() {

    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        if (pages[i] != null && pages[i] instanceof AssessmentPage && ((AssessmentPage)pages[i]).isMarked())
          return true;
    return false;
  }

  public boolean isLocked() {

    // True only when every non-null AssessmentPage sub-page is locked, and also when there are
    // none.
    if (pages != null)
      for (int i = 0; i < pages.length; i++)
        if (pages[i] != null && pages[i] instanceof AssessmentPage && ! ((AssessmentPage)pages[i]).isLocked())
          return false;

    return true;
  }

  public QuizPageGroup( PageNavigator nextPage, CaseStudy1Page data ) {

    super(nextPage, data);

    com.zenvinor.legacy.io.course.Page[] next1;
    com.zenvinor.legacy.io.course.Page[] next2;

    next1 = data.getPages();
    next2 = data.getAltPages();

    // Each sub-page gets this group as its assessment and is set up for case-study review; the
    // cast expects each created page to be an AssessmentPage.
    if (next1 != null) {
      pages = new Page[next1.length];
      for (int i = 0; i < next1.length; i++) {
        pages[i] = next1[i].createPage( nextPage );
        pages[i].assessment = this;
        ((AssessmentPage)pages[i]).createCaseStudyReview();
      }
    }

    // Alternate pages are made visible, and only the last is marked not skipped, before its page
    // is created.
    if (next2 != null) {
      nextPages = new Page[next2.length];
      for (int i = 0; i < next2.length; i++) {
        next2[i].setVisible(true);
        if (i == next2.length-1)
        	next2[i].setSkipped(false);
        nextPages[i] = next2[i].createPage( nextPage );
        nextPages[i].assessment = this;
      }
    }
  }
}
