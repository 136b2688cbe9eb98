/*
 * Groups the pages of a case study into one assessment page. The constructor builds a display page
 * for each course page and links it back to this group. show opens the first child. Attempt
 * counts, attempt limits, time limits, the marked state and the locked state are all worked out
 * over the child pages that are AssessmentPage instances; null children and other page types are
 * skipped.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.NavigationAudioController;
import com.zenvinor.legacy.io.course.CaseStudy;
import com.zenvinor.legacy.io.course.Page;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PageNavigator;

public class CaseStudyGroup extends AssessmentPage
{
  public void release()
  {
    // Releases only the child pages; a null array is skipped.
    if (subPages != null)
    {
      for (int i = 0; i < subPages.length; i++)
      {
        subPages[i].release();
      }
    }
  }

  public CaseStudyGroup(PageNavigator navigator, CaseStudy caseStudy)
  {
    super(navigator, caseStudy);

    Page[] pages = caseStudy.getPages();
    // If the case study has no pages, subPages stays null and every aggregate below treats the
    // group as empty.
    if (pages != null)
    {
      this.subPages = new com.zenvinor.legacy.awt.Page[pages.length];

      for (int i = 0; i < pages.length; i++)
      {
        // Flags are set on each model page before createPage, so the created page sees them. The
        // first page is bookmarked and the last is visited, so a single page gets both.
        pages[i].enabled = true;
        pages[i].graded = true;
        if (i == 0) {
          pages[i].bookmarked = true;
        }

        if (i == pages.length - 1) {
          pages[i].visited = true;
        }

        pages[i].title = "Case Study";
        // Each child records this group as its parentPage.
        this.subPages[i] = pages[i].createPage(navigator);
        ((com.zenvinor.legacy.awt.Page)this.subPages[i]).parentPage = this;
      }
    }
  }
  public int getIndex() { return this.index; }


  public void setIndex(int newIndex)
  {
    this.index = newIndex;
  }

  public void show()
  {
    // Audio stops and the index resets to 0 before the empty check, so an empty group still does
    // both.
    NavigationAudioController.stopClip();
    this.index = 0;
    if ((this.subPages == null) || (this.subPages.length == 0))
    {
      return;
    }
    this.navigator.showPage(0, this.subPages[this.index]);
  }
  public boolean isSkipped2() {
    return true;
  }

  public void broadcastState(int pageIndex, int itemIndex, NavigationState state)
  {
    super.broadcastState(pageIndex, itemIndex, state);
  }

  public int getAttemptCount()
  {
    int total = 0;

    if (this.subPages != null)
    {
      for (int i = 0; i < this.subPages.length; i++)
      {
        // For example, children allowing 1 and 2 attempts give a total of 3.
        if ((this.subPages[i] == null) || (!(this.subPages[i] instanceof AssessmentPage)))
          continue;
        total += ((AssessmentPage)this.subPages[i]).getAttemptCount();
      }

    }

    return total;
  }

  public int getMaxAttempts() {
    int total = 0;

    if (this.subPages != null)
    {
      for (int i = 0; i < this.subPages.length; i++)
      {
        if ((this.subPages[i] == null) || (!(this.subPages[i] instanceof AssessmentPage)))
          continue;
        total += ((AssessmentPage)this.subPages[i]).getMaxAttempts();
      }

    }

    return total;
  }

  public int getTimeLimit()
  {
    if (this.subPages != null)
    {
      // The sum of the child time limits is stored in pointValue and returned. With null subPages,
      // whatever pointValue already held is returned.
      this.pointValue = 0;

      for (int i = 0; i < this.subPages.length; i++)
      {
        if ((this.subPages[i] == null) || (!(this.subPages[i] instanceof AssessmentPage)))
          continue;
        this.pointValue += ((AssessmentPage)this.subPages[i]).getTimeLimit();
      }

    }

    return this.pointValue;
  }

  public boolean isMarked() {
    if (this.subPages != null)
    {
      for (int i = 0; i < this.subPages.length; i++)
      {
        if ((this.subPages[i] == null) || (!(this.subPages[i] instanceof AssessmentPage)))
          continue;
        // Returns true at the first marked child; false if none is marked or there are no
        // children.
        if (((AssessmentPage)this.subPages[i]).isMarked())
        {
          return true;
        }

      }

      return false;
    }
    return false;
  }

  public boolean isLocked() {
    if (this.subPages != null)
    {
      for (int i = 0; i < this.subPages.length; i++)
      {
        if ((this.subPages[i] != null) && (this.subPages[i] instanceof AssessmentPage))
        {
          // Any unlocked assessment child makes the group unlocked. With no such children,
          // including a null array, the group counts as locked.
          if (((AssessmentPage)this.subPages[i]).isLocked()) {
            continue;
          }
          return false;
        }
      }
      return true;
    }
    return true;
  }
}
