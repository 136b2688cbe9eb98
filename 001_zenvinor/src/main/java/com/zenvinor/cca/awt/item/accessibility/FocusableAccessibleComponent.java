package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Name, description and the push-button role are exposed only while the owner has focus and
 * painting is not suppressed. Otherwise it gives empty strings and AWT_COMPONENT. idleFlag is not
 * consulted here.
 */
public class FocusableAccessibleComponent extends Component.AccessibleAWTComponent
{
  private final ResourcesToggleAccessible owner;

  public AccessibleRole getAccessibleRole()
  {
    AccessibleRole result = AccessibleRole.AWT_COMPONENT;
    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
    {
      result = AccessibleRole.PUSH_BUTTON;
    }
    return result;
  }

  public String getAccessibleName()
  {
    String result = "";
    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
    {
      result = owner.label;
    }
    return result;
  }

  /**
   * Writes straight into the owner's label, so the name and the label are one value.
   */
  public void setAccessibleName( String s )
  {
    owner.label = s;
  }

  public String getAccessibleDescription()
  {
    String result = "";
    if( owner.hasFocus() && !OffscreenImageContainer.suppressPaint )
    {
      result = super.getAccessibleDescription();
    }
    return result;
  }

  public FocusableAccessibleComponent(ResourcesToggleAccessible button )
  {
    button.super();
    this.owner = button;
  }
}
