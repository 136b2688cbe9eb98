/*
 * Accessible variant of the item list container. It reuses the base coloring and layout but
 * overrides placeItem so a holder is treated as an ImageTextAccessible and filled through
 * applyItem and setIndent. Because the base layoutItems calls placeItem, layouts built here go
 * through that override. The accessible context is created on the first request, reports the
 * WINDOW role and is dropped in freePageResources.
 */
package com.zenvinor.cca.awt.container.accessibility;

import com.zenvinor.cca.awt.container.ItemListContainerAwt;
import com.zenvinor.cca.awt.item.NumberedTextItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.accessibility.ImageTextAccessible;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.Color;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class ItemListContainerAwtAccessible extends ItemListContainerAwt {

  AccessibleContext accessibleContext = null;

  public AccessibleContext getAccessibleContext() {
    if (accessibleContext == null) {
      accessibleContext = new ItemListContainerAccessibleContext(this);
    }
    return accessibleContext;
  }

  @Override
  public void freePageResources() {
    super.freePageResources();
    accessibleContext = null;
  }

  /**
   * Keeps the base order: color, count the change, remove from itemList, then fill the holder. A
   * holder that can hold an item must be an ImageTextAccessible or the cast throws, and a null
   * acItem leaves the holder untouched.
   */
  @Override
  protected void placeItem(final TextItem2 item, final NumberedTextItem acItem,
      final int maxItemWidth) {
    if (acItem != null) {
      final Color itemColor = colorFor(acItem);
      final String tempColor = ColorUtil.toColorString(itemColor);
      acItem.setTextColor(tempColor);
      incrementChangeCount();
      itemList.removeElement(acItem);

      if (item.canHoldItem() && acItem != null) {
        ((ImageTextAccessible) item).applyItem(acItem, tempColor);
        ((ImageTextAccessible) item).setIndent(maxItemWidth);
        item.setTextColor(tempColor);
        item.setEnabled(true);

      }
    }

  }

  public static class ItemListContainerAccessibleContext extends Container.AccessibleAWTContainer {

    private final ItemListContainerAwtAccessible container;

    public AccessibleRole getAccessibleRole() {
      return AccessibleRole.WINDOW;
    }

    public ItemListContainerAccessibleContext(final ItemListContainerAwtAccessible itemListContainerAwt) {
      // The qualified super call makes this list container the enclosing instance of the inner AWT
      // accessible-container class.
      itemListContainerAwt.super();
      container = itemListContainerAwt;
    }
  }
}
