/*
 * SkillTry step item whose accessible name joins a step summary, a status phrase, the plain step
 * description and image alt text. It is exposed through a LIST_ITEM context that also returns the
 * name as its description. Each read rebuilds the summary in the private TextItem2 from the parent
 * page title, the step count and the page's item count. It then picks wording by whether the step
 * is multi-step, correct or revealed. init loads the localized phrases and alt text;
 * describeEntries lists pickup and drop choices; reveal redraws the step dimmed and unfocused;
 * freePageResources frees the summary item.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.container.templatePage.SkillTryPage;
import com.zenvinor.cca.awt.container.templatePage.TemplatePage;
import com.zenvinor.cca.awt.item.MatchingChoice;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.StepItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * <P>Title:          SkillTry Step Accessible Component</P>
 */
public class StepAccessibleItem2 extends StepItem implements Accessible
{
  // holds the step summary read ahead of the step text
  TextItem2 sourceItem;
  AccessibleContext context;
  String wasText;
  String completedText;
  String currentText;
  String correctText;
  /**
   * Null until init runs, then either the empty string or the image prefix joined with the alt
   * text.
   */
  String altText;

  /**
   * Holds the plain step description and is reassigned on every getAccessibleText call.
   */
  String pad = "";

  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new ListItemAccessibleComponent( this );
    }
    return context;
  }

  private String parentText()
  {
    if ( sourceItem != null )
    {
      return sourceItem.getAccessibleText() + ". ";
    }
    return "";
  }

  private void updateStepSummary(String stepCount){

    // force rebuild of step summery with each read
    if ( sourceItem != null && getParentPage() != null ){
      // The parent page must be a SkillTryPage, or this cast throws ClassCastException.
      TemplatePage buf = (SkillTryPage) getParentPage();
      String text = buf.formatLabel(((TemplatePage)buf).getPageTitle());

      sourceItem.setLabel( text );
      sourceItem.setText( stepCount );
      // The count is the number of items on the parent page, prefixed with a space.
      sourceItem.setCount( " " + buf.getItems().size() );

    }
  }

  public String getAccessibleText()
  {
    pad = TextUtil.toPlainText( getStepDescription() );

    int index = getStepNumber();
    String stepCount = "1";

    //if this is beyond the first step
    if( index >= 1 )
    {
      stepCount = String.valueOf( index );
    }

    //set step summary from parent page with each read
    updateStepSummary(stepCount);

    String text;
    if( isMultiStep() )
    {
      // A multi-step step reads the correct phrase or the completed-for-you phrase, followed by
      // the step-was phrase.
      if( isCorrectStep )
      {
        text = parentText() + correctText + " " + wasText + " " + pad;
      }
      else{
        text = " " + parentText() + completedText + " " + wasText + " " + pad;
      }
    }
    else
    {
      // A single step gets the current-step phrase only after it is revealed.
      if( revealed )
      {
        text = parentText() + currentText + " " + pad;
      }
      else{
        text = parentText() + pad;
      }
    }

    // Alt text is appended after a space and is empty for steps without an image.
    return text + " " + getAltText();
  }

  public String describeEntries()
  {
    StringBuffer buf = new StringBuffer();
    Vector choices = getEntries();
    if( choices != null )
    {
      for( int i = 0; i < choices.size(); i++ )
      {
        MatchingChoice choice = ( MatchingChoice ) choices.elementAt( i );
        if( choice != null )
        {
          // Pickup is tested before drop; a choice that is neither gets no prefix, and its detail
          // is added only when hasDetail is true.
          if( choice.isPickup() )
          {
            buf.append( PlayerContext.getString( "M_Pickup" ) + " " );
          }
          else if( choice.isDrop() )
          {
            buf.append( PlayerContext.getString( "M_Drop" ) + " " );
          }
          String name = choice.getName();
          buf.append( name + ". " );
          if( choice.hasDetail() )
          {
            buf.append( " " + choice.getDetail() + ". " );
          }
        }
      }
    }
    return buf.toString();
  }

  public void reveal( boolean run )
  {
    // reveal clears revealed and sets shown from run before redrawing.
    revealed = false;

    shown = run;

    // Buffers are updated only on a SkillTry page outside review mode, and the paired item only
    // when it is visible.
    if( getParentPage() != null && getParentPage().isSkillTryPage() && !
        ( (TemplatePage) getParentPage() ).isReviewMode() )
    {
      getParentPage().updateBuffer( this, false, true );
      PageItemAwt paired = getPairedItem();
      if( paired != null && paired.isVisible() )
      {
        getParentPage().updateBuffer( paired, false, true );
      }
    }

    setVisible( true );
    setFocusState( false );
    setDimmed( true );

    clippedPaint();
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
    pad = null;
    // completedText, wasText and altText stay: a page shown again from the cache reads them.

    if( sourceItem != null )
    {
      // Once the summary item is freed and nulled, parentText returns "" and updateStepSummary
      // does nothing.
      sourceItem.freePageResources();
      sourceItem = null;
    }
  }

  public boolean isFocusTraversable()
  {
    // The step can take focus in every state.
    return true;
  }

  public String getAltText()
  {
    return altText;
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    completedText = PlayerContext.getString( "M_StepComptetedForYou" );
    currentText = PlayerContext.getString( "M_CurrentStep" );
    wasText = PlayerContext.getString( "M_StepWas" );
    correctText = PlayerContext.getString( "M_StepCorrect" );
    String alt = itemData.getString( "alttextValue" );
    // Alt text is used only when present and non-empty, with the image prefix word joined before
    // conversion to plain text.
    if( alt != null && alt.length() > 0 )
    {
      String img = PlayerContext.getString( "M_ImagePrefix" );
      altText = TextUtil.toPlainText( img + " " + alt );
    }
    else
    {
      altText = "";
    }
  }

  public StepAccessibleItem2()
  {
    super();
    // The phrases start empty so that reads before init add nothing for them.
    correctText = "";
    currentText = "";
    wasText = "";
    completedText = "";

    altText = null;
    context = null;

    sourceItem = new TextItem2();
  }

  public static class ListItemAccessibleComponent  extends Component.AccessibleAWTComponent
  {
    private final StepAccessibleItem2 owner;

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.LIST_ITEM;
    }

    public String getAccessibleName()
    {
      return owner.getAccessibleText();
    }

    public String getAccessibleDescription()
    {
      // The description mirrors the name, so readers that use either get the same text.
      return getAccessibleName();
    }

    public ListItemAccessibleComponent(StepAccessibleItem2 step)
    {
      // step.super() supplies the enclosing Component the inner accessibility class requires.
      step.super();
      owner = step;
    }
  }
}
