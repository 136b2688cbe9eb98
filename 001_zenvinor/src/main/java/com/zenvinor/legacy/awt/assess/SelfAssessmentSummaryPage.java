package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.course.MultiPathSummaryPage;
import com.zenvinor.legacy.io.course.QuestionPageBase;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

public class SelfAssessmentSummaryPage extends SelfAssessmentPage {

  /** Clears the per-category counts. */
  protected void clearCounts() {

    // Only column 0 of the first ten categories is cleared.
    for (int i = 0; i < 10; i++)
      categoryScores[i][0] = 0;
  }

  /** Shows the count of each category in the title text. */
  public void jumpBack() {

    markDirty();
    StringBuffer results = new StringBuffer(PlayerContext.getString("M_SelfAssessmentScore")).append(" |n |n ");
    String[] labels = ((MultiPathSummaryPage)pageData).getLabels();

    // The label at index i is paired with the count at categoryScores[i][0]. Null labels are
    // skipped without shifting the pairing.
    for (int i = 0; i < labels.length; ++i)
      if (labels[i] != null)
        results.append(" |n - ").append(labels[i]).append(":  ").append( categoryScores[i][0] );

    // With no title item (-1) the text is built but not shown.
    if (titleIndex != -1)
      ((TextItem)items[titleIndex]).setFormattedText(results.toString());
  }

  public void onChoiceSelected(int choice, int pointValue) {

    // Points accumulate only until the results are shown.
    if (! submitted)
      categoryScores[choice][0] += pointValue;
  }

  public SelfAssessmentSummaryPage(PageNavigator nextPage, QuestionPageBase data) {
    super(nextPage, data);
  }
}
