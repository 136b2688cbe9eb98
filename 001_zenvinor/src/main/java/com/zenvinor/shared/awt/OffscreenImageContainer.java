package com.zenvinor.shared.awt;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.Image;
import java.util.Hashtable;

import com.zenvinor.shared.player.IdleTimer;
import com.zenvinor.shared.player.SessionIdleTimer;
import com.zenvinor.shared.util.Settings;

// A Container that has its own off-screen image.
public abstract class OffscreenImageContainer extends Container
{
	/*
	 * When set, update() does not paint the container.
	 */
    static public boolean suppressPaint = false;
    /**
     * offscreen image buffer
     */
    public Image offscreenImage;
    /**
     * Cache shared by every frame - maps size to an image
     */
    static public Hashtable imageCache = null;
    static public boolean cacheReady = false;

    static public boolean idleFlag = false;
    static public boolean idleTimeoutFlag = false;
    static public boolean sessionIdleFlag = false;

    /*
     * Set while UI tasks run (AwtUtil.setLocked): clicks are ignored and callers wait for it.
     */
    static public boolean uiLocked = false;
    /*
     * Set while a modal panel (learning points, settings, resources) is displayed: only
     * overrideModal items take input.
     */
    static public boolean modalPanelShown = false;
    /*
     * Set by AwtUtil.suspendPainting(): panels draw nothing until resumePainting().
     */
    static public boolean paintingSuspended = false;
    /*
     * When set, remote commands run on the calling thread instead of as a UI task.
     */
    static public boolean syncDispatch = false;
    /*
     * Set while the player closes: nothing more is painted or focused.
     */
    static public boolean closing = false;

    /**
     * Return the offscreen graphics for this frame.
     */
    public Graphics getOffscreenGraphics()
    {
    	// The image is made once per instance and then reused, so later resizes are not picked up
    	// until dispose() sets it back to null.
    	if(offscreenImage == null)
    	{
    	    // A negative height becomes 100 and anything above 1024 is capped at 1024; the width
    	    // is never clamped.
    	    int y = getSize().height;
    	    if (y < 0)
    	    	y = 100;
    	    if (y > 1024)
    	    	y = 1024;
    	    // The key is "width_height", for example "800_1024" for an 800x1500 container, so
    	    // containers of the same clamped size share one image. imageCache must be non-null
    	    // before this runs.
    	    offscreenImage = (Image)imageCache.get(Integer.toString(getSize().width)+"_"+y);
    	    if (offscreenImage == null)
    	    {
    	    	try
    	    	{
    	    	    // createImage() returns null when the component is not displayable, and a zero
    	    	    // size can throw IllegalArgumentException; both leave the image null.
    	    	    offscreenImage = this.createImage(getSize().width, y);
    	    	//still uncertain if the image can really be created
    	    	}
    	    	catch (IllegalArgumentException ex)
    	    	{   
    	    		
    	    	}
    	    	// Only a real image is cached, so a failed attempt is tried again on the next
    	    	// call.
    	    	if (offscreenImage != null)
    	    	{
    	    		imageCache.put(Integer.toString(getSize().width)+"_"+y, offscreenImage);
    	    	}
    	    }
    	}
       try
       {
    	   // create() gives each caller its own Graphics, which the caller should dispose; null
    	   // means no image could be made.
    	   Graphics base = (offscreenImage != null) ? offscreenImage.getGraphics() : null;
    	   if (base != null)
    	   {
    	    	Graphics copy = base.create();
    	    	base.dispose();
    	    	return copy;
    	   }
       }
	   catch (Exception ex) {}
       return null;
    }

    /**
     * For each configured idle timer: restarts its countdown if the timer
     * is already running, otherwise starts it.
     */
	static public void updateIdleTimers()
	{
		// Each timer is handled only when its own property is set.
		if (Settings.getInstance().getProperty("IDLE_SECONDS") != null)
		{
			if (IdleTimer.getInstance().isAlive())
				IdleTimer.getInstance().resetCountdown();
			else
				IdleTimer.getInstance().startCountdown();
		}
		if (Settings.getInstance().getProperty("IDLE_SESSION_SECONDS") != null)
		{
			if (SessionIdleTimer.getInstance().isAlive())
				SessionIdleTimer.getInstance().resetCountdown();
			else
				SessionIdleTimer.getInstance().startCountdown();
		}
	}


    /**
     * Override the AWT update() method for painting.
     */
    public void update(Graphics g)
    {
	// Paint only while painting is not suppressed.
	if (!suppressPaint) paint(g);
    }

    /**
     * Removes all components and releases the offscreen image and the
     * shared image cache.
     */
    public void dispose()
    {
	// This clears the cache shared by every container, not just this one; imageCache must be set
	// again before getOffscreenGraphics() is next used.
	this.removeAll();
	offscreenImage = null;
	if (imageCache != null)
	{
		imageCache.clear();
		imageCache = null;
	}
	cacheReady = false;
    }
    
    /**
     * Hook for pausing the container; does nothing here.
     */
    public void setPaused(boolean on)
    {
    	
    }
    
    public void onIdle()
    {
    }
}
