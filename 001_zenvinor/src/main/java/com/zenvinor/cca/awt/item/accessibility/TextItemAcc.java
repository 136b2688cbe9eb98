/*
 * Presents a TextItem to assistive technology with the TEXT role. The context is built on first
 * request and cleared by freePageResources, so the next request builds a new one.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.TextItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
   Accessible text item whose accessible role is TEXT.
*/
public class TextItemAcc  
    extends TextItem  
    implements Accessible {

  AccessibleContext accessibleContext;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new TextAcc(this);
    }
    return accessibleContext;
  }

  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  public static class TextAcc extends Component.AccessibleAWTComponent {
    private final TextItemAcc item;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TEXT;
    }

    public TextAcc(TextItemAcc x) {
      x.super();
      item = x;
    }
  }
}
