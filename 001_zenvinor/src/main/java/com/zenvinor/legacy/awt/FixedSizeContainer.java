/*
 * Panel holding at most one child, whose preferred size is whatever size it was last given and
 * starts at 0 by 0.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.BaseContentPanel;

import java.awt.Component;
import java.awt.Dimension;

public class FixedSizeContainer extends BaseContentPanel
{
  private Dimension preferredSize;

  public FixedSizeContainer()
  {
    preferredSize = new Dimension(0, 0);
  }

  public boolean isFocusTraversable()
  {
    return false;
  }

  public int getPreferredHeight()
  {
    return preferredSize.height;
  }

  public int getPreferredWidth()
  {
    return preferredSize.width;
  }

  /**
   * Returns the internal `Dimension` itself, so a caller that changes it changes this panel's
   * preferred size.
   */
  public Dimension getPreferredSize()
  {
    return preferredSize;
  }

  /**
   * Adding a component replaces any existing child.
   */
  public Component add(Component component)
  {
    if (getComponentCount() > 0)
    {
      removeAll();
    }

    return super.add(component);
  }

  public void setSize(int width, int height)
  {
    super.setSize(width, height);
    preferredSize.height = height;
    preferredSize.width = width;

    // The single child is resized along with the panel so it always fills it.
    if (getComponentCount() > 0)
    {
      getComponent(0).setSize(width, height);
    }
  }
}
