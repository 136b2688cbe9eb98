/*
 * Shows an image's frames only while the `animating` flag is set, taking those frames from a copy
 * of the course item's content. A timer listener added at construction calls `toggleAnimation` on
 * each tick. That call reloads the frames and starts animation again, and starting registers the
 * item in a static table shared by all instances. `onReset` walks that table and releases the
 * frames of every registered item. Visibility drives the rest: becoming visible reloads frames
 * with animation off, and becoming hidden unregisters the item and releases its frames. The
 * `DISABLE_ANIMATION` setting gates the timer, start, toggle, visibility and `loadResources`
 * paths.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class AnimatedImageItem extends ImageItem implements ToolbarCallbacks
{
  /**
   * Gate checked by `paint` and `imageUpdate`: while false, nothing is drawn and image updates are
   * refused.
   */
  boolean animating;

  /**
   * Used as a set: each entry maps an item to itself, and only items that have started animating
   * are added. `onReset` locks on this table while it walks and clears it.
   */
  static Hashtable frameCache = new Hashtable(13);

  public void onReset()
  {
    synchronized (frameCache)
    {
      // An empty table skips both the release pass and the pause below.
      if (frameCache.size() == 0)
        return;

      Enumeration enumeration = frameCache.elements();

      while (enumeration.hasMoreElements())
      {
        ((AnimatedImageItem) enumeration.nextElement()).releaseFrames();
      }

      frameCache.clear();

      try
      {
        // The 250 ms pause happens while the table lock is still held, so other code synchronizing
        // on the table waits for it.
        Thread.sleep(250L);
      }
      catch (InterruptedException ex)
      {
      }
    }
  }

  private void unregister()
  {
    frameCache.remove(this);
  }

  protected void register()
  {
    frameCache.put(this, this);
  }

  public AnimatedImageItem() throws IOException
  {
    animating = false;

    if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
    {
      addTimerListener();
    }
  }

  protected void loadFrames()
  {
    try
    {
      // On `IOException` the image field keeps its previous value.
      super.image = (ImageData) courseItem.copyContent();
    }
    catch (IOException ex)
    {
    }
  }

  public boolean imageUpdate(Image image, int flags, int x, int y, int width, int height)
  {
    // Returning false tells the image producer that no further updates are wanted. Suspension also
    // clears `animating`, so the animation stays stopped until the timer restarts it.
    if (Settings.getInstance().isSuspended())
    {
      animating = false;
      return false;
    }

    if (!animating)
      return false;

    return super.imageUpdate(image, flags, x, y, width, height);
  }

  protected void releaseFrames()
  {
    if (super.image != null)
      super.image.release();

    super.image = null;
    animating = false;
  }

  protected void startAnimation()
  {
    if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
    {
      animating = true;
      register();
      repaint();
      return;
    }
  }

  public void toggleAnimation()
  {
    if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
    {
      if (!animating)
      {
        startAnimation();
        return;
      }

      // A running animation is restarted from a fresh copy: the old frames are released, reloaded
      // through `loadFrames` and then started, so each timer tick either starts or restarts.
      animating = false;
      if (super.image != null)
        super.image.release();
      loadFrames();
      startAnimation();
    }
  }

  protected ImageObserver getImageObserver()
  {
    return this;
  }

  public void paint(Graphics graphics)
  {
    if (animating)
    {
      if (super.image != null)
      {

        ImageObserver observer = getImageObserver();
        super.image.draw(graphics, 0, 0, observer);
      }
    }
  }

  public void setVisible(boolean visible)
  {
    super.setVisible(visible);

    if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
    {
      if (visible)
      {
        // Becoming visible loads frames but leaves `animating` false, so `paint` draws nothing
        // until the next timer toggle.
        animating = false;
        loadFrames();
      }
      else
      {
        // Removed from the table first so a later `onReset` does not release this item's frames a
        // second time.
        unregister();
        releaseFrames();
      }
    }
  }

  public void loadResources() throws IOException
  {
    if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
    {
      visibleFlag = true;
      animating = false;
    }
  }

  private void addTimerListener()
  {
    addActionListener(new AnimationTimerListener(this));
  }

  public void onClose()
  {
    // Replaces the table without releasing the frames of items still held in the old one.
    frameCache = new Hashtable(13);
  }

  public boolean hasAnimation()
  {
    return true;
  }

  // The fade hooks have nothing to do for animations.
  public void onFinish() {}
  public void onBack() {}
  public void onNext() {}


}
