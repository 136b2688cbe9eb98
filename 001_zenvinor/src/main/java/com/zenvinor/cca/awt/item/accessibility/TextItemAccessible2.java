/*
 * Choice feedback item shown to assistive technology as a radio button named by its "value" data
 * string. init stores that string as the text and also as the accessible description.
 * buttonClicked announces the name after the superclass handles the click. The context adds
 * CHECKED when the item is checked, and freePageResources clears both the context and the text.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ChoiceFeedbackItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class TextItemAccessible2 extends ChoiceFeedbackItem implements Accessible
{
  AccessibleContext context;
  /**
   * Empty until init; null after freePageResources, so the accessible name is null until init runs
   * again.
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
    // Announced after the superclass handles the click, so the announcement follows the click's
    // effect.
    AccessibilityUtil.announce( getAccessibleContext().getAccessibleName() );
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
    getAccessibleContext().setAccessibleDescription( text );
  }

  /**
   * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
   * on one of the TextItems
   * 
   *
   */

  public static class ToggleButtonAccessible extends Component.AccessibleAWTComponent {
  	private final TextItemAccessible2 owner;

  	public String getAccessibleName() {
  	    return owner.text;
  	}

  	public AccessibleStateSet getAccessibleStateSet() {
          AccessibleStateSet ass = super.getAccessibleStateSet();

          // CHECKED is only added here, never removed, so an unchecked item relies on the base
          // set.
          if(owner.isChecked()) {
          	ass.add(AccessibleState.CHECKED);
          }

          return ass;
       }

  	public AccessibleRole getAccessibleRole() {
          return AccessibleRole.RADIO_BUTTON;
       } 

  	public ToggleButtonAccessible(TextItemAccessible2 owner) {
  		// owner.super() binds the inner accessibility class to this item as its enclosing
  		// Component.
  		owner.super();
  		this.owner = owner;
  	}
  }
}
