/*
 * A scored assessment page for role plays whose limits come from a branch on the first recorded
 * answer. recordAnswer reads that branch's page count and sets the attempt limit and pass percent
 * to three times it, then defers to the superclass. layoutScoreText either marks the page all
 * correct or shows how many role-play pages were completed.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.course.ParallelSummaryPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

public class RolePlayPage extends ScoredAssessPage {

  private boolean started = false;
  private int pageCount = 0;

  protected void clearCounts() {

    super.clearCounts();
    started = false;
  }

  /** Check whether the learner is currently within the roleplay section of the
   *  branched questions. */
  public boolean isRoleplayCapable() {
 
    // False at position 0 or before any answer has started the role play. Otherwise true while
    // attemptIndex has not passed positionIndex, with equality excluded when positionIndex equals
    // maxAttempts2.
    if (positionIndex == 0) 
      return false;
    else if (positionIndex != maxAttempts2 && attemptIndex <= positionIndex && started)
      return true;
    else if (attemptIndex < positionIndex && started)
      return true;
    else
      return false;
  }
  
  public void recordAnswer(int attempts, int numRequired, int numIncorrect, int branchCount) {

    // On the first answer, set up the attempt count and page count from the branch.
    if (! started) {

      int[] branches = ((ParallelSummaryPage)pageData).getBranchIds();

      // For a branch entry of 4, maxAttempts2, attemptIndex and the pass percent become 12, and
      // pageCount becomes 4.
      maxAttempts2 = branches[branchCount] * 3;
      attemptIndex = maxAttempts2;
      setPassPercent(maxAttempts2);

      pageCount = branches[branchCount];
      started = true;
    }

    super.recordAnswer(attempts, numRequired, numIncorrect, branchCount);
  }

  protected int layoutScoreText(int[] textPtr, int y) {

    if (!locked && !isRoleplayCapable() && !finished) {
      allCorrect = true;
    } else {
      // A page count of 0 gives the ended message instead of the completed count.
      if (pageCount == 0)
        ((TextItem)items[textPtr[RoleplaySummaryPage.HEADER_SKIPPED]]).setFormattedText(PlayerContext.getString("M_YouEndedThisRolePlay"));
      else
        ((TextItem)items[textPtr[RoleplaySummaryPage.HEADER_SKIPPED]]).setFormattedText(PlayerContext.getString("M_YouCompleted") + " " + answerCount + " " + PlayerContext.getString("M_OfThe") + " " + pageCount + " " + PlayerContext.getString("M_RolePlayPages"));
      allCorrect = false;
      y = layoutItem(y, (TextItem)items[textPtr[RoleplaySummaryPage.HEADER_SKIPPED]]);
      items[textPtr[RoleplaySummaryPage.HEADER_SKIPPED]].setVisible(true);
    }
    return y;
  }

  public int getAttemptCount() {

    if (pageState == 1 && allCorrect)
      return 1;
    else
      return 0;
  }

  public RolePlayPage(PageNavigator nextPage, ParallelSummaryPage data) {

    super(nextPage, data);
  }
}
