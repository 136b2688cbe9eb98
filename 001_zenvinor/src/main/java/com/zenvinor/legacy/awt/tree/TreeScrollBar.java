/*
 * Draws a vertical scroll bar from four images and turns mouse input on it into changes of the
 * tree item's scrollOffset, which it shares with the TreeItem. layoutBar places the bar beside the
 * holding bounds and derives the arrow, track and thumb rectangles once every image is loaded;
 * paint then positions the thumb from scrollOffset. A press records which part was hit, a drag
 * moves the thumb and offset together, and a click steps the offset by one row. Each change
 * repaints the item's parent so the rows and the bar redraw together.
 */
package com.zenvinor.legacy.awt.tree;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.legacy.player.EngineConstants;
import com.zenvinor.legacy.player.NavigationListener;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class TreeScrollBar extends Component implements MouseMotionListener, MouseListener,EngineConstants,NavigationListener 
{
	protected int yOffset;
	protected int thumbY ;
	/**
	 * Distance from the thumb top to the pointer at press time, so a drag keeps the thumb under
	 * the same point of the grip.
	 */
	protected int dragStartOffset ;
	protected boolean downPressed ;
	protected boolean upPressed ;
	protected boolean thumbPressed ;
	/**
	 * Travel of the thumb: track height minus thumb height.
	 */
	protected int trackLength ;
	protected int maxThumbY ;
	protected boolean scrollable ;
	protected int rowHeight;
	protected Rectangle trackRect ;
	protected Rectangle bounds;
	protected Rectangle thumbRect ;
	protected Rectangle downArrowRect ;
	protected Rectangle upArrowRect ;
	protected boolean layoutDone = false;
	protected ImageData thumbImage, trackImage, downArrowImage, upArrowImage;
	protected TreeItem item;

	/**
	 * The bar takes no keyboard focus during traversal.
	 */
	public boolean isFocusTraversable(){return false;}
	public void setPosition(int position)
	{		
		// Clamps to 0 and then to getMaxPosition(); clearing thumbPressed makes the next paint
		// place the thumb from the offset instead of the drag position.
		if (position < 0)
			position = 0;
		if (position > getMaxPosition())
			position = getMaxPosition();
		item.scrollOffset = position;
		thumbPressed = false;
		item.getParent().paint(item.getParent().getGraphics());		
	}
	public int getItemTop(){return item.lastIndex;}
	public int getPosition(){ return item.scrollOffset;}
	public int getViewHeight(){return (item.visibleEnd-2);}
	protected int getRowCount()
	{
		int count = 0;
		if (item!=null)
			count = item.caretIndex;
		return count;		
	}
	public int getMaxPosition()
	{ 		
		// Largest scroll offset: for a caretIndex of 20 this gives 13.
		return (item.caretIndex-7);
	}
	public TreeItem getItem()
	{
		return item;
	}
	public int getHeight()
	{
		// Lays the bar out lazily if any of the three rectangles is missing.
		if ((upArrowRect==null)  
				|| (trackRect==null) || (downArrowRect==null))
			this.layoutBar();

		return (upArrowRect.height + trackRect.height +downArrowRect.height); 
	}

	/* 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent event) {}
	/* 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent event) {}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent event)
	{
		if (!this.isEnabled())
			return;
		// Only a drag that started on the thumb is passed on to mousePressed.
		if (event.getID()==MouseEvent.MOUSE_DRAGGED &&  thumbPressed)
		{
			mousePressed(event);

		}
	}
	/**
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent event)
	{
		if (OffscreenImageContainer.suppressPaint || 
				OffscreenImageContainer.modalPanelShown)
			return;

		// If mouse down has started here.
		if (thumbPressed)
		{
			int index =0;
			// Maps the pointer to a row: with trackRect.y 15 and rowHeight 10, y 47 gives
			// (47-15)/10-1 = 2; points above the first row give 0 and points past maxThumbY give
			// getMaxPosition().
			if ((trackRect.y+rowHeight) <= event.getY())
			{
				if (event.getY() > maxThumbY)
					index = getMaxPosition();
				else
					index =( event.getY() - trackRect.y)/rowHeight -1 ;
			}			
			item.scrollOffset = index;
			// The thumb follows the pointer, keeping the grab offset, clamped between the track
			// top and maxThumbY.
			thumbY =  event.getY() - dragStartOffset;

			if (thumbY < trackRect.y)
				thumbY = trackRect.y;
			else if (thumbY > maxThumbY)
				thumbY = maxThumbY;				
			item.getParent().paint(item.getParent().getGraphics());		
		}
		else if (upPressed)
		{
			// Dragging off a pressed arrow drops its pressed look without scrolling.
			if (!upArrowRect.contains(event.getX(),event.getY()))
			{
				upPressed = false;
				item.getParent().paint(item.getParent().getGraphics());		
			}
		}
		else if (downPressed)
		{
			if (!downArrowRect.contains(event.getX(),event.getY()))
			{
				downPressed = false;
				item.getParent().paint(item.getParent().getGraphics());		
			}
		}
	}
	/* 
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent event){}
	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent event) 
	{ 
		if (OffscreenImageContainer.suppressPaint || 
				OffscreenImageContainer.modalPanelShown)
			return;
		if (!this.isEnabled())
			return;

		// A thumb press records where on the thumb it was grabbed; arrow presses only set the
		// pressed image, and the scrolling itself happens in mouseClicked.
		if (thumbRect.contains(event.getX(),event.getY()))
		{
			thumbY = thumbRect.y;
			dragStartOffset = event.getY() -thumbY ;
			thumbPressed = true;
		}		
		else if (upArrowRect.contains(event.getX(),event.getY()))
		{
			upPressed = true;
			item.getParent().paint(item.getParent().getGraphics());		
		}
		else if (downArrowRect.contains(event.getX(),event.getY()))
		{
			downPressed = true;
			item.getParent().paint(item.getParent().getGraphics());		
		}
	}
	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent event)
	{
		if (OffscreenImageContainer.suppressPaint || 
				OffscreenImageContainer.modalPanelShown)
			return;
		if (!this.isEnabled())
			return;

		// Every click releases the arrows; a click that ends a thumb drag changes nothing further.
		upPressed = downPressed  = false;
		if (thumbPressed)
		{
			thumbPressed = false;
		}
		else if (upArrowRect.contains(event.getX(),event.getY()))
		{
			// Arrow clicks step one row and repaint only when the offset actually moves.
			if (item.scrollOffset>0)
			{
				item.scrollOffset--;
				item.getParent().paint(item.getParent().getGraphics());
			}
		}
		else if (downArrowRect.contains(event.getX(),event.getY()))
		{
			if (item.scrollOffset<getMaxPosition())
			{
				item.scrollOffset++;
				item.getParent().paint(item.getParent().getGraphics());
			}
		}
		else if (thumbRect.contains(event.getX(),event.getY()))
		{ }
		else if (trackRect.contains(event.getX(),event.getY()))
		{
			// A track click above the thumb scrolls up one row, anywhere else scrolls down one,
			// each kept within 0 and getMaxPosition().
			if (event.getY() < this.thumbRect.y)
			{
				if (item.scrollOffset>0)
				{
					item.scrollOffset--;
					item.getParent().paint(item.getParent().getGraphics());
				}				
			}
			else 
			{
				if (item.scrollOffset<getMaxPosition())
				{
					item.scrollOffset++;
					item.getParent().paint(item.getParent().getGraphics());
				}								
			}
		}
	}
	public void paint(Graphics graphics)
	{
		if (!layoutDone)
			layoutBar();	
		// The track image is drawn at the bar origin as background; arrow images are drawn over it
		// only while pressed.
		trackImage.draw(graphics,upArrowRect.x,upArrowRect.y);
		// Pixels per row, by integer division: a trackLength of 130 with a maximum of 13 gives 10.
		rowHeight = trackLength /getMaxPosition();
		// During a drag the thumb sits at the pointer; otherwise at rowHeight times the offset, or
		// at the track bottom (trackRect.y + trackLength, equal to maxThumbY) once the offset
		// reaches the maximum.
		if (thumbPressed)
			thumbRect = new Rectangle(upArrowRect.x,thumbY,thumbImage.getWidth(),thumbImage.getHeight());
		else
			thumbRect = new Rectangle(upArrowRect.x,trackRect.y + (item.scrollOffset<this.getMaxPosition()? rowHeight * item.scrollOffset : trackLength),thumbImage.getWidth(),thumbImage.getHeight());
		if (upPressed)
		{
			upArrowImage.draw(graphics,upArrowRect.x,upArrowRect.y);
		}
		if (downPressed)			
		{
			downArrowImage.draw(graphics,downArrowRect.x,downArrowRect.y);		
		}
		// Thumb drawn last so it lies above the track.
		thumbImage.draw(graphics,thumbRect.x,thumbRect.y);		

	}
	/**
	 * Lays out the arrows, the track and the thumb.
	 * Does nothing until all images have been loaded.
	 */
	public void layoutBar()
	{
		if (!(trackImage.isLoaded() && 
				downArrowImage.isLoaded() && thumbImage.isLoaded() &&
				upArrowImage.isLoaded()))
			return ;
		// The bar sits 5 pixels right of the holding bounds, lowered by yOffset.
		this.setLocation(bounds.x+bounds.width+5,bounds.y+yOffset);

		upArrowRect = new Rectangle(0,0,upArrowImage.getWidth(),upArrowImage.getHeight());
		// The down arrow sits at the bottom of the track image: with a 200-pixel track and
		// 15-pixel arrows, downArrowRect.y is 185, trackRect spans y 15 to 185, and a 40-pixel
		// thumb gives trackLength 130 and maxThumbY 145.
		int offset = trackImage.getHeight();
		offset -= downArrowImage.getHeight();
		downArrowRect = new Rectangle(0,offset,downArrowImage.getWidth(),downArrowImage.getHeight());
		trackRect = new Rectangle(upArrowRect.x,upArrowRect.y+upArrowRect.height,
		                          trackImage.getWidth(),(downArrowRect.y-(upArrowRect.y+upArrowRect.height)));
		trackLength = trackRect.height -thumbImage.getHeight();
		// The bar starts hidden and unpressed; layoutDone stops paint from laying it out again.
		this.setVisible(false);
		thumbPressed = false;
		maxThumbY = trackRect.y + (trackRect.height-thumbImage.getHeight());
		upPressed = downPressed = false;
		layoutDone = true;
		setSize(trackRect.width,downArrowRect.height+upArrowRect.height+trackRect.height);
	}
	/**
	 * @see java.awt.Component#setVisible(boolean)
	 */
	public void setVisible(boolean visible)
	{		
		super.setVisible(visible);
		// When the settings ask for it, showing the bar paints it at once.
		if (Settings.getInstance().isPaintOnShow())
		{
			if (visible)
				paint(this.getGraphics());
		}
	}	
	/**
	 * Loads the images for the scroll bar elements 
	 * PRE: none
	 * POST: the images have been loaded and are ready to be drawn
	 */
	protected void loadImages(int imageIndex)
	{
		MediaTracker tracker = ImageLoader.getMediaTracker();
		upArrowImage = ImageLoader.loadIndexedImageByFormat(3,12,tracker);
		downArrowImage = ImageLoader.loadIndexedImageByFormat(3,11,tracker);
		// Only the track image varies with imageIndex; waitForImages is called on the shared
		// tracker after all four requests are queued.
		trackImage = 	ImageLoader.loadIndexedImageByFormat(3,imageIndex,tracker);
		thumbImage = ImageLoader.loadIndexedImageByFormat(3,8,tracker);
		ImageLoader.waitForImages(tracker);
	}
	/**
	 * The constructor 
	 * 
	 * @param item - The itemview using this scrollbar
	 * @param bounds - The holding component bounds
	 * @param yOff - The space at the top of the holding component for some text
	 * @param imageIndex - The index of the track image
	 */
	public TreeScrollBar(TreeItem item,Rectangle bounds,int yOff,int imageIndex)
	{
		this.item = item;
		loadImages(imageIndex);
		this.bounds = bounds;
		yOffset = yOff;
		// The bar listens to its own mouse and motion events.
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
	}
}
