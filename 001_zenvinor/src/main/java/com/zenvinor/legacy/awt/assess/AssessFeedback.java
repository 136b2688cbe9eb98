/*
 * Static helpers that make assessment pages readable by a screen reader. In accessible mode they
 * rebuild choice and matching labels as plain text stating the selection and its correctness. They
 * also hide color-box text items and the prompt, add a reader hint, and attach a focus reader to a
 * page's first text field. fillAllFields walks the feedback items in component order and moves the
 * nearest following text item next to each one. It then copies that item's plain text into the
 * feedback label and onto every matching assessment item with the same index.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.FeedbackItem;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.awt.event.AccessibleFocusReader;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextField;

public class AssessFeedback {

  // text decoration for answers
  protected final static String correctLabel = " " + PlayerContext.getInstance().getString("M_Correct");
  protected final static String incorrectLabel = " " + PlayerContext.getInstance().getString("M_Incorrect");

  public final static String checkedLabel = " " + PlayerContext.getInstance().getString("M_Checked");
  public final static String uncheckedLabel = " " + PlayerContext.getInstance().getString("M_Unchecked");

  /**
   * These two labels carry a trailing space because a value is appended after them.
   */
  protected final static String matchedToLabel = " " + PlayerContext.getInstance().getString("M_MatchedTo") + " ";
  protected final static String notMatchedLabel = " " + PlayerContext.getInstance().getString("M_NotMatched");

  protected final static String shouldBeLabel = " " + PlayerContext.getInstance().getString("M_ShouldBe") + " ";


  /**
   * Re-applies the label of each blank field on the page to the matching items.
   */
  protected static void refreshLabels(SequenceAssessPage page) {

    // Only feedback items whose label is non-null are synced.
    Component[] components = page.getComponents();

    for (int i = 0; i < components.length; i++)
      if (components[i] instanceof FeedbackItem) {
        FeedbackItem fb = (FeedbackItem)components[i];
        String label = fb.getLabel4();

        if (label != null)
          syncAnswer(fb, label, page);
      }
  }

  /** Give feedback in plain text labels so that a screen reader can assess the correctness. */
  public static void decorateFeedback(AssessmentChoiceItem choice, boolean highlight) {

    if (choice.headerText == null)
      return;
    else if (Settings.getInstance().isAccessibleMode()) {
      // Correctness is appended only for active choices. For example, header "Paris", selected,
      // active and navigable gives "Paris" followed by the checked and correct labels.
      StringBuffer info = new StringBuffer(choice.headerText);

      // get selected
      if (choice.selected)
        info.append(checkedLabel);
      else
        info.append(uncheckedLabel);

      // validate
      if (choice.active) {
        if (choice.isNavigable())
          info.append(correctLabel);
        else
          info.append(incorrectLabel);
      }
      choice.showLabel(info.toString(), highlight);
    }
  }

  /** Give feedback in plain text labels so that a screen reader can assess the correctness. */
  public static void decorateMatch(MatchingAssessBase match, boolean highlight) {

    if (match.headerText == null)
      return;
    else if (Settings.getInstance().isAccessibleMode()) {
      // When an index is selected but text is null, nothing is added for the selection. An active
      // wrong match shows the expected title after shouldBeLabel if there is one, otherwise the
      // plain incorrect label.
      StringBuffer info = new StringBuffer(match.headerText);

      // get selected
      if (match.item.getSelectedIndex() == -1)
        info.append(notMatchedLabel);
      else if (match.text != null) {
        info.append(matchedToLabel);
        info.append(match.text);
      }

      // validate
      if (match.active) {
        if (match.isNavigable())
          info.append(correctLabel);
        else if (match.title != null) {
          info.append(shouldBeLabel);
          info.append(match.title);
        } else
          info.append(incorrectLabel);
      }
      match.showLabel(info.toString(), highlight);
    }
  }

  private static void moveAfter( PageItem2 item, int idx, MatchingPage page ) {

    // Removing and then re-adding at idx + 1 places the item just after the component at position
    // idx in container order.
    page.remove(item);
    page.add(item, idx + 1 );
    item.clickable = true;
  }

  private static TextItem findNextTextItem(Component[] comp, int i, MatchingPage page) {

    // A negative index from the search means no text item was found, and the result is null.
    int idx = page.findNearbyTextItem(comp, i+1, comp[i]);

    return idx >= 0 ? ((TextItem)comp[idx]) : null;
  }

  protected static void syncAnswer(FeedbackItem fb, String answer, MatchingPage page) {

    int index = fb.getIndex();

    // Every MatchingAssessBase whose index equals the feedback item's index gets the answer as its
    // title.
    for ( int i = 0; i < page.assessItems.length; i++ )
      if ( page.assessItems[i] instanceof MatchingAssessBase) {
        MatchingAssessBase item = (MatchingAssessBase)page.assessItems[i];
        if ( item.index == index ) {
          item.setTitle( answer );
        }
      }
  }

  public static void fillAllFields(MatchingPage page) {

    int pointer = 0;

    // Each pass handles one feedback item; -1 ends the loop, which happens at once on a page with
    // no feedback items.
    do {
      pointer = fillNextField(pointer, page);
    } while (pointer != -1);
  }

  static int fillNextField(int start, MatchingPage page) {

    // The array is fetched anew on each call because moveAfter reorders the container between
    // calls.
    Component[] comp = page.getComponents();

    for (int i = start; i < comp.length; i++) {
      if (comp[i] instanceof FeedbackItem) {
        FeedbackItem fb = (FeedbackItem)comp[i];
        TextItem next = findNextTextItem(comp, i, page);
        String sub = null;

        if (next != null) {
          next.setSelected(true);
          sub = TextUtil.toPlainText(next.getText());
          moveAfter(next, i, page);
        }
        if (sub != null) {
          fb.setLabel3(sub);
          syncAnswer(fb, sub, page);
        }
        // Returns after the first feedback item even if no text item was found, so the caller
        // resumes at the next component.
        return i + 1;
      }
    }
    return -1;
  }

  /** In screen reader mode, hide the color box text items. */
  public static void hideTextItems(AssessmentPage page) {

    if (! Settings.getInstance().isAccessibleMode())
      return;

    PageItem2[] comp = page.getItems();

    for (int i = 0; i < comp.length; ++i) {
      // FeedbackTextItem instances are skipped; only other color-box text items are hidden.
      if (comp[i] instanceof FeedbackTextItem) {
      } else if (comp[i] instanceof TextItem && ((TextItem)comp[i]).isColorBox())
        comp[i].setVisible(false);
    }
  }

  /** Hide the prompt once the page is complete. */
  public static void hidePrompt( AssessmentPage thePage )     {

    if( thePage.isComplete() && Settings.getInstance().isAccessibleMode())
    {
      if ( thePage.feedbackHint != null )
      {
        thePage.feedbackHint.setVisible( false );
        thePage.announcePage(false);
      }
    }
  }

  /** Add a reader hint item with the page's title text. */
  public static void addReaderHint( AssessmentPage page ) {

    String title = page.getTitleText();

    // Without a title no hint is added; otherwise the item is kept in resultsItem as well as added
    // to the page.
    if ( title != null )
    {
      page.resultsItem = new TextItem( PlayerContext.getInstance().getRectangle("ReaderHint"), title, true );
      page.resultsItem.enableShrinkToFit();
      page.resultsItem.setEnabled( false );
      page.resultsItem.clickable = true;
      page.add( page.resultsItem );
    }
  }

  protected static TextItem findLabelForField( TextField field, AssessPage page )
  {
    Rectangle fieldrect = field.getBounds();
    // The box is 60 by 20 pixels, starting 10 left of and 20 above the field's corner. For a field
    // at (100, 200), it starts at (90, 180), and a text item matches when its bottom-left point
    // falls inside.
    Rectangle searchrect = new Rectangle( fieldrect.x - 10, fieldrect.y - 20, 60, 20 );

    Component[] comp = page.getComponents();

    for ( int i = 0; i < comp.length; i++ )
    {
      if ( (comp[i] instanceof TextItem) )
      {
        Rectangle textrect = comp[i].getBounds();

        if (searchrect.contains( textrect.x, textrect.y + textrect.height ))
          return (TextItem)comp[i];
      }
    }
    return null;
  }

  protected static TextField findTextField( AssessPage page )
  {
    Component[] comp = page.getComponents();

    for ( int i = 0; i < comp.length; i++ )
    {
      if ( (comp[i] instanceof TextField) )
        return (TextField)comp[i];
    }
    return null;
  }

  public static void attachFocusLabel( AssessPage page )
  {
    // Nothing is attached outside accessible mode, or when no field or no label above it is found.
    if (! Settings.getInstance().isAccessibleMode())
      return;

    TextField field = findTextField( page );

    if ( field == null ) return;

    TextItem item = findLabelForField( field, page );

    if ( item == null ) return;

    field.addFocusListener( new AccessibleFocusReader( item ) );
  }

  public AssessFeedback() {
  }
}
