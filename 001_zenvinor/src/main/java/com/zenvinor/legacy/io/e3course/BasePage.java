/*
 * Base page whose defaults return null for hotspots, grid and controls, 0 for every offset and the
 * fixed type 7, and whose readFrom and restoreState do nothing. Subclasses override these
 * defaults; this class holds only a completion flag, a page id and a topic bookmark.
 */
package com.zenvinor.legacy.io.e3course;

import com.zenvinor.legacy.awt.assess.ItemGroup;
import com.zenvinor.legacy.io.course.Bookmark;
import com.zenvinor.legacy.io.serialize.SerializeDataInputStream;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Vector;

public class BasePage extends Page
{			
	protected	int    flags = 0;
	protected	String pageId;
	protected	Bookmark	topic;
	public 		boolean	complete;

	public void markComplete()
	{
		complete = true;
	}

	public int getOffset (int direction)
	{
		return 0;
	}

	public void setTopic (Bookmark topic)
	{
		this.topic=topic;
	}
	
	public Rectangle[] getHotspots(ItemGroup ig, int id)
	{
		return null;
	}
	
	public Rectangle[][] getHotspotGrid()
	{
		return null;
	}
	
	public ItemGroup[] getControls()
	{
		return null;
	}
	
	public void readFrom( SerializeDataInputStream sdIn ) throws IOException
	{
	}
	
	public Bookmark getTopic ()
	{
		return topic;
	}
	
	public byte getPageType()
	{
	  return 7;
	}
	
	public void restoreState( Vector state )
	{
	}


	public BasePage()
	{
		complete = false;
		// A new page starts incomplete with pageId "1"; markComplete sets complete to true, and
		// nothing here resets it.
		pageId = "1";
	}
}
