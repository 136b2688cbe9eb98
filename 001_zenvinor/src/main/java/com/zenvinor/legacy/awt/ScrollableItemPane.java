/*
 * Scroll pane wrapping an `AutoSizeTextArea` that answers most `ChildItem` calls with fixed
 * values. Every flag query returns false, the text getters return empty strings, and navigation,
 * reset and dispose do nothing. Its one piece of state is `savedVisible`: `refreshState` copies it
 * from the wrapped area after asking that area to update, and `applyVisibility` pushes it into the
 * pane's real visibility. The pane and its viewport are made non-opaque so the page behind shows
 * through.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.util.ColorUtil;

import javax.swing.JScrollPane;

class ScrollableItemPane extends JScrollPane implements ChildItem
{
  private final TextEntryItem2 owner;
  private boolean savedVisible;
  private AutoSizeTextArea pageItem;

  public boolean isEnabledFlag()
  {
    return false;
  }

  public boolean isVisibleFlag()
  {
    return false;
  }

  public boolean isSelected()
  {
    return false;
  }

  public boolean isAvailable()
  {
    return false;
  }

  public boolean isItemFocusable()
  {
    return false;
  }

  public boolean isActive()
  {
    return false;
  }

  public void onNavigate(int from, int to, NavigationState navigationState)
  {
  }

  public void reset()
  {
  }

  public void dispose()
  {
  }

  public String getText()
  {
    return "";
  }

  public void setHighlighted(boolean b)
  {
  }

  public void setMarked(boolean b)
  {
  }

  public String getAccessibleText()
  {
    return "";
  }

  /**
   * Without a wrapped area, as after the constructor taking only scroll bar policies,
   * `savedVisible` keeps whatever was last set.
   */
  public void refreshState()
  {
    if (pageItem != null)
    {
      pageItem.updateShown();
      savedVisible = pageItem.shown;
    }
  }

  public void applyVisibility()
  {
    // Calls the Swing `setVisible` directly, applying the saved value instead of any visibility
    // logic in this class.
    super.setVisible(savedVisible);
  }

  public void setSavedVisible(boolean b)
  {
    savedVisible = b;
  }

  private void configureScrollBars()
  {
    ColorUtil.setOpaque(this, false);
    ColorUtil.setOpaque(getViewport(), false);
  }

  public ScrollableItemPane(TextEntryItem2 owner, int vpos, int hpos)
  {
    super(vpos, hpos);

    this.owner = owner;
    pageItem = null;
    savedVisible = false;
    configureScrollBars();
  }

  public ScrollableItemPane(TextEntryItem2 owner, AutoSizeTextArea item)
  {
    super(item);
    this.owner = owner;
    pageItem = null;
    savedVisible = false;
    // `pageItem` is set after the pane is built around the area, so `refreshState` can update it.
    pageItem = item;
    configureScrollBars();
  }

  public ScrollableItemPane(TextEntryItem2 owner, AutoSizeTextArea item, int vpos, int hpos)
  {
    super(item, vpos, hpos);
    this.owner = owner;
    pageItem = null;
    savedVisible = false;
    pageItem = item;
    configureScrollBars();
  }
}
