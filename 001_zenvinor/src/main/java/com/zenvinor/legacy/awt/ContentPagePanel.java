/*
 * Base AWT panel for content pages: it builds image buttons from player properties, paints a
 * header strip and custom dividers, and can put an overlay in front of one child while disabling
 * or hiding the rest. The constructor reads the page-panel y and the toolbar height, and
 * paintOverlay compares the panel's location with them to decide whether to draw the header.
 * Calling setOverlayTarget with a target records in disabledComponents every component it changes,
 * and a later call with null removes the overlay and restores them, so the two calls work as a
 * pair. Many hooks here are empty or return false, such as setPageNumber, onEnter, onExit,
 * isNavigationLocked and isReviewMode.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.InputForwarder;
import com.zenvinor.legacy.awt.event.ActionForwarder;
import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * Base class for content frame panels with header/footer and
 * navigation buttons.
 */
public class ContentPagePanel extends ContentPanel
{
   /**
    * Overlay built by setOverlayTarget for a non-null target; it is null whenever no overlay is in
    * place.
    */
   private PageItem2 overlayPanel = null;
   protected Page contentPanel = null;
   /**
    * Components that the last setOverlayTarget call with a target either disabled or hid, kept so
    * the null call can undo exactly those.
    */
   private Vector disabledComponents = null;
   /**
    * When non-null, paintDivider paints these instead of the superclass divider; each element must
    * be a FocusableComponent or the cast there throws.
    */
   private Vector paintableComponents;
   protected PlayerController playerController;
   /**
    * Read once in the constructor; paintOverlay treats this y, and this y plus toolbarHeight, as
    * the positions where the header is drawn.
    */
   private int pagePanelY = 0;
   private int toolbarHeight = 0;
   private FocusableComponent pageDisplay = null;;
   private static final String PAGE_PANEL_Y = "M_8x6PagePanel_Y";
   private static final String HEADER_HEIGHT = "M_8x6ContentToolbarTop_HEIGHT";

   public Page getContentPanel() {
      return contentPanel;
   }

	/**
	 * Scans children in component order and returns the first whose bounds, in this panel's
	 * coordinates, contain the point and which is not skipThis; returns null when none match.
	 */
	public Component findComponentAt(int x, int y, FocusableComponent skipThis)
	{
	  	for (int i = 0; i < getComponentCount(); i++)
      {
  			Component c = getComponent(i);
			if ((c.getBounds().contains(x, y)) && (!c.equals(skipThis)))
 	         return c;
      }

		return null;
	}

   public void setPageNumber(int pageNumber)
   {
   }

	public void onScrollChanged(int scrollY)
	{}

	/**
	 * Test for whether or not navigation is locked
	 */
	public boolean isNavigationLocked()
	{
		return false;
	}

	/**
	 * Test for whether or not review mode is enabled
	 */
	public boolean isReviewMode()
	{
		return false;
	}

   /**
    * Builds property names from the substring, e.g. "Next" gives "M_8x6NextFile", "M_8x6NextX" and
    * "M_8x6NextY"; X and Y default to 0. Returns null when the file property is null or a
    * MissingResourceException is thrown.
    */
   public ImageItem createPositionedButton(String propertySubstring, boolean fromRight)
   {
      ImageItem item = null;

      try
      {
         String fileProperty = "M_8x6" + propertySubstring + "File";
         String filename = PlayerContext.getInstance().getString(fileProperty);

         if (filename != null)
         {
            // get x position from properties
				int xpos = 0, ypos = 0;

            String xpositionProperty = "M_8x6" + propertySubstring + "X";
            xpos = PlayerContext.getInstance().getInt(xpositionProperty, 0);

            String ypositionProperty = "M_8x6" + propertySubstring + "Y";
            ypos = PlayerContext.getInstance().getInt(ypositionProperty, 0);

            ImageData theImage = ImageLoader.loadIndexedImageAsset(6, filename);

				// With fromRight, X is an offset from the right edge of the current size: a panel
				// width of 800, image width 40 and X of -10 give 800 - 40 - 10 = 750. The panel
				// must therefore be sized before this is called.
				if (fromRight)
				{
					xpos = getSize().width - theImage.getWidth() + xpos;
				}

            item = new ImageItem(new Rectangle(xpos, ypos, theImage.getWidth(), theImage.getHeight()),
								theImage, true);

         }
      }
      catch (MissingResourceException e)
      {
         // ignore missing resources
      }


      return item;
   }

	public void setHeading(String heading)
	{}

   /**
    * Inserts at index 0, which AWT treats as the top of the z-order; findComponentAt also checks
    * that index first.
    */
   private ImageItem addPositionedButton(String propertySubstring, boolean fromRight)
   {
      ImageItem item = this.createPositionedButton(propertySubstring, fromRight);

      if (item != null)
      {
         this.add(item, 0);
      }

      return item;
   }

   public ImageItem createRightButton(String propertySubstring)
   {
      return this.addPositionedButton(propertySubstring, true);
   }

   public ImageItem createLeftButton(String propertySubstring)
   {
      return this.addPositionedButton(propertySubstring, false);
   }

   public void setPaintableComponents(Vector components)
   {
      this.paintableComponents = components;
   }

   /**
    * Negative scores, e.g. -1, give an empty string and never reach the rounding helper; zero and
    * above go to ScoreRoundingMgr with 1 as its second argument.
    */
   public String formatScore(double score)
   {
		String sRoundedScore = null;
		if (score >= 0)
		{		
			sRoundedScore = ScoreRoundingMgr.roundAndFormatScore(score, 1);
		}
		else
		{
			sRoundedScore = "";
		}

		return sRoundedScore;
   }


	public void onItemSelected(PageItemInfo item, int item_index)
	{
	}

	public void onEnter()
	{}

	public void onExit()
	{}

	public void onBoundsChanged(Rectangle rect)
	{
	}

	public void setPlayerController(PlayerController playerController)
	{
		this.playerController = playerController;
	}

	public static void resetStatics()
	{}

   public void refreshIfRequested(boolean refreshRequested)
   {
      if (refreshRequested)
      {
         refreshContent();
      }
   }
   
   /**
    * Does nothing while contentPanel is unset or this panel is hidden, so refreshIfRequested(true)
    * on a hidden panel has no effect.
    */
   public void refreshContent()
   {
      if (contentPanel != null && isVisible())
      {
         contentPanel.refresh();
      
      }
   }

   public ContentPagePanel()
   {
      super();
      this.pagePanelY = PlayerContext.getInt(PAGE_PANEL_Y);
      this.toolbarHeight = PlayerContext.getInt(HEADER_HEIGHT);
   }


	protected void paintHeaderBackground(Graphics g, int wd, int ht)
	{
		if (HeaderPanel.getInstance().getRightBottomImage() != null)
		{
			HeaderPanel.getInstance().getRightBottomImage().draw(g, 0, 0);
		}
	}

	/**
	 * The upper-right inset is measured from the right edge: width 800 and inset 120 place the
	 * image at x 680.
	 */
	protected void paintHeaderRight(Graphics g, int wd, int ht)
	{
	 	if (HeaderPanel.getInstance().getTopRightImage() != null)
		{
			int x = wd - HeaderPanel.getInstance().getUpperRightInset();
			int y = HeaderPanel.getInstance().getTopInset();
			HeaderPanel.getInstance().getTopRightImage().draw(g, x, y);
		}
	}

	/**
	 * Stretches the right-middle image to getMidRightImageHeight and places it just below the
	 * top-right image, at the top inset plus that image's height.
	 */
	protected void paintHeaderLeft(Graphics g, int wd, int ht)
	{
	 	if (HeaderPanel.getInstance().getRightMidImage() != null)
		{
			int x = wd - HeaderPanel.getInstance().getMidRightInset();
			int y = HeaderPanel.getInstance().getTopInset() + HeaderPanel.getInstance().getTopRightImage().getHeight();
			g.drawImage(HeaderPanel.getInstance().getRightMidImage().getImage(), x, y, HeaderPanel.getInstance().getRightMidImage().getWidth(), HeaderPanel.getInstance().getMidRightImageHeight(), this);
		}
	}

	/**
	 * Stretches the top-middle image from the logo's right edge to the mid-right inset: left inset
	 * 10, logo width 200 and panel width 800 with inset 150 give x 210 and width 440.
	 */
	protected void paintHeaderCenter(Graphics g, int wd, int ht)
	{
	 	if (HeaderPanel.getInstance().getTopMidImage() != null)
		{
		 	int x = HeaderPanel.getInstance().getLeftInset() + HeaderPanel.getInstance().getTopLeftImage().getWidth();
			int y = HeaderPanel.getInstance().getTopInset();
			int width = wd - HeaderPanel.getInstance().getMidRightInset() - x;
			g.drawImage(HeaderPanel.getInstance().getTopMidImage().getImage(), x, y, width, HeaderPanel.getInstance().getTopMidImage().getHeight(), this);
		}
	}

	protected void paintHeaderLogo(Graphics g, int wd, int ht)
	{
		if (HeaderPanel.getInstance().getTopLeftImage() != null)
		{
			int x = HeaderPanel.getInstance().getLeftInset();
			int y = HeaderPanel.getInstance().getTopInset();
			HeaderPanel.getInstance().getTopLeftImage().draw(g, x, y);
		}
	}

	/**
	 * Paint the header logo.
	 */
	protected void paintHeader(Graphics g)
	{
		int wd = getBounds().width;
		int ht = getBounds().height;
		// Later draws cover earlier ones, so the background image, drawn last at 0,0, paints over
		// the other pieces wherever they overlap.
		paintHeaderLogo(g, wd, ht);
		paintHeaderCenter(g, wd, ht);
		paintHeaderLeft(g, wd, ht);
		paintHeaderRight(g, wd, ht);
		paintHeaderBackground(g, wd, ht);
	}

	/**
	 * Paint the header image overtop the course menu.
	 */
	protected void paintOverlay(Graphics g)
	{
		// Draws only with drop shadow on and the panel at one of the two configured rows: with 60
		// and 30, y must be 60 or 90.
		if (HeaderPanel.getInstance().isDropShadowEnabled() && 
				(getLocation().y == pagePanelY ||
 					getLocation().y == (pagePanelY + toolbarHeight)))
		{
			paintHeader(g);
		}
	}

   public void paintDivider(Graphics g)
   {
      if (paintableComponents != null)
      {
         Enumeration e = paintableComponents.elements();

         while (e.hasMoreElements())
         {
            FocusableComponent ac = (FocusableComponent) e.nextElement();

            Rectangle bounds = ac.getBounds();
            // The created Graphics has its origin moved to the component's corner and is clipped
            // to its size, so each component paints in its own coordinates.
            Graphics cg = g.create(bounds.x, bounds.y, bounds.width, bounds.height);

            if (ac.isVisible())
            {
               ac.paint(cg);
               cg.dispose();
            }

         }
      }
      else
      {
         super.paintDivider(g);
      }
   }
   
   public FocusableComponent getPageDisplay()
   {
   	return pageDisplay;
   }

   protected void addRegion(String regionName)
   {
      // Only in director mode; the local contentPanel hides the field, so the field keeps its
      // value and only pageDisplay is changed.
      if (Settings.getInstance().isDirectorMode())
      {
      
         Rectangle bounds = PlayerContext.getInstance().getRectangle(regionName);

         FocusableComponent contentPanel = new FocusableComponent(bounds);
         add(contentPanel);
         setPageDisplay(contentPanel);
      }
   }
   
   protected void disposeComponent(ChildItem c)
   {
   	if (c != null)
   	{
   		c.dispose();
   		// This clears only the parameter; the caller's reference still points to the disposed
   		// item.
   		c = null;
   	}
   }
   
   public void setPageDisplay(FocusableComponent localPageDisplay)
   {
   	this.pageDisplay = localPageDisplay;
   }
   
   public PageItem2 getOverlayPanel() {
   	return overlayPanel;
   }

   public void setOverlayTarget(PageItem2 overlayTarget)
   {
      // Content is hidden rather than disabled only when navigation is locked and review mode is
      // off.
      boolean hideContent = isNavigationLocked();

   	if(isReviewMode())
      {
      	hideContent = false;
      }

      if (overlayTarget != null)
      {
      	disabledComponents = new Vector(this.getComponentCount());
         // This array is taken before the overlay is inserted, so adding at index i does not shift
         // the loop. Inserting at i puts the overlay just above the target in the z-order.
         Component allComponents[] = this.getComponents();

         for (int i = 0; i < allComponents.length; i++)
         {
            if (allComponents[i] == overlayTarget)
            {
               // The overlay spans the full width from the y of the "PagePanel" rectangle with a
               // height of 800. It forwards actions to the target and copies its active state into
               // clickable.
               Rectangle bounds = new Rectangle(0, PlayerContext.getInstance().getRectangle("PagePanel").y, getBounds().width, 800);

               overlayPanel = new PageItem2(bounds, true);
               overlayPanel.setEnabled(true);
               overlayPanel.clickable = overlayTarget.isActive();
               overlayPanel.addActionListener(new ActionForwarder(overlayTarget));

            
               // The target must be a PopupTextItem or this cast throws; mouse, motion and key
               // input are forwarded only when it is interactive.
               if (((PopupTextItem) overlayTarget).isInteractive())
               {
                  overlayPanel.addMouseListener(new InputForwarder((PopupTextItem)overlayTarget));
                  overlayPanel.addMouseMotionListener(new InputForwarder((PopupTextItem)overlayTarget));
                  overlayPanel.addKeyListener(new InputForwarder((PopupTextItem)overlayTarget));
               }

               this.add(overlayPanel, i);
            }
            else if (allComponents[i].isEnabled() && !hideContent)
            {
               disabledComponents.addElement(allComponents[i]);
               allComponents[i].setEnabled(false);
            }
            else if (allComponents[i].isVisible() && hideContent)
            {
   				// Only FocusableComponents that are not suspended, or available ChildItems, are
   				// hidden.
   				if (allComponents[i] instanceof FocusableComponent && !((FocusableComponent)allComponents[i]).isSuspended())
               {
                  disabledComponents.addElement(allComponents[i]);
                  allComponents[i].setVisible(false);
      			}
            	else if (allComponents[i] instanceof ChildItem && ((ChildItem)allComponents[i]).isAvailable())
               {
            		disabledComponents.addElement(allComponents[i]);
            		allComponents[i].setVisible(false);
            	}
            }
         }
      }
      else
      {
         // remove overlay
         if (overlayPanel != null)
         {
            this.remove(overlayPanel);
            overlayPanel = null;
         }

         // hideContent is worked out again on this call, so the lock and review state must match
         // the earlier call. If content was hidden while locked and is unlocked by now,
         // setEnabled(true) runs and the components stay hidden.
         if ((disabledComponents != null))
         {
            Enumeration e = disabledComponents.elements();

            while (e.hasMoreElements())
            {
               if (!hideContent)
               {
                  ((Component) e.nextElement()).setEnabled(true);
               }
               else
               {
                  ((Component) e.nextElement()).setVisible(true);
               }
            }
         }
      }
   }
}
