/*
 * Presents a ButtonItem to assistive technology as a push button. At init it takes the plain-text
 * form of the button text as its accessible name. The context is built lazily and cleared by
 * freePageResources.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ButtonItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
   Accessible button item whose accessible name is its button text.
*/
public class SimpleButtonItemAcc  
    extends ButtonItem  
    implements Accessible {

  AccessibleContext accessibleContext = null;

  boolean editable = true;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ButtonItemAcc(this);
    }
    return accessibleContext;
  }

  public void init (CourseItemData info) {
	  super.init(info);
      // Runs after super.init and reads buttonText as it is at that moment; nothing in this class
      // renames the button if the text changes later.
      getAccessibleContext().setAccessibleName(TextUtil.toPlainText(buttonText));
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class ButtonItemAcc extends Component.AccessibleAWTComponent {
    private final SimpleButtonItemAcc item;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }

    public ButtonItemAcc (SimpleButtonItemAcc x) {
      x.super();
      item = x;
    }
  }
}
