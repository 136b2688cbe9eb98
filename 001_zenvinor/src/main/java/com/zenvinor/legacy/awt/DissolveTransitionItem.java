/*
 * Builds a cross-dissolve on a page: when first painted, the item grabs the pixels of a linked
 * source image and of its own image and precomputes a fixed series of blended frames. It then
 * registers with one fade scheduler shared by every instance, which drives the frames forward. The
 * scheduler's thread must be started with startFade before attach has a scheduler to join. Once
 * the last frame has been shown, the item marks itself done, releases the frames and paints its
 * plain image from then on.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.course.LinkItem;
import com.zenvinor.shared.awt.FadeScheduler;
import com.zenvinor.shared.awt.FadeableItem;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.Enumeration;

/**
 * A class to implement image dissolves between two images on a page
 */

public class DissolveTransitionItem extends ImageItem implements FadeableItem {

	/**
	 * Scheduler this item joined in attach; it is copied from the shared field, so it stays null
	 * if the fade was never started.
	 */
	protected FadeScheduler task;
  boolean running;
  int frameIndex;
  double blend;
  Image[] frames;
  ImageData frameSource;
  int frameCount;
  int frameSize;
  boolean done = false;
  private static int fadeDuration;
  private static int fadeSteps;
  private static Thread fadeThread;

  /**
   * One scheduler for all dissolve items; startFade creates it, and stopFade shuts it down and
   * clears it.
   */
  protected static FadeScheduler fadeScheduler = null;

	static
	{
		fadeThread = null;
		fadeSteps = 20;
		fadeDuration = 200;
	}

	public void init()
	{
	}

	/**
	 * Creates the scheduler and its thread only once, so repeated calls reuse the running
	 * scheduler.
	 */
	public void startFade()
	{
		if (fadeScheduler == null)
		{
			fadeScheduler = new FadeScheduler();

			fadeThread = FadeScheduler.startThread(50, "__FADE_IMAGE_TASK", 5, fadeScheduler);
		}
	}

	public void stopFade()
	{
		if (fadeScheduler != null)
		{
			fadeScheduler.shutdown();
			fadeScheduler = null;
			fadeThread = null;
		}
	}

	/**
	 * Acts on every item registered with the shared scheduler, not only this one: each is stopped
	 * and reset to not done, and its frames are freed. The scheduler is then emptied and paused
	 * but kept. Each entry is cast to this class, so only dissolve items may be registered.
	 */
	public void dispose()
	{
		DissolveTransitionItem item;
		Enumeration enumeration;

		if (fadeScheduler == null)
		{
			return;
		}

		enumeration = fadeScheduler.getItems().elements();

		while (enumeration.hasMoreElements())
		{
			item = (DissolveTransitionItem) enumeration.nextElement();
			if (item != null)
			{
				item.setRunning(false);
				item.setDone(false);
				((DissolveTransitionItem) item).clearFrames();
			}
		}

		fadeScheduler.removeAll();
		fadeScheduler.pause();
	}

	public void pauseFade()
	{
		if (fadeScheduler != null)
		{
			fadeScheduler.pause();
		}
	}

  /**
   * Mixes each RGB channel as pixels2*blend + pixels1*(1-blend), where blend is 0.1 per frame. For
   * example, at frame 5 a red of 200 in pixels2 and 100 in pixels1 gives 0.5*200 + 0.5*100 = 150.
   */
  private Image blendImage(int width, int height, int[] pixels1, int[] pixels2, int frame)
	{
	  int[] dpixels = new int[width*height];

	  blend = .1*frame;

	  for (int y = 0; y < height; y++)
	  {
	    for (int x = 0; x < width; x++)
	    {
	      // Subtracting 16777216 sets the alpha byte to 0xFF, so every blended pixel is opaque.
	      dpixels[y*width+x] =
	          //blend in this image
	          (int) ((((pixels2[y*width+x]&0x00FF0000)/65536))*blend)*65536 +
	          (int) ((((pixels2[y*width+x]&0x0000FF00)/256))*blend)*256+
	          (int) ((pixels2[y*width+x]&0x000000FF)*blend)-16777216 +
	          //blend in other image
	          (int) ((((pixels1[y*width+x]&0x00FF0000)/65536))*(1-blend))*65536 +
	          (int) ((((pixels1[y*width+x]&0x0000FF00)/256))*(1-blend))*256   +
	          (int) ((pixels1[y*width+x]&0x000000FF)*(1-blend));
	    }
	  }

	  return createImage(new MemoryImageSource(width, height, dpixels, 0, width));
	}

	/**
	 * Returns null when the sizes differ, and an array of nulls when frameSource or image is
	 * missing. The paint method then calls this again on a later paint.
	 */
	protected Image[] createFrames()
	{
		Image[] frames = new Image[frameCount];
		MediaTracker tracker = new MediaTracker(this);

		if (frameSource != null && image != null)
		{
			try
			{
				int mWidth = image.getWidth();
				int mHeight = image.getHeight();

        if (mHeight != frameSource.getHeight() ||
          mWidth != frameSource.getWidth())
        {
          System.out.println("Dissolve ERROR: Images need to have identical dimensions");
          return null;
        }

				// pixels1 comes from the linked source and pixels2 from this item's image, so
				// frame 0 shows the source and later frames move toward this item's image.
				int[] pixels1 = new int[mWidth*mHeight];
				int[] pixels2 = new int[mWidth*mHeight];
				PixelGrabber grabber =
	    		new PixelGrabber(
	      		frameSource.getImage(), 0, 0, mWidth, mHeight, pixels1, 0, mWidth);

  			try
				{
 				 	grabber.grabPixels();
  			}
  			catch (InterruptedException e1)
				{
    			System.out.println("Interrupted while grabbing image 1 pixels");
 			 	}

 				PixelGrabber grabber2 =
           new PixelGrabber(image.getImage(), 0,0, mWidth, mHeight, pixels2, 0, mWidth);

  			try
  		  {
    			grabber2.grabPixels();
  			}
  			catch (InterruptedException e2)
				{
    			System.out.println("Interrupted while grabbing image 1 pixels");
  			}

				// The blend factor assumes frameCount is 10 (set in loadResources), so frames run
				// from 0.0 to 0.9 blend.
				for (int i = 0; i < frameCount; i++)
				{
					frames[i] = blendImage(mWidth, mHeight, pixels1, pixels2, i);
					tracker.addImage(frames[i], i);
				}

				// Waits until every frame is fully produced, so paint never draws a frame that is
				// only partly built.
				try
				{
					tracker.waitForAll();
				}
				catch (InterruptedException e3)
				{
				}
			}
			catch (Exception e4)
			{
				System.out.println("Error generating images");
			}
		}

		return frames;
	}

	public void setVisible(boolean flag)
	{
    if (!flag)
    {
      // Hiding the item stops it, so the next visible paint draws the current frame and calls
      // attach again.
      running = false;
    }
    super.setVisible(flag);
  }

	public void clearFrames()
	{
  	if (frames != null)
   	{
     	for (int i = 0; i < frameCount; i++)
      {
        if (frames[i] != null)
        {
          frames[i].flush();
        }
      }

      frames = null;
    }

  	frameIndex = 0;
	}

  /**
   * Returns false only once the fade has finished. With frameCount 10, frameIndex rises from 9 to
   * 10, is bumped to 11 in the same call, and the next call ends the fade. While painting is
   * suppressed, a frame below the count does not move on.
   */
  public boolean advanceFrame()
	{
  	if (!OffscreenImageContainer.suppressPaint && frameIndex < frameCount)
		{
    	clippedRepaint();
    	frameIndex++;
  	}
    if (frameIndex == frameCount)
		{
      frameIndex++;
    }
    else if (frameIndex > frameCount)
		{
      running = false;
      setDone(true);
      repaint();
      return false;
    }
    return true;
  }

  public void attach()
	{
	  running = true;
		task = fadeScheduler;
		if (task != null)
		{
			task.add(this);
			if (!done && task.isIdle())
			{
				task.wake();
			}
		}
  }

	public void paint(Graphics g)
	{
  	if (!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
		{
			if (!OffscreenImageContainer.suppressPaint && frames != null)
			{
				if (!done && !running)
				{
					// The min keeps the index in range once frameIndex has passed the last frame.
					g.drawImage(frames[Math.min(frameIndex, frameCount - 1)], 0,0, null);
					attach();
				}
				else if (running && !done)
				{
					g.drawImage(frames[Math.min(frameIndex, frameCount - 1)], 0,0, null);
				}
				else
				{
					super.paint(g);
				}
			}
			else
			{
				if (!done)
				{
					if (frames == null)
					{
						// Frames are only built while the fade is not done, and the plain image is
						// painted meanwhile.
						frames = createFrames();
					}
				}

				super.paint(g);
			}
    }
		else
		{
			super.paint(g);
		}

	}

	public void update(Graphics g)
	{
		paint(g);
	}

  /**
   * Finishing frees the frames, so the branch that builds frames in paint is skipped while done
   * stays true.
   */
  public void setDone(boolean flag)
	{
  	done = flag;
    if (done)
		{
      clearFrames();
    }
  }

  public void setRunning(boolean flag)
	{
		running = flag;
	}

	public boolean isRunning()
	{
		return running;
	}

  /**
   * The source is cleared even when the superclass reset does nothing because releaseOnReset is
   * off.
   */
  public void reset()
	{
  	super.reset();
    frameSource = null;
  }

  public void loadSourceImage()
	{
  	// Needs courseItem to be a LinkItem whose target loads as ImageData; otherwise the cast fails.
  	frameSource =
      (ImageData)courseItem.loadContent(((LinkItem)courseItem).getTarget());
    frameSource.load();
  }

  public void loadResources() throws IOException
	{
		super.loadResources();
    // Must be set before any frames are built, since createFrames sizes its array from it.
    frameCount = 10;
    loadSourceImage();
	}
}
