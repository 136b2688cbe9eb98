/*
 * Page item that reports the WINDOW role through an accessibility context built on first request,
 * dropped by freePageResources and rebuilt on the next request.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class PageItemAccessible extends PageItemAwt implements Accessible
{
  AccessibleContext context;

  public AccessibleContext getAccessibleContext()
  {
    // Created lazily, so after freePageResources the next call returns a new context.
    if ( context == null )
    {
      context = new WindowAccessibleComponent( this );
    }
    return context;
  }

  public void freePageResources()
  {
    super.freePageResources();
    context = null;
  }

  public static class WindowAccessibleComponent extends Component.AccessibleAWTComponent
  {
    private final PageItemAccessible owner;

    public AccessibleRole getAccessibleRole()
    {
      return AccessibleRole.WINDOW;
    }

    public WindowAccessibleComponent( PageItemAccessible pageItem )
    {
      // pageItem.super() supplies the enclosing Component that the inner accessibility class
      // requires.
      pageItem.super();
      this.owner = pageItem;
    }
  }
}
