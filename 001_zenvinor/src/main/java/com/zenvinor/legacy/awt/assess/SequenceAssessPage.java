/*
 * A matching page for putting items in sequence; it starts with matched set and gives its own
 * screen-reader hint as title text.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.io.course.MultiItemPage;
import com.zenvinor.legacy.player.PageNavigator;
import com.zenvinor.shared.player.PlayerContext;

public class SequenceAssessPage extends MatchingPage {

  protected String getTitleText() {

    return PlayerContext.getInstance().getString("M_SequencePageScreenHint");
  }

  public SequenceAssessPage(PageNavigator nextPage, MultiItemPage data) {

    super(nextPage, data);
    matched = true;
  }
}
