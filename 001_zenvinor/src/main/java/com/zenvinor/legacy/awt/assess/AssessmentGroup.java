/*
 * On jumpBack, takes the score and choice count of the first required item and passes them to the
 * summary page. The cast to SelfAssessmentSummaryPage fails if the summary page is of another
 * type.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.PagedItem;
import com.zenvinor.legacy.player.PageNavigator;

public class AssessmentGroup extends SingleChoicePage
{
  public void jumpBack()
  {
    // Both stay -1 when no item is required, so the summary receives (-1, -1).
    int score = -1;
    int count = -1;
    // Take the values of the first required item
    for (int i = 0; i < this.assessItems.length; i++)
    {
      if (!((AssessmentChoiceItem)this.assessItems[i]).isRequired()) {
        continue;
      }
      // The selection is reset to the first choice only when the page branches.
      if (hasBranch())
        this.selectedIndex = 0;
      score = ((AssessmentChoiceItem)this.assessItems[i]).getScore();
      count = ((AssessmentChoiceItem)this.assessItems[i]).getChoiceCount();

      break;
    }

    ((SelfAssessmentSummaryPage)this.summaryPage).onChoiceSelected(count, score);
  }

  public AssessmentGroup(PageNavigator navigator, PagedItem question)
  {
    super(navigator, question);
  }
}
