/*
 * Image item that never takes selection and serves as the copy that follows the pointer while a
 * feedback item is dragged; `refreshState` hides it.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.legacy.player.PlayerConstants;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.courseinterface.CourseInterfaceConstants;

import java.awt.Rectangle;

public class FeedbackBackground extends ImageItem
    implements PlayerConstants, CourseInterfaceConstants, NavigationListener
{
  public boolean isSelectable()
  {
    return false;
  }

  public void refreshState()
  {
    setVisible(false);
  }

  /**
   * It is hidden and its old area repainted before it moves, so the previous position is cleared
   * before it reappears at x, y.
   */
  void showAt(int x, int y)
  {
    setVisible(false);
    clippedRepaint();
    setLocation(x, y);
    setVisible(true);
  }

  public FeedbackBackground(Rectangle rectangle, ImageData imageData)
  {
    super(rectangle, imageData, true);
    clickable = true;
  }
}
