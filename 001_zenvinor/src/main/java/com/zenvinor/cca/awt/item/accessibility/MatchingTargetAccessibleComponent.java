package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * A matching target reports as a push button with its full text only while painting is active and
 * not idle. Otherwise it is a label.
 */
public class MatchingTargetAccessibleComponent extends Component.AccessibleAWTComponent
{
  private final MatchingTargetAccessibleItem owner;

  public AccessibleRole getAccessibleRole()
  {
    AccessibleRole result = AccessibleRole.LABEL;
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
      text += " " + PlayerContext.translate( "M_SpecificFeedback" );
    }
    // The name is blanked when the target lacks focus or painting is suppressed or idle, so only
    // the focused, painted target is read.
    if( !owner.hasFocus() || ( OffscreenImageContainer.suppressPaint || OffscreenImageContainer.idleFlag ) )
    {
      text = "";
    }
    return text;
  }

  public MatchingTargetAccessibleComponent( MatchingTargetAccessibleItem matchingTarget )
  {
    // The qualified superclass call binds this inner AWT context to the target component.
    matchingTarget.super();
    this.owner = matchingTarget;
  }
}
