package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Container that paints its backdrop, children and foreground into an offscreen image and then
 * copies that image to the screen.
 */
public class ContentPanel extends OffscreenImageContainer
{

   /** Returns the key used to look up the panel colour. */
   public String getContentKey() 
   {
      if (contentName != null) 
      {
         return contentName;
      }
      else if (getParent() != null && getParent() instanceof GeneralContent ) 
      {
         return ((GeneralContent)getParent()).getPanelKey();
      }              
      return "GeneralContent";
   }


   public void setTitleKey(String key)
   {
      contentName = key;
   }

   /**
    * These flags and the cache are static, so resetting them affects every panel. The cache starts
    * as an empty table with capacity 5.
    */
   public static void resetFlags()
   {
      suppressPaint = false;
      modalPanelShown = false;
      uiLocked = false;
      paintingSuspended = false;
      closing = false;
      imageCache = new Hashtable(5);
   }


   public boolean isRounded() 
   { 
      return false; 
   }

   /**
    * Copies the offscreen image to the screen only when the paint state is 0 and the image exists.
    * A null r copies the whole image.
    */
   private void paintClip(Rectangle r)
   {
	   // Ensure objects are initialised
      if (!(AwtUtil.getPaintState(this) != 0 || offscreenImage == null))
	      try
	      {
	         Graphics g = this.getGraphics();
	         Graphics dg;
	         if (g == null) return;
	         dg = g.create();
	         if (r != null)
	         {
	            dg.setClip(r);
	         }
	         dg.drawImage(offscreenImage, 0, 0, this);
	         dg.dispose();
	         g.dispose();
	      } catch (NullPointerException identifier) {}
   }

   /**
    * Draws when the paint state is 0 and the image exists, or whenever a forced paint is set.
    * Example: a clip of (0,0,100,50) becomes height 72.
    */
   private void paintOverlay(Graphics g)
   {
	   // Ensure objects are initialised
      if (!((AwtUtil.getPaintState(this) == 0) && (offscreenImage != null))
              && !AwtUtil.isForcedPaint())
    	  return;
      if ( g == null )
	       return;
      // Extend the clip rectangle downwards by 22 pixels.
      if (g.getClipBounds() != null)
      {
         g.setClip(g.getClipBounds().x,g.getClipBounds().y,g.getClipBounds().width,g.getClipBounds().height+22);
      }
      g.drawImage(offscreenImage, 0, 0, this);
   }

   /**
    * Paint all children.
    */
   private void paintChildren(Graphics g, boolean paintActiveOnly)
   {
      // A null clip paints every child. Otherwise only children whose bounds meet the clip are
      // painted.
      Rectangle clipBounds = g.getClipBounds();
      Vector hasFocus = new Vector();
      Component focusChild = null;

      for (int i=0; i<this.getComponentCount(); i++)
      {
         Component child = this.getComponent(i);
         // Paint child if visible and active/inactive as asked
         if (child.isVisible() && (((child instanceof ChildItem) && ((ChildItem)child).isActive()) == paintActiveOnly))
         {
            // Defer focused items so they are painted last.
            if ((child instanceof ChildItem) && child.hasFocus())
            {
               // Deferred only within the current pass, so a focused item is drawn over siblings
               // of the same activity.
               hasFocus.addElement(child);
               continue;
            }
            Rectangle bounds = child.getBounds();
            if (clipBounds == null || bounds.intersects(clipBounds))
            {
               // Each child gets a graphics object translated and clipped to its own bounds. It is
               // disposed in finally even when the child's paint throws.
               Graphics g2 = g.create(bounds.x, bounds.y,
                 bounds.width, bounds.height);
               try
               {
                  child.paintAll(g2);
                  if ( Settings.getInstance().getBoolean("RECT_DEBUG")) 
                  {
                     Graphics debugGraphics = g2;
                     debugGraphics.setColor(Color.black);
                     debugGraphics.drawRect(0, 0, bounds.width-1, bounds.height-1);
                  }
               }
               catch (Exception e) {}
               finally
               {
                  g2.dispose();
               }
            }
         }
      }

      // Now paint any components with the focus.
      for (int i=0; i<hasFocus.size(); i++)
      {
         Component child = (Component)hasFocus.elementAt(i);
         Rectangle bounds = child.getBounds();
         if (clipBounds == null || bounds.intersects(clipBounds))
         {
            Graphics g2 = g.create(bounds.x, bounds.y,bounds.width, bounds.height);
            try
            {
               child.paintAll(g2);
		         if ( Settings.getInstance().getBoolean("RECT_DEBUG")) 
               {
			        Graphics debugGraphics = g2;
			        debugGraphics.setColor(Color.black);
			        debugGraphics.drawRect(0, 0, bounds.width-1, bounds.height-1);
		         }
            }
            catch (Exception e) {}
            finally
            {
               g2.dispose();
            }
         }
      }
   }
  
   /**
    * Paint all children: first the inactive ones, then the active ones.
    */
   public void paintComponents(Graphics g)
   {
      // Firstly paint all inactive children, then all active children.
      paintChildren(g, false);
      // Active children are painted second, so they overlay inactive ones.
      paintChildren(g, true);
   }
   
   
   /**
    * Paint the backdrop for the panel
    */
   protected void paintDivider(Graphics g) 
   {
      // A background image replaces the colour fill completely.
      if ( this.backgroundImage != null )
      {
         this.backgroundImage.draw(g, 0, 0);
      }
      else
      {
         g.setColor(PlayerContext.getInstance().getColor(this.getContentKey()));
         if (this.isRounded()) 
         {
            g.fillRoundRect(0, 0, this.getSize().width, this.getSize().height, 20, 20);
         }
         else 
         {
            g.fillRect(0, 0, this.getSize().width, this.getSize().height);
         }
      }
   }


   /**
    * Paint the foreground of the panel
    */
   protected void paintForeground(Graphics g) {}


   /**
    * Overridden paint method.
    * 
    * Paints into the offscreen image, then copies that image to the screen.
    */
   public void paint(Graphics g)
   {
      Graphics offscreenGraphics;
      Shape clip;
      Rectangle sizeRect;

      if ( g == null )
      {
         return;
      }

      // While painting is suspended nothing is drawn, not even to the offscreen image.
      if (paintingSuspended)
      {
         return;
      }

      offscreenGraphics = this.getOffscreenGraphics();

      if (offscreenGraphics != null)
      {
         // ensure offscreen clip rect matches request
         clip = g.getClip();

         if (clip != null)
         {
            if(clip.getBounds() != null)
            {
               // Extends the clip 22 pixels down, matching the extension paintOverlay makes when
               // copying to the screen.
               offscreenGraphics.setClip(clip.getBounds().x, clip.getBounds().y, clip.getBounds().width, clip.getBounds().height+22);
            }
            else
            {
               offscreenGraphics.setClip(clip);
            }
         }
         else 
         {
            // With no clip on the request, the whole panel is repainted offscreen.
            offscreenGraphics.setClip(0, 0, this.getSize().width, this.getSize().height);
         }

         // paint the child components
         this.paintDivider(offscreenGraphics);
         // Layer order is divider, then children, then foreground, so each layer draws over the
         // previous one.
         this.paintComponents(offscreenGraphics);
         this.paintForeground(offscreenGraphics);

         // display painted items
         this.paintOverlay(g);

         offscreenGraphics.dispose();
      }
   }

   /**
    * Sets the shared cache to null rather than emptying it. resetFlags creates a new one.
    */
   public static void updateLearningPointsVisibility()
   {
      if (imageCache != null)
      {
         imageCache.clear();
         imageCache = null;
      }
   }

   public void clippedPaint(Rectangle r)
   {
      Graphics offscreenGraphics = this.getOffscreenGraphics();

      if (offscreenGraphics != null)
      {
         offscreenGraphics.setClip(r);

         paintDivider(offscreenGraphics);

         paintComponents(offscreenGraphics);
         
         // If another paint is running, a repaint is scheduled instead of copying the image to the
         // screen now.
         if (!uiLocked ) 
         {
            this.paintClip(r);
         }
         else
         {
            AwtUtil.scheduleRepaint(this);
         }
         offscreenGraphics.dispose();
      }
   }

   /**
    * Order components by position: those left of the split first, then by y, then by x.
    */
   protected int compareByPosition(Component a, Component b)
   {
      Point pa = a.getLocation();
      Point pb = b.getLocation();
      if (pa.x < splitX && pb.x >= splitX)
      {
         return -1;
      }
      if (pb.x < splitX && pa.x >= splitX)
      {
         return 1;
      }
      if (pa.y < pb.y)
      {
         return -1;
      }
      if (pb.y < pa.y)
      {
         return 1;
      }
      if (pa.x < pb.x)
      {
         return -1;
      }
      if (pb.x < pa.x)
      {
         return 1;
      }
      return 0;
   }


   /**
    * Compare the ordering of two components.
    * @param comp1 The first component.
    * @param comp2 The second component.
    * @return -1 if the first component comes first, 0 if equal, 1 if the second component comes first.
    */
   private int compareComponents(Component comp1, Component comp2)
   {
      boolean leftPole1 = false;
      boolean leftPole2 = false;
      if (comp1 instanceof PageItem2) leftPole1 = ((PageItem2)comp1).isOptional();
      if (comp2 instanceof PageItem2) leftPole2 = ((PageItem2)comp2).isOptional();
      if (leftPole1 && !leftPole2)
      {
         return -1;
      }
      else if (leftPole2 && !leftPole1)
      {
         return 1;
      }
      boolean isPinned1 = isPinned(comp1);
      boolean isPinned2 = isPinned(comp2);
      if (isPinned1 && !isPinned2)
      {
         return -1;
      }
      else if (isPinned2 && !isPinned1)
      {
         return 1;
      }
      return compareByPosition(comp1, comp2);
   }


   /**
    * Determine whether a component is pinned
    *@param comp The pinnable component
    *@return Whether the component is pinned
    */
   private boolean isPinned(Component comp)
   {
      // Pinned means a ChildItem that is selected.
      if (comp instanceof ChildItem) return ((ChildItem)comp).isSelected();
      else return false;
   }


   /**
    * Add a component; pinned components are inserted at their sorted position.
    *@param child the Component to be added.
    *@return The added component
    */
   public Component add(Component child)
   {
      // Only pinned children are sorted in, placed before the first existing child that compares
      // after them. If none does, and for unpinned children, the component is appended.
      if (isPinned(child))
      {
         int size = this.getComponentCount();
         for (int i=0; i<size; i++)
         {
            if (compareComponents(child, this.getComponent(i)) < 0)
            {
               super.add(child, i);
               return child;
            }
         }
      }
      return super.add(child);
   }

   protected void setSplitX(int leftRightSplitX)
   {
      splitX = leftRightSplitX;
   }

   // optional background image
   protected ImageData backgroundImage;

   protected String contentName = null;
   private int splitX = -1;
}
