/*
 * Builds the spoken description of a matching-exercise target and exposes it through an
 * accessibility context created on first request. getAccessibleText joins several parts in order:
 * the numbered label set by resetOrder, the plain target text and any image alt text. When
 * feedback is showing it adds a correct or should-be phrase, and it ends with the option currently
 * matched. The nested context adds a specific-feedback note, reports PUSH_BUTTON or LABEL
 * depending on paint flags, and blanks the name unless the target has focus and painting is
 * active. Mouse press and release announce through AccessibilityUtil, and freePageResources clears
 * the context and alt text.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.MatchingTargetItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.cca.player.CoursePlayer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class MatchingTargetAccessibleItem extends MatchingTargetItem implements Accessible
{
  String targetLabel;
  String altText;
  AccessibleContext context;

  public String getAccessibleText()
  {
    // targetLabel is only assigned in resetOrder, so that call must run before the first read for
    // the numbered label to appear.
    String text = targetLabel;
    // get answer target label with associated target text.
    text += " " + TextUtil.toPlainText( getText() );

    //if target has image
    if( altText != null )
    {
      text += " " + altText;
    }
    // if feedback is displayed, include correct/incorrect information
    // in accessible text
    if( isShowingFeedback() )
    {
      // get answer feedback level
      if( getCorrectState() == 1 )
      {
        text += " " + PlayerContext.getString( "M_Correct" );
      }
      else
      {
        // The expected option is cast to MatchingOptionAccessible, so a non-null option of any
        // other type throws ClassCastException.
        MatchingOptionAccessible matchOption = (MatchingOptionAccessible) getExpectedOption();
        // it is a miss
        text += " " + PlayerContext.getString( "M_ShouldBe" ) + " ";
        //and it has a defined expected option
        if( matchOption != null )
        {
          text += matchOption.getOptionLabelText();
        }
        else //it has no defined expected option, just append No Matches text
        {
          text += PlayerContext.getString( "M_NotMatched" );
        }
      }
    }
    // append info on option currently matched to this target
    if( getMatchedOption() != null && ( (MatchingOptionAccessible) getMatchedOption() ).getOptionLabelText() != null )
    {
      text += " " + PlayerContext.getString( "M_MatchedTo" ) + " " + ( (MatchingOptionAccessible) getMatchedOption() ).getOptionLabelText();
    }
    else
    {
      text += " " + PlayerContext.getString( "M_NotMatched" );
    }
    return text;
  }

  public AccessibleContext getAccessibleContext()
  {
    if( context == null )
    {
      context = new MatchingTargetAccessibleComponent( this );
    }
    return context;
  }

  public void resetOrder( int currentIndex )
  {
    super.resetOrder( currentIndex );
    // Example: currentIndex 2 gives the localized target word followed by " 2.".
    targetLabel = PlayerContext.getString( "M_MatchingTarget" ) + " " + currentIndex + ".";
  }

  public void onMousePressed( java.awt.event.InputEvent e )
  {
    super.onMousePressed( e );
        // announce that the matched option can be picked up from this target
    if( matchedOption != null && CoursePlayer.isScreenReaderMode() )
    {
      MatchingOptionAccessible option = (MatchingOptionAccessible) matchedOption;
      String text = "";
      text = PlayerContext.getString( "M_MatchingOption" ) + " " + option.getOptionLetter() + " . " +
          option.optionText + " " +
          PlayerContext.getString( "M_MatchingPickupFromTarget" ) ;
      AccessibilityUtil.announce( text );
    }
  }

  public void onMouseReleased( java.awt.event.InputEvent e )
  {
    super.onMouseReleased( e );

    // Announced after the superclass handles the release, so the name reflects the new match; it
    // is empty when the target lacks focus.
    AccessibilityUtil.announce( getAccessibleContext().getAccessibleName() );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
    altText = null;
  }

  protected void showSelected( boolean tf )
  {
    // Button state 3 and the highlight are set whether tf is true or false; only the selected flag
    // follows tf.
    setButtonState( 3 );
    highlighted = true;
    selected = tf;
    clippedPaint();
    // The current selection is re-applied only when showMatch is set.
    if( showMatch )
    {
      setSelection( getSelection(), true );
    }
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    // Only enabled targets get the selection description.
    if( isEnabled() )
    {
      AccessibleContext context = getAccessibleContext();
      context.setAccessibleDescription( PlayerContext.getString( "M_MatchingAnswerSelectDescription" ) );
    }
    // Read after super.init because it uses itemData.
    altText = TextUtil.toPlainText( itemData.getString( "alttextValue" ) );
  }

  public static class MatchingTargetAccessibleComponent extends Component.AccessibleAWTComponent
  {
    private final MatchingTargetAccessibleItem owner;

    public AccessibleRole getAccessibleRole()
    {
      AccessibleRole result = AccessibleRole.LABEL;
      // LABEL is reported while painting is suppressed or the idle flag is set, and PUSH_BUTTON
      // otherwise.
      if( !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.idleFlag )
      {
        result = AccessibleRole.PUSH_BUTTON;
      }
      return result;
    }

    public String getAccessibleName()
    {
      String text = owner.getAccessibleText();
      //add a message if this target has specific feedback
      if( owner.hasSpecificFeedback() )
      {
        text += " " + PlayerContext.getString( "M_SpecificFeedback" );
      }
      // Blanking happens after the specific-feedback note is added, so the note is dropped along
      // with the rest when focus or painting is missing.
      if( !owner.hasFocus() || ( OffscreenImageContainer.suppressPaint || OffscreenImageContainer.idleFlag ) )
      {
        text = "";
      }
      return text;
    }

    public MatchingTargetAccessibleComponent( MatchingTargetAccessibleItem matchingTarget )
    {
      // The inner class needs an enclosing Component, and matchingTarget.super() supplies the
      // target as that instance.
      matchingTarget.super();
      this.owner = matchingTarget;
    }
  }
}
