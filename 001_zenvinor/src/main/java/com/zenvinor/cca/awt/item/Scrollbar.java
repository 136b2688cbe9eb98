/*
 * Draws and drives a vertical scrollbar from shared images. It acts as its own key, focus and
 * mouse listener and reports value changes to a single AdjustmentListener. Every value change,
 * whether from arrow or page keys, Tab-selected arrows, arrow or track clicks or thumb drags, goes
 * through setValues. setValues clamps the value, places the thumb unless the caller already did,
 * notifies the listener, and turns focus traversal on only while maximum is positive. The arrow,
 * track and thumb rectangles are built by init, which paint keeps calling until the parent gives a
 * positive height. initIcons must have loaded the static images before any instance paints or
 * initializes.
 */
package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AppFlags;
import com.zenvinor.shared.util.ColorUtil;

import java.awt.AWTEvent;
import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.IOException;

public class Scrollbar extends PageItemAwt 
        implements Adjustable, 
                   KeyListener, 
                   FocusListener, 
                   MouseMotionListener, 
                   MouseListener
{
    /**
     * Left empty so focus stays here. keyTyped leaves through super.transferFocus or
     * ColorUtil.focusPrevious once the arrows are passed.
     */
    public void transferFocus() { }

    /**
     * These flags record which arrow holds keyboard focus or is pressed, and paint draws the
     * pressed image for each flag that is set. In accessibility mode, focusUp and focusDown set
     * both flags at once.
     */
    protected boolean downFocused, upFocused;

    public void focusNeither() 
    {
        upFocused = false;
        downFocused = false; 
    }
    
    /**
     * Set keyboard focus on down arrow
     */
    public void focusDown() 
    {
        if (AppFlags.accessibilityMode)
        {
            upFocused = true;
            downFocused = true; 
        }
        else
        {
            upFocused = false;
            downFocused = true; 
        }
    }
    
    /**
     * Set keyboard focus on up arrow
     */
    public void focusUp() 
    {
        if (AppFlags.accessibilityMode)
        {
            upFocused = true;
            downFocused = true;
        }
        else
        {
            upFocused = true;
            downFocused = false;
        }
    }
    
    // key listener methods
    public void keyReleased(KeyEvent evt) { }
    
    public void keyTyped(KeyEvent evt) 
    {
        // Outside accessibility mode, focusGained selects the up arrow, Tab moves to the down
        // arrow, and a further Tab clears both and passes focus on through super.transferFocus.
        // Shift-Tab walks the other way and leaves through ColorUtil.focusPrevious once the up
        // arrow is selected. In accessibility mode focusGained selects nothing, the first Tab sets
        // both flags and the second Tab leaves.
        if (evt.getKeyChar() == KeyEvent.VK_TAB)
        {
            if (evt.isShiftDown())
            {
                if (upFocused) // transfer focus backwards
                {
                    focusNeither();
                    ColorUtil.focusPrevious(this);
                } 
                else if (downFocused)
                {
                    focusUp();
                } 
                else
                {
                    focusDown();
                }
            }
            else
            {
                if(upFocused && !downFocused)
                {
                    focusDown();
                }
                else if (downFocused) // give back focus to container handler
                {
                    focusNeither();

                    // call super to transfer focus
                    super.transferFocus();
                }
                else
                {
                    focusUp();
                }
            }
            // The Tab is consumed so later listeners do not act on it.
            evt.consume();       
            repaint();
        }
    }
    
    public void keyPressed(KeyEvent evt) 
    {
        int action = evt.getKeyCode();
        switch (action)
        {
            case KeyEvent.VK_DOWN:
                scrollDown();
                break;
                
            case KeyEvent.VK_UP:
                scrollUp();
                break;
                
            case KeyEvent.VK_PAGE_DOWN:
                scrollDownPage();
                break;
                
            case KeyEvent.VK_PAGE_UP:
                scrollUpPage();
                break;
                
            // Space has no break and falls through to the Enter case. In accessibility mode both
            // keys return without repainting; otherwise they scroll one unit toward the focused
            // arrow, with up taking priority when both flags are set.
            case KeyEvent.VK_SPACE:
                if (AppFlags.accessibilityMode)
                    return;
                
            case KeyEvent.VK_ENTER:
                if (AppFlags.accessibilityMode)
                    return;
                
                if (upFocused)
                    scrollUp();
                else if (downFocused)
                    scrollDown();
                break;
                
            default:
                break;
        }
        repaint();
    }
    
    // class should only accept focus if has scrolling content
    public void focusLost(FocusEvent evt) 
    {
        focusNeither();
        repaint();
    }
    
    public void focusGained(FocusEvent evt) 
    {
        // Focus is taken up only while there is something to scroll; at maximum 0 it is ignored,
        // in line with setValues turning focus events off.
        if(maximum > 0) 
        {
            ColorUtil.markFocused(this);
        
            // In accessibility mode no arrow is preselected, so the first Tab picks one.
            if (AppFlags.accessibilityMode)
                return;
            focusUp();
            repaint();
        }
    }
    
    /**
     * Page moves use blockIncrement (120 by default) and unit moves use unitIncrement (15). All
     * four go through setValue and are clamped, so scrollUp at value 10 gives 0.
     */
    public final void scrollDownPage()
    {
       scrollBy(blockIncrement);
    }    

    public final void scrollUpPage()
    {
       scrollBy(-blockIncrement);
    }    

    public final void scrollDown()
    {
       scrollBy(unitIncrement);
    }    

    public final void scrollUp()
    {
       scrollBy(-unitIncrement);
    }    

    int arrowHeight,arrowWidth;
    /**
     * dragOffset is how far below the thumb top the pointer was when the drag began, so the thumb
     * keeps that grip point while dragged.
     */
    int scrollFlag, dragOffset;

    public void mouseReleased(MouseEvent e)
    {
        dragging = false;                     
        repaint();
    }

    public void mouseEntered(MouseEvent e) { }

    public void mouseMoved(MouseEvent e) { }

    public void mousePressed(MouseEvent e)
    {
        if (!isEnabled() || !initialized)
            return;
 
        int y = e.getY();
        int x = e.getX();

        // A press on the thumb starts a drag; a press on an arrow only shows its pressed image,
        // and the scroll itself happens in mouseClicked.
        if (thumbRect.contains(x,y))
        {
            dragOffset = y - thumbRect.y;
            dragging = true;
        }
        else if (upArrowRect.contains(x,y))
        {
            upFocused = true;
            repaint();
        }
        else if (downArrowRect.contains(x,y))
        {
            downFocused = true;
            repaint();
        }
        return;
    }
             
    public void mouseExited(MouseEvent e)
    {
        if(!isEnabled())
            return;

        updateArrowHover(e.getX(), e.getY());
    }

    public void mouseDragged(MouseEvent e)
    {
        int y = e.getY();
        
        // Moving off an arrow while the button is down clears its pressed image.
        updateArrowHover(e.getX(), y);

        if (dragging)
        {
            // Example: arrows 20 high, trackLength 220, maximum 1000. The thumb top is clamped to
            // 20..240, and a top at 130 gives 1000*(110/220) = 500.
            int cy = y-dragOffset;
            if (cy < trackRect.y)
                cy = trackRect.y;
            if (cy > trackEnd)
                cy = trackEnd;

            double maxval = maximum;
            double newval = maxval*((cy-upArrowRect.height)/(double)trackLength);

            thumbRect.y = cy;

            // updatePos is false because thumbRect.y was already set from the pointer; recomputing
            // it from the truncated value could shift the thumb slightly.
            setValues((int)newval,
                      visibleAmount,
                      minimum,
                      maximum,
                      false); // don't update thumb pos, already correct

            repaint();
        }
        return;
    }

    /**
     * Clear hover (focus) on up/down arrows, if mouse is no longer over them
     */
    private void updateArrowHover(int x, int y) 
    {
        if (upFocused && !upArrowRect.contains(x, y))
        {
            upFocused = false;
            repaint();
        }
        if (downFocused && !downArrowRect.contains(x, y))
        {
            downFocused = false;
            repaint();
        }
    }
    
    public void mouseClicked(MouseEvent e)
    {
        if (!initialized)
            return;
       
        if (!isEnabled())
            return;

        // A click always clears both pressed images first.
        upFocused = false;
        downFocused = false;        

        if (dragging)
        {
            dragging = false;
        }
        else
        {
            int y = e.getY();                  
            int x = e.getX();                  
        
            if (upArrowRect.contains(x,y))
            {
                scrollUp();
            }
            else if (downArrowRect.contains(x,y))
            {
                scrollDown();
            }
            else if (!thumbRect.contains(x,y))
            {
                // A click in the track pages toward it: above the thumb top pages up, below the
                // thumb pages down, and a click on the thumb itself does nothing here.
                if (trackRect.contains(x,y))
                {
                    if (y < thumbRect.y)
                    {
                        scrollUpPage();
                    }
                    else
                    {
                        scrollDownPage();
                    }
                }
            }
            repaint();        
        }
        return;
    }

    protected void fireAdjustment(AdjustmentEvent event)
    {
        if (adjustmentListener != null)
        {
            adjustmentListener.adjustmentValueChanged(event);
        }
    }
    
    public void removeAdjustmentListener(AdjustmentListener l) 
    {

    }

    /**
     * Holds a single listener; addAdjustmentListener replaces any earlier one instead of adding to
     * a list.
     */
    protected transient AdjustmentListener adjustmentListener;
          
    public void addAdjustmentListener(AdjustmentListener l)
    {
        adjustmentListener = l;
    }

    private void scrollBy(int delta)
    {
        setValue(value + delta);
    }

    int visibleAmount;

    public void setVisibleAmount(int l){}
    
    public int getBlockIncrement() { return blockIncrement; }

    public void setBlockIncrement(int l){}

    public int getUnitIncrement() { return 1; }

    public void setUnitIncrement(int l){}

    private void updateThumbPosition()
    {
        // Maps value onto the track as thumb top = arrow height + value/maximum * trackLength, so
        // 20 + 500/1000*220 = 130. When value and maximum are both 0, the float division yields
        // NaN, which the int cast turns into 0, leaving the thumb at the top. Nothing happens
        // before init has built the rectangles.
        if (thumbRect != null && upArrowRect != null)
        {
            thumbRect.y = upArrowRect.height + 
                    (int)(value/ (float) maximum * trackLength) ;
        }
    }

    public boolean isVisibleY(int startTop, 
                              int startY, 
                              int stopY)
    {
        // Each argument is mapped with the same scale as updateThumbPosition. The result is false
        // when startTop maps above the thumb top, or when startY maps past the thumb top shifted
        // down by stopY's scaled length. With no geometry yet, the answer is true.
        if (thumbRect != null && upArrowRect != null)
        {
            int l1 = upArrowRect.height + 
                    (int)(startTop/ (float) maximum * trackLength) ;
            int l2 = upArrowRect.height + 
                    (int)(startY/ (float) maximum * trackLength) ;
            int l3 = upArrowRect.height + 
                    (int)(stopY/ (float) maximum * trackLength) ;
            if (l1 < thumbRect.y) return false;
            if (l2 > thumbRect.y - upArrowRect.height+l3) return false;
        }
        return true;
    }

    protected int maximum, minimum, value;

    public void setValues(int value, 
                          int visible, 
                          int minimum, 
                          int maximum, 
                          boolean updatePos)
    {
        int oldvalue;
        // The fields are updated together under the object's lock; the thumb move and listener
        // call happen after the lock is released.
        synchronized(this)
        {
            // Clamps the arguments: maximum is raised to minimum if needed, then value is forced
            // into minimum..maximum. So setValues(-5, 1, 0, 0) stores value 0 and maximum 0.
            if (maximum <= minimum)
                maximum = minimum;

            if (value < minimum)
                value = minimum;

            if (value > maximum)
                value = maximum; 
        
            oldvalue = this.value;
            this.value = value;

            this.minimum = minimum;
            this.maximum = maximum; 
        }
        if (updatePos)
        {
            updateThumbPosition();
        }
        // The listener hears only real changes, with the clamped value. It is called directly, so
        // one must be registered before the value first changes.
        if(oldvalue != value)
        {
            adjustmentListener.adjustmentValueChanged(
                new AdjustmentEvent(this,
                                    AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                                    AdjustmentEvent.TRACK,
                                    this.value));
        }

        // if max is not positive, don't handle focus
        if (maximum <= 0)
        {
            setFocusTraversable(false);
            disableEvents(AWTEvent.FOCUS_EVENT_MASK);
        }
        else
        {
            // Traversal is re-enabled on each call with a positive maximum, so focus follows the
            // content size whenever values are set.
            setFocusTraversable(true);
            enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        }
    }

    public void setValues(int value, 
                          int visible, 
                          int minimum, 
                          int maximum)
    {
        setValues(value, visible, minimum, maximum, true);
    }

    public int getVisibleAmount()
    {
        return visibleAmount;
    }

    public void setMaximum(int m)
    {
        // The setters for maximum, minimum and value all pass through the clamping in setValues
        // and move the thumb.
        setValues(value, visibleAmount, minimum, m);
    }

    public int getMaximum()
    {
        return maximum;
    }

    public void setMinimum(int m)
    {
        setValues(value, visibleAmount, m, maximum);
    }

    public int getMinimum()
    {
        return minimum;
    }

    public void setValue(int v)
    {
        setValues(v, visibleAmount, minimum, maximum);
    }

    public int getValue()
    {
        return value;
    }

    public int getOrientation()
    {
        return VERTICAL;
    }

    public int getHeight()
    {
        // Returns the height computed by init or set by setHeight, not the component's bounds.
        return height;
    }
            
    public int getScrollbarWidth()
    {
        // The background image sets the bar's width; until initIcons loads it, the width is 0.
        if (backgroundImage != null)
        {
            return backgroundImage.getWidth();
        }
        else 
        {
            return 0;
        }
    }

    /**
     * Override to provide a preferred size.
     */
    public Dimension getPreferredSize() 
    { 
        // Only the width is preferred; the height comes from the parent in init.
        return new Dimension(getScrollbarWidth(), 0); 
    }
    
    private int height;
    
    public void paint(Graphics g)
    {
        if (getBounds().width == 0)
        {
            return;
        }
      
        // Nothing is drawn while there is nothing to scroll.
        if (maximum <= 0)
        {
            return;    
        }

        // Geometry is built on first paint and retried on later paints until init finds a positive
        // height.
        if (!initialized)
            init();

        int i;
        int iconHeight = backgroundImage.getHeight();

        // The background is tiled down the full height in steps of its own image height.
        for (i=0; i<height; i+=iconHeight)
        { 
            backgroundImage.draw(g, 0, i); 
        }
        upArrowImage.draw(g, 0, 0); 
        downArrowImage.draw(g, 0, height - downArrowImage.getHeight()); 

        // Pressed arrow images are drawn over the normal ones for each flag that is set.
        if (upFocused)
            upArrowClickImage.draw(g, 0, 0); 
        if (downFocused)
            downArrowClickImage.draw(g, 0, downArrowRect.y); 

        if (useSmallThumb)
            smallThumbImage.draw(g, thumbRect.x, thumbRect.y);
        else
            thumbImage.draw(g, thumbRect.x, thumbRect.y);
    }

    private Rectangle trackRect,thumbRect,downArrowRect, upArrowRect;
    private int thumbLength, trackLength, trackEnd;
    private boolean dragging;

    int blockIncrement, unitIncrement;
    protected boolean useSmallThumb = false;

    public void freeAllResources() 
    {
        // Drops the listener and the arrow and track rectangles; the shared images are released
        // separately by freeResources.
        adjustmentListener = null;
        downArrowRect = null;
        trackRect = null;
        upArrowRect = null;
    }

    protected boolean initialized;

    public boolean allowContentFocus() { return false; }

    public void init()
    {
        int oldHeight = this.height;
        // Height is the parent's height less the parent container's top and bottom insets, so a
        // parent of 320 with insets 10 and 10 gives 300.
        if (getParent() != null)
        {
            height = getParent().getBounds().height;
        }
        if (getParentContainer() != null)
        {
            height -= getParentContainer().getInsets().top;
            height -= getParentContainer().getInsets().bottom;
        }
        
        if (oldHeight != height)
        {
           repaint();
        }
        // All rectangles take the up-arrow click image's width, and both arrows take its height.
        arrowWidth = upArrowClickImage.getWidth();
        arrowHeight = upArrowClickImage.getHeight();
        upArrowRect = new Rectangle(0,0,arrowWidth,arrowHeight);
        downArrowRect = new Rectangle(0,height-arrowHeight, arrowWidth, arrowHeight);
        trackRect  = new Rectangle(0,arrowHeight,arrowWidth, downArrowRect.y-arrowHeight);
        thumbLength = thumbImage.getHeight();
        // If the gap between the arrows cannot hold the normal thumb, the small thumb is used:
        // height 100, arrows 20 and thumb 70 give 60 <= 70, which picks the small one.
        if (height - arrowHeight*2 <= thumbLength)
        {
            useSmallThumb = true;
            thumbLength = smallThumbImage.getHeight();
        }
        else
        {
            useSmallThumb = false;
        }
        // trackLength is how far the thumb top can travel: height 300, arrows 20 and thumb 40 give
        // a 260 track, trackLength 220 and trackEnd 240.
        trackLength = trackRect.height - thumbLength;
        trackEnd = trackRect.y + trackLength;
        thumbRect  = new Rectangle(0, upArrowRect.height, arrowWidth, thumbLength);

        // A zero value leaves the thumb where thumbRect was just created, directly below the up
        // arrow.
        if (value != 0)
        {
            updateThumbPosition();
        }
        dragging = false;
        upFocused = false;
        downFocused = false;
        // initialized stays false at height 0, so the mouse handlers ignore input and paint calls
        // init again.
        if (height > 0)
        { 
            initialized = true;
        }
    }

    public void init(CourseItemData itemData)
    {
        super.init(itemData);
    }

    public void setHeight(int h)
    {
        // Only the height and the thumb choice change here; the rectangles and trackLength keep
        // the values from the last init, and arrowHeight is 0 until init has run.
        height = h;
        if (height - arrowHeight*2 <= thumbImage.getHeight())
        {
            useSmallThumb = true;
            thumbLength = smallThumbImage.getHeight();
        }
        else
        {
            useSmallThumb = false;
            thumbLength = thumbImage.getHeight();
        }
    }

    public Scrollbar()
    {
        super();
        // Focus starts off and is switched on by setValues once maximum is positive. The bar
        // listens to its own mouse, focus and key events.
        initialized = false;
        height = 0;
        thumbLength = 0;
        visibleAmount = 1;
        unitIncrement = 15;
        blockIncrement = 120;

        setFocusTraversable(false);
        disableEvents(AWTEvent.FOCUS_EVENT_MASK);
        addMouseListener(this);
        addMouseMotionListener(this);
        addFocusListener(this);
        addKeyListener(this);
    }

    /**
     * These images are shared by every instance, loaded once by initIcons and released by
     * freeResources. They must be loaded before any instance runs init or paint.
     */
    private static ImageData    
            smallThumbImage, 
            thumbImage, 
            downArrowImage, 
            downArrowClickImage, 
            upArrowImage, 
            upArrowClickImage,            
            backgroundImage;

    public static void freeResources()
    {
        backgroundImage = null;
        downArrowImage = null;
        downArrowClickImage = null;
        upArrowImage = null;
        upArrowClickImage = null;
        thumbImage = null;
        smallThumbImage = null;
    }
    public static void initIcons()
    {
        // Image names are looked up through PlayerContext.getString. All images load on one tracker and
        // are waited for together.
        String M_CCAScrollBar_IMAGE_SCROLL_BAR_BACKGROUND
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SCROLL_BAR_BACKGROUND");
        String M_CCAScrollBar_IMAGE_SLIDER 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SLIDER");
        String M_CCAScrollBar_IMAGE_SLIDERSM 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SLIDERSM");
        String M_CCAScrollBar_IMAGE_SCROLL_UP_CLICKON 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SCROLL_UP_CLICKON");
        String M_CCAScrollBar_IMAGE_SCROLL_UP_NORMAL 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SCROLL_UP_NORMAL");
        String M_CCAScrollBar_IMAGE_SCROLL_DOWN_CLICKON 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SCROLL_DOWN_CLICKON");
        String M_CCAScrollBar_IMAGE_SCROLL_DOWN_NORMAL 
                = PlayerContext.getString("M_CCAScrollBar_IMAGE_SCROLL_DOWN_NORMAL");

        try
        {
            MediaTracker tracker = IoCache.createMediaTracker();
            backgroundImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SCROLL_BAR_BACKGROUND, 
                                              tracker); 
            upArrowClickImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SCROLL_UP_CLICKON, 
                                              tracker); 
                
            upArrowImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SCROLL_UP_NORMAL, 
                                              tracker);
             
            downArrowClickImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SCROLL_DOWN_CLICKON, 
                                              tracker);

                             
            downArrowImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SCROLL_DOWN_NORMAL, 
                                              tracker);
            
            thumbImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SLIDER, 
                                              tracker);
            
            smallThumbImage = 
                IoCache.loadTrackedImage(M_CCAScrollBar_IMAGE_SLIDERSM, 
                                              tracker);
            IoCache.waitForAll(tracker);
        }
        catch (IOException ioe)
        {
            // On an I/O error, the images loaded before the failure stay set and the rest keep
            // their previous values.
            System.out.println(
                "Error loading scrollbar icons");
            ioe.printStackTrace();
        }
    }
}
