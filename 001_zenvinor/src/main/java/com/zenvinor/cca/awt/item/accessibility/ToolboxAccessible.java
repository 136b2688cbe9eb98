/*
 * Gives a toolbox item an accessible context that is made on first request and dropped by
 * freePageResources. While the item has the focus and OffscreenImageContainer.suppressPaint is
 * false, the context reports a push button with the inherited name and description. Otherwise it
 * reports a plain AWT component with an empty name and description.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * Toolbox item that reports itself as a push button while it has focus.
 */
public class ToolboxAccessible extends PageItemAwt implements Accessible
{
  AccessibleContext context;

  /**
   * Created on first use; freePageResources drops it.
   */
  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new ToolboxAccessibleContext( this );
    }
    return context;
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  public static class ToolboxAccessibleContext extends Component.AccessibleAWTComponent {
      private final ToolboxAccessible owner;

      public AccessibleRole getAccessibleRole() {
          // getAccessibleName and getAccessibleDescription test the same condition as this method,
          // so role, name and description change together; a change to the test belongs in all
          // three.
          if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
              return AccessibleRole.PUSH_BUTTON;
          }
          return AccessibleRole.AWT_COMPONENT;
      }

      public String getAccessibleName() {
          if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
              return super.getAccessibleName();
          }
          return "";
      }

      public String getAccessibleDescription() {
          if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint) {
              return super.getAccessibleDescription();
          }
          return "";
      }

      public ToolboxAccessibleContext(ToolboxAccessible owner) {
          // Binds the context to the toolbox item as its enclosing component, whose focus and
          // inherited name the getters above read.
          owner.super();
          this.owner = owner;
      }
  }
}
