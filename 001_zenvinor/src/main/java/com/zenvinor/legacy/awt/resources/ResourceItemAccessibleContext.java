package com.zenvinor.legacy.awt.resources;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessibility context for one resource tree item; it exposes the tree role and speech text only
 * while the item has focus and painting is not suppressed.
 */
public class ResourceItemAccessibleContext
  extends Component.AccessibleAWTComponent
{
  private final ResourceTreeItem item;
  
  public AccessibleRole getAccessibleRole()
  {
    AccessibleRole localAccessibleRole = AccessibleRole.AWT_COMPONENT;
    if (this.item.hasFocus()) {
      if (!OffscreenImageContainer.suppressPaint) {
        return AccessibleRole.TREE;
      }
    }
    return localAccessibleRole;
  }
  
  /**
   * Empty unless focused and painting is allowed, so an unfocused item announces nothing.
   */
  public String getAccessibleName()
  {
    String str1 = "";
    String str2 = str1;
    if (this.item.hasFocus()) {
      if (!OffscreenImageContainer.suppressPaint) {
        str2 = this.item.speechText;
      }
    }
    return str2;
  }
  
  public ResourceItemAccessibleContext(ResourceTreeItem paramResourceTreeItem)
  {
    // Qualified super call: the inner AWT context class needs its enclosing item instance.
    paramResourceTreeItem.super();
    this.item = paramResourceTreeItem;
  }
}
