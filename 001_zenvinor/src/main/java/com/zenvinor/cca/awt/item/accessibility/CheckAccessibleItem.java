/*
 * Gives a check item an accessibility context, built on first request, that reports it as a check
 * box and keeps the CHECKED state in step with the item's checked flag. init copies the item's
 * label into the accessible name. speakChecked announces that name with a checked or unchecked
 * suffix. freePageResources drops the context, so the next getAccessibleContext call builds a
 * fresh one.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.CheckItemBase;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

public class CheckAccessibleItem extends CheckItemBase implements Accessible
{
  AccessibleContext context;

  public AccessibleContext getAccessibleContext()
  {
    // The context is created lazily and cleared again by freePageResources, so callers must always
    // go through this method rather than read the field.
    if ( context == null )
    {
      context = new CheckBoxAccessible2( this );
    }
    return context;
  }
 
  /**
   * Annouce selected/NOTselected when item is checked
   */
  public void speakChecked()
  {
    super.speakChecked();
    String text = getAccessibleText();
    // The suffix is appended to whatever the name returns, which is empty while the item lacks
    // focus, so the announcement can be just ", checked".
    text += isChecked() ? ", checked" : ", unchecked";
    AccessibilityUtil.announce( text );
  }

  public String getAccessibleText()
  {
    return ( getAccessibleContext().getAccessibleName() );
  }

  /**
   * Called from init after super.init, so the accessible name is set from the label the superclass
   * has set up.
   */
  private void applyName()
  {
    ( getAccessibleContext() ).setAccessibleName( label );
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  public void init( CourseItemData item )
  {
    super.init( item );
    applyName();
  }

  public static class CheckBoxAccessible2 extends Component.AccessibleAWTComponent {

      private final CheckAccessibleItem  owner;

      public AccessibleStateSet getAccessibleStateSet() {
          AccessibleStateSet states = super.getAccessibleStateSet();
          // Both branches are needed so the reported state follows the item on every query,
          // whichever state the base set started with.
          if (owner.isChecked()) {
              states.add(AccessibleState.CHECKED);
          } else {
              states.remove(AccessibleState.CHECKED);
          }
          return states;
      }

      public AccessibleRole getAccessibleRole() {
          return AccessibleRole.CHECK_BOX;
      }   

      public String getAccessibleName() {
      	String text = "";
      	// The name is given only while the owner has focus; otherwise an empty string is returned.
      	if (owner.hasFocus()) {
      		text = super.getAccessibleName();
      	}
      	return text;
      }

      public CheckBoxAccessible2(CheckAccessibleItem owner) {
          // AccessibleAWTComponent is an inner class of Component, so owner.super() binds it to
          // the owning item as its enclosing instance.
          owner.super();
          this.owner = owner;
      }

  }
}
