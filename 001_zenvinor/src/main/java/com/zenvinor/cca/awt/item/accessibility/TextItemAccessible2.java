package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ChoiceFeedbackItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class TextItemAccessible2 extends ChoiceFeedbackItem implements Accessible
{
  AccessibleContext context;
  /**
   * Starts empty, so getAccessibleText returns "" before init. freePageResources sets it to null.
   */
  String text = "";

  public String getAccessibleText()
  {
    return text;
  }

  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new ToggleButtonAccessible( this );
    }
    return context;
  }

  public void buttonClicked()
  {
    super.buttonClicked();
    // The superclass handles the click first, so the name spoken afterwards reflects the click.
    AccessibilityUtil.speak( getAccessibleContext().getAccessibleName() );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
    text = null;
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    text = item.getData().getString( "value" );
    // The same value string serves as the accessible description.
    getAccessibleContext().setAccessibleDescription( text );
  }
}
