/*
 * Base panel for player pages, where most callbacks are empty defaults. It paints header images
 * taken from the HeaderPanel singleton, paints overlays in place of the divider and loads
 * positioned images from PlayerContext keys. It also lets one popup button take over the page:
 * updatePageLayer(button) covers the page with a layer that forwards events to that button, then
 * disables or hides the other children and records them. updatePageLayer(null) removes the layer
 * and restores those children.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.io.coursestats.ScoreRoundingMgr;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;
import com.zenvinor.legacy.awt.event.ActionForwarder;
import com.zenvinor.legacy.awt.event.InputForwarder;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Vector;

public class PageView extends ContentPanel
	{
	private FocusHighlight			highlight;
	private int						toolbarHeight;
	private int						pagePanelY;

	protected PageTextBuilder		pageHandler;
	protected PlayerController 		controller;

	/**
	 * Layer that forwards input to a popup button while that button owns the page; null otherwise.
	 */
	private PageItem2             	pageLayer;
	/**
	 * Children disabled or hidden by the last updatePageLayer(button) call, restored by
	 * updatePageLayer(null).
	 */
	private Vector                 	disabledComponents 	= null;
	/**
	 * When set, these are painted by paintDivider() in place of the superclass divider.
	 */
	private Vector					overlays;

public PageTextBuilder getPageHandler()
	{
	return pageHandler;
	}

/** Views that are not course pages have no page info. */
public com.zenvinor.legacy.io.courseinterface.PageInfo getPageInfo()
	{
	return null;
	}

public Component componentAt(int x, int y, FocusableComponent ignoreComponent)
	{
	// Children are checked from index 0 upward, so the topmost match in AWT stacking order wins;
	// returns null when none contains the point.
	for (int i = 0; i < getComponentCount(); i++)
		{
		Component c = getComponent(i);

		if (c.getBounds().contains(x, y))
			if (!c.equals(ignoreComponent))
				return c;
		}

	return null;
	}

public void onScrollChanged(int scrollCount)
	{
	// no default action
	}

protected void paintBackground(Graphics g, int width, int height)
	{
	if (HeaderPanel.getInstance().getRightBottomImage() != null)
		HeaderPanel.getInstance().getRightBottomImage().draw(g, 0, 0);
	}

protected void paintLeftArea(Graphics g, int width, int height)
	{
	if (HeaderPanel.getInstance().getTopRightImage() != null)
		{
		int x = width - HeaderPanel.getInstance().getUpperRightInset();
		int y = HeaderPanel.getInstance().getTopInset();
		HeaderPanel.getInstance().getTopRightImage().draw(g, x, y);
		}
	}

protected void paintTitleImage(Graphics g, int width, int height)
	{
	if (HeaderPanel.getInstance().getRightMidImage() != null)
		{
		int x = width - HeaderPanel.getInstance().getMidRightInset();
		// Placed directly under the top-right image, whose height is read here, so that image must
		// be present; it is stretched to the middle-right image height.
		int y = HeaderPanel.getInstance().getTopInset() + HeaderPanel.getInstance().getTopRightImage().getHeight();
		g.drawImage(HeaderPanel.getInstance().getRightMidImage().getImage(), x, y,
				HeaderPanel.getInstance().getRightMidImage().getWidth(),
				HeaderPanel.getInstance().getMidRightImageHeight(), this);
		}
	}

protected void paintRightArea(Graphics g, int width, int height)
	{
	if (HeaderPanel.getInstance().getTopMidImage() != null)
		{
		// Stretches the top-middle image from the right edge of the top-left image to the
		// middle-right inset, e.g. width 800, left inset 10, top-left width 100 and inset 150 give
		// x 110 and a fill of 540.
		int x = HeaderPanel.getInstance().getLeftInset() + HeaderPanel.getInstance().getTopLeftImage().getWidth();
		int y = HeaderPanel.getInstance().getTopInset();
		int amtToFill = width - HeaderPanel.getInstance().getMidRightInset() - x;
		g.drawImage(HeaderPanel.getInstance().getTopMidImage().getImage(), x, y, amtToFill, HeaderPanel.getInstance().getTopMidImage().getHeight(), this);
		}
	}

protected void paintIconArea(Graphics g, int width, int height)
	{
	if (HeaderPanel.getInstance().getTopLeftImage() != null)
		{
		int x = HeaderPanel.getInstance().getLeftInset();
		int y = HeaderPanel.getInstance().getTopInset();
		HeaderPanel.getInstance().getTopLeftImage().draw(g, x, y);
		}
	}

/**
 * Pieces are drawn in this order, so the right-bottom image painted last lies over the others
 * where they overlap.
 */
protected void paintHeader(Graphics g)
	{
	int width = getBounds().width;
	int height = getBounds().height;

	paintIconArea(g, width, height);
	paintRightArea(g, width, height);
	paintTitleImage(g, width, height);
	paintLeftArea(g, width, height);
	paintBackground(g, width, height);
	}

protected void paintForeground(Graphics g)
	{
	// The header is drawn only with drop shadow on and when the panel sits at the page panel top
	// or at that top plus the toolbar height.
	if (HeaderPanel.getInstance().isDropShadowEnabled())
		if (getLocation().y == pagePanelY || getLocation().y == (pagePanelY + toolbarHeight))
			paintHeader(g);
	}

public void paintDivider(Graphics g)
	{
	// Each visible overlay is painted through a graphics clipped and translated to its own bounds,
	// and the superclass divider is not painted.
	if (overlays != null)
		{
		for (Enumeration e = overlays.elements(); e.hasMoreElements();)
			{
			FocusableComponent overlay = (FocusableComponent) e.nextElement();
			Rectangle bounds = overlay.getBounds();
			Graphics og = g.create(bounds.x, bounds.y, bounds.width, bounds.height);

			if (overlay.isVisible())
				{
				overlay.paint(og);
				og.dispose();
				}
			}
		}
	else
		super.paintDivider(g);
	}

public FocusHighlight getHighlight()
	{
	return highlight;
	}

protected void addTextHighlight(String textItemName)
	{
	// Only in accessible mode; the highlight takes the bounds PlayerContext holds under the given
	// name.
	if (Settings.getInstance().isAccessibleMode())
		{
		Rectangle bounds = PlayerContext.getInstance().getRectangle(textItemName);
		FocusHighlight h = new FocusHighlight(bounds);
		add(h);
		setHighlight(h);
		}
	}

protected void finishItem(ChildItem item)
	{
	if (item != null)
		{
		item.dispose();
		item = null;
		}
	}

public void setHighlight(FocusHighlight h)
	{
	highlight = h;
	}

public PageItem2 getPageLayer()
	{
	return pageLayer;
	}

public void updatePageLayer(PageItem2 button)
	{
	// Children are disabled when the page is unlocked and hidden when it is locked; review mode
	// counts as unlocked.
	boolean locked = false;

	if (isNavigationLocked())
		locked = true;

	if (isReviewMode())
		locked = false;

	// A non-null button takes over the page, and null undoes the last takeover.
	if (button != null)
		{
		disabledComponents = new Vector(getComponentCount());

		Component components[] = getComponents();

		for (int i = 0; i < components.length; i++)
			{
			if (components[i] == button)
				{
				// The layer spans the full width and is 800 pixels high from the PagePanel top. It
				// is inserted at the button's index, which puts it just above the button in
				// stacking order.
				pageLayer = new PageItem2(new Rectangle(0, PlayerContext.getInstance().getRectangle("PagePanel").y, getBounds().width, 800), true);
				pageLayer.setEnabled(true);
				// The layer is clickable only when the button is active.
				pageLayer.clickable = button.isActive();
				pageLayer.addActionListener(new ActionForwarder(button));

				// The cast requires a PopupTextItem, and only interactive ones also get mouse,
				// motion and key events forwarded.
				if (((PopupTextItem) button).isInteractive())
					{
					pageLayer.addMouseListener(new InputForwarder((PopupTextItem) button));
					pageLayer.addMouseMotionListener(new InputForwarder((PopupTextItem) button));
					pageLayer.addKeyListener(new InputForwarder((PopupTextItem) button));
					}

				add(pageLayer, i);
				}
			else if (components[i].isEnabled() && locked == false)
				{
				// Only children enabled at this moment are recorded, so children that were already
				// disabled stay disabled on restore.
				disabledComponents.addElement(components[i]);
				components[i].setEnabled(false);
				}
			else if (components[i].isVisible() && locked)
				{
				// Focusable children that are not suspended are always hidden; any other visible
				// child is hidden only if it is an available ChildItem.
				if (!(components[i] instanceof FocusableComponent && !((FocusableComponent) components[i]).isSuspended()))
					{
					if (components[i] instanceof ChildItem && ((ChildItem) components[i]).isAvailable())
	                    {
		                disabledComponents.addElement(components[i]);
		                components[i].setVisible(false);
		                }
	                }
				else
					{
					disabledComponents.addElement(components[i]);
					components[i].setVisible(false);
					}
				}
			}
		}
	else
		{
		if (pageLayer != null)
			{
			remove(pageLayer);
			pageLayer = null;
			}

		// locked is computed again here, so it must match its value when the children were stored,
		// or the other property is restored.
		if (disabledComponents != null)
			{
			for (Enumeration e = disabledComponents.elements(); e.hasMoreElements();)
				{
				if (locked == false)
					((Component) e.nextElement()).setEnabled(true);
				else
					((Component) e.nextElement()).setVisible(true);
				}
			}
		}
	}

public void onSelectionChanged(int index)
	{
	// by default do nothing
	}

public boolean isNavigationLocked()
	{
	return false;
	}

public boolean isReviewMode()
	{
	return false;
	}

public ImageItem loadImageItem(String name, boolean rightAlign)
	{
	ImageItem image = null;
	ImageData imageData = null;

	try
		{
		// Reads the File, X and Y keys for this name; X and Y default to 0, and a null File gives
		// a null result.
		String file = PlayerContext.getString("M_8x6" + name + "File");

		if (file != null)
			{
			int x = PlayerContext.getInt("M_8x6" + name + "X", 0);
			int y = PlayerContext.getInt("M_8x6" + name + "Y", 0);
			imageData = ImageLoader.loadIndexedImageAsset(6, file);

			// With rightAlign, X is an offset from the right edge, e.g. width 800, image width 120
			// and X of -10 give 670.
			if (rightAlign)
				x = getSize().width - imageData.getWidth() + x;

			image = new ImageItem(new Rectangle(x, y, imageData.getWidth(), imageData.getHeight()), imageData, true);
			}
		}
	catch (MissingResourceException mre)
		{
		// A missing resource leaves the result null instead of failing.
		;
		}

	return image;
	}

public void onTitleChanged(String title)
	{
	// by default do nothing
	}

private ImageItem addImageItem(String name, boolean rightAlign)
	{
	ImageItem item = loadImageItem(name, rightAlign);

	// Index 0 puts the image above every existing child.
	if (item != null)
		add(item, 0);

	return item;
	}

public ImageItem addRightImage(String name)
	{
	return addImageItem(name, true);
	}

public ImageItem addLeftImage(String name)
	{
	return addImageItem(name, false);
	}

public void setOverlays(Vector value)
	{
	overlays = value;
	}

public String formatScore(double score)
	{
	String text = "";

	// Negative scores give an empty string; other scores go to ScoreRoundingMgr with 1 as the
	// second argument.
	if (score >= 0.0d)
		{
		String temp = ScoreRoundingMgr.roundAndFormatScore(score, 1);
		text = temp;
		}

	return text;
	}

public void onStatusUpdate(Course course, int updateType)
	{
	// by default, do nothing
	}

public void onPageShown()
	{
	// by default do nothing
	}

public void init()
	{
	// by default do nothing
	}

public void layoutBounds(Rectangle bnds)
	{
	// by default do nothing
	}

public void setController(PlayerController pc)
	{
	controller = pc;
	}

public static void resetFlags()
	{
	// default do nothing
	}

public void setPaused(boolean value)
	{
	// Only pausing acts, by running onIdle(); false does nothing.
	if (value)
		onIdle();
	}

public void onIdle()
	{
	if (pageHandler != null && isVisible())
		pageHandler.speak();
	}

public PageView()
	{
	pageLayer = null;
	pageHandler = null;
	pagePanelY = 0;
	toolbarHeight = 0;
	highlight = null;
	// These two values decide where paintForeground() draws the header.
	pagePanelY = PlayerContext.getInt("M_8x6PagePanel_Y");
	toolbarHeight = PlayerContext.getInt("M_8x6ContentToolbarTop_HEIGHT");
	}
	}
