/*
 * Gives a page item an accessible context that reports the role TEXT. The context is made on first
 * request and dropped by freePageResources, so the next request builds one bound to the item
 * again.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * Page item that reports itself as text.
 */
public class ItemAccessible extends PageItemAwt implements Accessible
{
  AccessibleContext context;

  /**
   * Created on first use; freePageResources drops it.
   */
  public AccessibleContext getAccessibleContext()
  {
    if ( context == null )
    {
      context = new TextAccessibleComponent( this );
    }
    return context;
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  public static class TextAccessibleComponent extends Component.AccessibleAWTComponent
  {
    private final ItemAccessible owner;

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.TEXT;
    }

    public TextAccessibleComponent(ItemAccessible item)
    {
      // Binds the context to the item as its enclosing component, which the inherited methods work
      // on.
      item.super();
      owner = item;
    }

  }
}
