/*
 * Rate item shown as a radio button whose name is the "value" string from its item data and whose
 * CHECKED state follows isSelected. It reports itself enabled and focus-traversable in every
 * state, and announces its name when it gains focus. freePageResources clears the context and
 * value text, so the name is null until init runs again.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.RateItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class ValueItemAccessible extends RateItem implements Accessible
{
  AccessibleContext context;
  String valueText;

  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new RadioButtonAccessible( this );
    }
    return context;
  }

  public String getAccessibleText()
  {
    return getAccessibleContext().getAccessibleName();
  }

  public boolean isEnabled()
  {
     // Returns true regardless of any state kept by the superclass.
     return true;
  }

  public boolean isFocusTraversable()
  {
    return true;
  }

  public void focusChanged( boolean tf )
  {
    super.focusChanged( tf );
    // Only a focus gain is announced; losing focus is silent.
    if ( tf )
     {
        AccessibilityUtil.announce(getAccessibleContext().getAccessibleName() );
     }
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    valueText = item.getData().getString( "value" );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
    valueText = null;
  }

  /**
   * This AccessibleAWTComponent extension is returned when an AccessibleContext is requested
   * on one of value Items.  It presents the item as a radio button.
   * 
   *
   */

  public static class RadioButtonAccessible extends Component.AccessibleAWTComponent {
  	private final ValueItemAccessible owner;

  	public AccessibleStateSet getAccessibleStateSet() {
          AccessibleStateSet ass = super.getAccessibleStateSet();

          // CHECKED is added only while the owner is selected.
          if(owner.isSelected()) {
          	ass.add(AccessibleState.CHECKED);
          }

          return ass;
      }

  	public String getAccessibleName() {
  		    return owner.valueText;
  	      }

  	public AccessibleRole getAccessibleRole() {
          return AccessibleRole.RADIO_BUTTON;
      } 

  	public RadioButtonAccessible(ValueItemAccessible owner) {
  		// owner.super() supplies the enclosing Component the inner accessibility class requires.
  		owner.super();
  		this.owner = owner;
  	}
  }
}
