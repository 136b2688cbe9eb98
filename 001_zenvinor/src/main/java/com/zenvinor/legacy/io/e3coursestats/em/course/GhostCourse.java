package com.zenvinor.legacy.io.e3coursestats.em.course;

import com.zenvinor.legacy.io.e3coursestats.em.topic.Topic;
import com.zenvinor.legacy.io.e3coursestats.em.topic.TopicInfo;
import com.zenvinor.shared.util.Logger;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Course Operations
 * 
 * <p>
 * Navigation over a flat list of topics read from a CourseReader. The topics
 * are kept in reading order and are also indexed by their id.
 * 
 * <p>
 * Map topics and interface topics are containers; they are left out when the
 * children of a topic are counted or listed. Hidden topics are skipped when
 * offsets are resolved.
 */
public class GhostCourse extends RefCounted implements Course 
{
    private String sourceName;
    private String sourceRef;
    private String title;
    private String code;
    private int itemCount;
    /**
     * Topics with a null id are kept only in items; a second topic with the same id replaces the
     * first here.
     */
    private Hashtable itemsByName;
    /**
     * Filled only by the constructor, so indexes cached on topics stay valid for the life of the
     * course.
     */
    private Vector items = null;

    /**
     * Move the position to the parent of the topic at the position.
     * @param pbDest  Position to adjust
     * @return the parent topic
     */
    public TopicInfo moveToParent(Position pbDest)
    {
        Topic topic = getItem(pbDest.getValue());
        Topic retval = topic.getParent();
        // indexOfItem uses the index cached on the parent, searching items only when none is cached.
        pbDest.setValue(indexOfItem(retval));
        
        return(retval);
    }      
	
    /**
     * Move the position forward to the next item.
     * @param pbCurrent position to adjust
     * @return the next item
     */
    public TopicInfo moveToNext(Position pbCurrent)
    {
        Topic topic = findNextItem(pbCurrent);
        // findNextItem may return a return target rather than the following item, so the index is
        // looked up from the topic.
        pbCurrent.setValue(indexOfItem(topic));
        return(topic);
    }
	
    /**
     * Return to caller the depth of the topic at the specified position.
     * @param pbDest the position
     * @return the depth
     */
    public int getLevel(Position pbDest)
    {
        Topic topic = getItem(pbDest.getValue());
        return(topic.getReflectedDepth());
    }
    
    /**
     * Count the hidden topics within a distance after the start, up to the next
     * topic on the same level. Hidden, map and interface topics extend the range.
     * @param pbStart the position on spine to base the operation on
     * @param distance the distance
     * @return the number of skipped hidden topics
     */
    public int countSkipped(Position pbStart, int distance)
    {
        int count = 0;
        Topic start = getItem(pbStart.getValue());
        Topic last = findNextSameLevel(pbStart);
        // The range ends at the next topic on the same level, or at itemCount when there is none.
        int last_pos = (null != last) ? indexOfItem(last) : itemCount; 
        int start_pos = indexOfItem(start);  
        // Each hidden, map or interface item pushes the end out by one, so the distance counts
        // only the other items. Example: start 2, distance 3 gives 5; a hidden item at 3 makes it
        // 6.
        int sum = start_pos + distance;
        Topic current;
        
        while (start_pos < sum && start_pos < last_pos)
        {
            try 
            { 
                // getItem returns null past the end, and the call on it ends the scan through the
                // catch.
                current = getItem(start_pos++);
            
                if (true == current.isHidden())
                {
                    ++ count;
                    ++ sum;
                }                
                if (true == (current.isMapTopic() || current.isInterfaceTopic()))
                {
                    ++ sum;
                }
            }
            catch (NullPointerException npe)
            { 
                // end of iterator spanned
                return(count);
            }
        }
            
        return(count);
    }

    /**
     * Return the name of the topic at a distance from the specified location.
     * @param pbSpineIndex Position on spine
     * @param distance Distance from that location to resolve an item for.
     * @return the name of the resolved item
     */
    public String titleAt(Position pbSpineIndex, int distance)
    {
        TopicInfo reference = seekRelative(pbSpineIndex, distance);
        return(reference.getName());
    }
		
    /**
     * Get the name of the Topic at the specified sequential location
     * @param index the location
     * @return the name
     */
    public String titleAtIndex(int index)
    {
        Topic topic = getItem(index);
        return(topic.getName());
    }

    /**
     * Return the course code
     * @return the code
     */
    public String getCodeKey()
    {
        return(code);
    }

    /**
     * Return the distance from the source to the next topic on the same level,
     * or 0 if the following item has the same depth as the source.
     * @param pbSource the position
     */
    public int getSpanToNext(Position pbSource)
    {
        Topic source = getItem(pbSource.getValue());
        // Null at the last item, which also takes the span branch.
        Topic next = getItem(pbSource.getValue() + 1);
        int advanceMore = 0;

        if (null == next || source.getReflectedDepth() != next.getReflectedDepth())
        {
            // Example: source at 4 with depth 1, next item at depth 2, next same-level topic at 9
            // gives 5.
            Topic nextSame = findNextSameLevel(pbSource);
            advanceMore = ((null != nextSame) ? indexOfItem(nextSame) : itemCount) - indexOfItem(source); 
        }
        return(advanceMore);
    }

    /**
     * Return the ids of the items between the supplied position and the next
     * topic on the same level, leaving out map and interface topics.
     * @param pbPosition the position
     * @return the ids
     */
    public String[] getChildTitles(Position pbPosition)
    {       
        Topic topic = getItem(pbPosition.getValue());
        // Sized by countChildren, which must use the same range and filter as the loop below, or
        // the stores overrun or leave null slots.
        String titles [] = new String [countChildren(pbPosition)];
        Topic next = findNextSameLevel(pbPosition);
        int last = (null != next) ? indexOfItem(next) : itemCount; 
        int start = indexOfItem(topic) + 1;
        int next_that_qualifies = 0;
        Topic current;

        while (start < last)
        {
            current = (Topic) getItem(start++);
            
            if (true == (current.isInterfaceTopic() || current.isMapTopic()))
            {
                continue;
            }
            // Stores ids, not names.
            titles [next_that_qualifies ++] = current.getId();
        }
        
        return(titles);
    }
    
	/**
	 * Called by getChildTitles(). Counts the items between the position and the next
	 * topic on the same level, not counting interfaces or map topics.
	 * @param pbPosition the reference position
	 * @return the qualifying number of children
	 */
    private int countChildren(Position pbPosition)
    {
        int childCount = 0;
        Topic topic = getItem(pbPosition.getValue());
        String topicid = topic.getId();
        Topic next = findNextSameLevel(pbPosition);
        int last = (null != next) ? indexOfItem(next) : itemCount; 
        int start = indexOfItem(topic) + 1;
        Topic current;

        // Unlike getCachedItemCount, hidden topics are counted here.
        while (start < last)
        {
            current = (Topic) getItem(start++);
            if (true == (current.isInterfaceTopic() || current.isMapTopic()))
            {
                continue;
            }
            ++ childCount;
        }
 
        return(childCount);
    }
    
    /**
     * Return the number of visible children that are not map or interface topics.
     * The count is computed once and stored on the topic.
     * @param pbPosition the position of the topic
     * @return the descendent count
     */
    public int getCachedItemCount(Position pbPosition)
    {        
        Topic topic = getItem(pbPosition.getValue());
        String topicid = topic.getId();
        int level = topic.getLevel();

        // A level of -1 means no count is stored yet; the level field is reused to hold the count.
        if (-1 == level)
        {
            Topic next = findNextSameLevel(pbPosition);
            int last = (null != next) ? indexOfItem(next) : itemCount; 
            int start = indexOfItem(topic) + 1;
            Topic current;

            // level now serves as the counter, starting at 0.
            for (level = 0; start < last; )
            {
                current = (Topic) getItem(start++);
                if (true == current.isHidden())
                {
                    continue;
                }
                if (true == (current.isInterfaceTopic() || current.isMapTopic()))
                {
                    continue;
                }
                ++ level;
            }
            // Later calls return this stored value without scanning again.
            topic.setLevel(level);
        }

        return(level);
    }

	/**
	 * Return the number of items in the course.
	 * @return the item count
	 */
	public int getItemCount()
	{
		return(itemCount);	
	}

	//=======================  Navigation Contract ===========================

	/**
     * Seek by offset, then move forward until a topic with a location is found.
     * @param pbSource the position to adjust
     * @param index the offset
     * @return the resolved topic
     */
    public TopicInfo seekForward(Position pbSource, int index)
    {
        TopicInfo retval = seekOffset(pbSource, index);
        retval.getId();
        
        // findNextTopic also moves the position, so each pass starts from the last topic found.
        while (false == retval.hasLocation())
        {
            int before = pbSource.getValue();
            retval = findNextTopic(pbSource);
            retval.getId();
            if (before == pbSource.getValue())
            {
                break;
            }
        }
        
        return(retval);
    }

	/**
	 * Return the topic at the index, or if it has no location, move forward
	 * from the position until a topic with a location is found.
	 * @param pbPosition the position used when searching forward
	 * @param index the index of the topic
	 * @return the resolved topic
	 */
    public TopicInfo seekFromIndex(Position pbPosition, int index)
    {
        // The index is absolute; the forward search starts from the position, which is not set to
        // this index first.
        Topic retval = getItem(index);        
        retval.getId();
        
        while (false == retval.hasLocation())
        {
            int before = pbPosition.getValue();
            retval = findNextTopic(pbPosition);
            if (before == pbPosition.getValue())
            {
                break;
            }
        }

        return(retval);
    }
    
    /**
     * Move the position to the topic with the supplied id.
     * @param pbDest the position to adjust
     * @param topicName the id of the topic
     * @return the topic
     */
    public TopicInfo seekByName(Position pbDest, String topicName)
    {
        Topic retval = getItemByName(topicName);
        if (null == retval)
        {
            return(null);
        }
        String localname = retval.getId();
        
        // An unknown id gives null from getItemByName, which is returned above without moving the
        // position.
        pbDest.setValue(indexOfItem(retval));
        
        return(retval);
    }
    
    /**
     * Move the position by an offset. If bLaunch is set, hidden topics are
     * not skipped.
     * @param pbDest the position to adjust
     * @param index the offset
     * @param bLaunch true to leave hidden topics uncounted
     * @return the destination topic
     */
    public TopicInfo seekByIndex(Position pbDest, int index, boolean bLaunch)
    {        
        Topic retval = (Topic) computeOffsetTarget(pbDest, index, bLaunch);
        pbDest.setValue(indexOfItem(retval));
        return(retval);
    }

    /**
     * Move the position by an offset, skipping hidden topics.
     * @param pbDest the position to adjust
     * @param index the offset
     * @return destination topic
     */
    public TopicInfo seekOffset(Position pbDest, int index)
    {
        Topic retval = (Topic) seekRelative(pbDest, index);
        pbDest.setValue(indexOfItem(retval));
        return(retval); 
    }

    /**
	 * Resolve the item at an offset from the position without moving it.
	 * An offset of 0 walks from the nearest interface ancestor forward to the
	 * next map topic, stopping at the current topic. Other offsets count from the
	 * topic itself if it is a map or interface topic, else from its parent.
	 * @param pbSource the position to offset from
	 * @param index the offset
	 * @param bLaunch true to leave hidden topics uncounted
	 * @return destination topic, or null if there is no topic at the position
	 */
    public TopicInfo computeOffsetTarget(Position pbSource, int index, boolean bLaunch)
    {
        Topic current = getItem(pbSource.getValue());        
        Topic parent = current;
        TopicInfo retval;
        Position positionBase = new Position(pbSource);

        // getItem returns null for a position out of range.
        if (null == current)
        {
            return(null);
        }

        // A map topic with offset 0 is its own target.
        if (true == current.isMapTopic() && 0 == index)
        {
            return (current);
        }
        
        if (0 == index)
        {
            parent = current.getParent();
            // Climb to the nearest interface ancestor.
            while (null != parent &&  false == parent.isInterfaceTopic())
            {
                parent = parent.getParent();
            }

            // No interface ancestor: stay on the current topic
            if (null == parent)
            {
                return(current);
            }
            
            // Scan forward from the interface ancestor to its first map topic, stopping early if
            // the current topic comes first.
            Position another = new Position(indexOfItem(parent));
            
            while (null != parent && false == parent.isMapTopic())
            {
                parent = getItem(another.getValue() + 1);
                another.setValue(another.getValue() + 1);
                if (parent.equals(current))
                {
                    break;
                }                    
            }
            retval = parent;
        }
        else
        {
            // Hidden items inside the range are added so the offset counts only visible items;
            // with bLaunch it stays 0.
            int quantumOffset = 0;
            
            // Containers count from themselves, other topics from their parent
            if (true == current.isInterfaceTopic() || true == current.isMapTopic())
            {
                try
                {
                    // indexOfItem caches the index, so getCourse gives the container's position.
                    indexOfItem(current);
                    Position parentBase = current.getCourse();
                    if (true == bLaunch)
                    {
                        quantumOffset = 0;
                    }
                    else
                    {
                        quantumOffset = countSkipped(parentBase, index);
                    }
                }
                catch (NullPointerException npe)
                {
                    quantumOffset = 0;
                }

                // Example: container at 10, item 11 a map topic, offset 2, one hidden item gives
                // 10 + 2 + 1 + 1 = 14.
                if (true == getItem(indexOfItem(current) + 1).isMapTopic())
                {
                    // One extra to pass the Map topic
                    retval = (TopicInfo) getItem(indexOfItem(current) + index + 1 + quantumOffset);
                }
                else
                {
                    retval = (TopicInfo) getItem(indexOfItem(current) + index + quantumOffset);
                }
            }
            else
            {
                try
                {
                    // With no parent, parent stays null after the catch and indexOfItem gives 0,
                    // so the offset counts from the first item.
                    parent = current.getParent();
                    indexOfItem(parent);
                    Position parentBase = parent.getCourse();
                    if (true == bLaunch)
                    {
                        quantumOffset = 0;
                    }
                    else
                    {
                        quantumOffset = countSkipped(parentBase, index);
                    }
                }
                catch (NullPointerException e)
                {
                    quantumOffset = 0;
                }

                if (true == getItem(indexOfItem(parent) + 1).isMapTopic())
                {
                    // One extra to pass the Map topic
                    retval = (TopicInfo) getItem(indexOfItem(parent) + index + 1 + quantumOffset);
                }
                else
                {
                    retval = (TopicInfo) getItem(indexOfItem(parent) + index + quantumOffset);
                }
            }
        }

        return(retval);       
    }

    /**
	 * Resolve the item at an offset from the position, skipping hidden topics.
	 * @param position the position
	 * @param distance the offset
	 */
	public TopicInfo seekRelative(Position position, int distance) 
    {
		// false means hidden topics are counted and passed over.
		return(computeOffsetTarget(position, distance, false));
	}

    /**
     * Move the position to the specified index.
     * @param position the position object to adjust
     * @param destIndex the location to which we propose to navigate
     * @return the item at that index
     */
    public TopicInfo jumpTo(Position position, int destIndex)
    {
        // No range check; an index out of range still moves the position and returns null.
        position.setValue(destIndex);
        return(getItem(destIndex));
    }
	
    /**
     * Move to the next topic if there are items before the next topic on the
     * same level.
     * @param pbSource position of the reference topic
     * @return the next topic, or null
     */
    public TopicInfo advanceIfMore(Position pbSource)
    {
        // A span of 0 means the next item is a sibling, so the position is left as it was.
        return(((getSpanToNext(pbSource)) > 0) ? findNextTopic(pbSource) : null); 
    }

    /**
     * Return the item at the position.
     * @param pbSource the position
     * @return the item or null
     */
    public TopicInfo current(Position pbSource)
    {
		return((TopicInfo) getItem(pbSource.getValue()));
	}
        
	/**
	 * Move the position to the return target of the current topic.
	 * @param pbSource reference location
	 * @return the return target
	 */
    public TopicInfo getLastChildTopic(Position pbSource)
    {
        return((TopicInfo) findLastChild(pbSource));
    }

    /**
     * Move the position to the previous topic at the same level.
     * @param pbSource the position to search from
     */
    public TopicInfo getPreviousSibling(Position pbSource)
    {
        return((TopicInfo) findPreviousSibling(pbSource));
    }

    /**
	 * Move the position to the next topic at the same level.
	 * @param pbSource the location to search from
	 */
    public TopicInfo getNextSibling(Position pbSource)
    {
        return((TopicInfo) findNextSibling(pbSource));
    }

	/**
	 * Move the position back to the previous topic with a location.
	 * @param pbSource reference location
	 */
    public TopicInfo getPreviousTopic(Position pbSource) 
    {
        return((TopicInfo) findPreviousTopic(pbSource));
    }

    /**
     * Move the position forward to the next topic with a location.
     * @param pbSource the reference position
     * @return the next topic
     */
	 public TopicInfo getNextTopic(Position pbSource) 
    {
		return((TopicInfo) findNextTopic(pbSource));
	}

    /**
	 * Move the position forward to the next topic with a location.
	 * @param pbSource reference location
     * @param skipReturn true to not jump to the return target at the end
	 */
    public TopicInfo getNextMatch(Position pbSource, boolean skipReturn) 
    {
        return((TopicInfo) findNextMatch(pbSource, skipReturn));
    }
    
	/**
	 * Move the position forward to the next item.
	 * @param pbSource the position to start at
	 * @return the next item
	 */
	 public Topic advanceToNextItem(Position pbSource) 
    {
		Topic topic = findNextItem(pbSource);
		pbSource.setValue(indexOfItem(topic));
		return(topic);
	}

	//=======================  Frame Type Query ===========================

	public boolean isAtBeginning(Position pbSource) 
    {
        int ndx = pbSource.getValue();
        int gsi = 0;
        Topic current = getItem(pbSource.getValue());
        Topic prev = null;
        
        try
        {
            // At index 0 elementAt(-1) throws ArrayIndexOutOfBoundsException, hence the fallback;
            // the result depends only on the index.
            prev = (Topic) items.elementAt(ndx - 1);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            prev = (Topic) items.elementAt(gsi);
        }
        return (ndx <= gsi);
    }

    /**
     * Check if the previous item is less deep than this one, or this is the first item.
     */
    public boolean isFirstAtLevel(Position pbSource) 
    {
        int ndx = pbSource.getValue();
        int gsi = 0;
        Topic current = getItem(pbSource.getValue());
        Topic prev = null;
        try
        {
            // At index 0 the previous item falls back to item 0, so the depth test compares it
            // with itself.
            prev = (Topic) items.elementAt(ndx - 1);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            prev = (Topic) items.elementAt(gsi);
        }
        return(prev.getReflectedDepth() < current.getReflectedDepth() || (ndx <= gsi));
    }

    /**
     * Check if the next item is a map topic, or this is the last item or past it.
     */
    public boolean isLastOfCourse(Position pbSource) 
    {
        int ndx = pbSource.getValue();
        int gsi = 0;
        Topic current = getItem(pbSource.getValue());
        Topic next = null;
        try
        {
            // Past the last index the next item falls back to the last item.
            next = (Topic) items.elementAt(ndx + 1);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            next= (Topic) items.elementAt(itemCount - 1);
        }
        return (next.isMapTopic() || (ndx >= itemCount - 1));
    } 
    
    /**
     * Check if the next item is less deep than this one, or this is the last item or past it.
     */
    public boolean isLastAtLevel(Position pbSource) 
    {
        int ndx = pbSource.getValue();
        int gsi = itemCount - 1; // last item
        Topic current = getItem(pbSource.getValue());
        Topic next = null;
        try
        {
            next = (Topic) items.elementAt(ndx + 1);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            next= (Topic) items.elementAt(gsi);
        }
        return ((ndx >= gsi) || next.getReflectedDepth() < current.getReflectedDepth());
    }
    
	public boolean isAtStart(Position pbSource) 
    {
        return(pbSource.getValue() <= 0);
    }
    
    public boolean isAtEnd(Position pbSource) 
    {
        // itemCount is one past the last index, so a position equal to it counts as at the end.
        return(pbSource.getValue() >= itemCount);	
    }
    
	// Get the title 	
	public String getTitle()
	{
	    return(title);
	}
	
    // Get the course code 	
	public String getCourseCode()
	{
	    return(code);
	}

	/**
	 * Return the topic with the supplied id.
	 * @param itemName the id of the topic
	 * @return the topic, or null
     */
    public Topic getItemByName(String itemName)
    {
        Topic item = null;

        try
        {
            // Hashtable.get throws NullPointerException on a null key, which is turned into null
            // here.
            item = (Topic) itemsByName.get(itemName);
        }
        catch (NullPointerException e)
        {
            item = null;
        }
        
		return(item);
    }

    /**
	 * Return the item at the supplied index.
	 * @param index the position of the target topic on the spine
	 * @return the target Topic, or null if the index is out of range
	 */
	public Topic getItem(int index) 
    {
        Topic retval = null;

        try
        {
            // elementAt throws ArrayIndexOutOfBoundsException for an index below 0 or at or past
            // the size, giving null.
            retval = (Topic) items.elementAt(index);
			String id = retval.getId();
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            retval = null;
        }

        return(retval);
	}

    /**
	 * Move the position to the return target of the current topic.
     * @param pbSource the position of the reference topic
     * @return the return target
	 */
	private Topic findLastChild(Position pbSource)
    {
		Topic current = getItem(pbSource.getValue());
        // The position follows to the index of the return target.
        Topic item = (Topic) current.getReturnTarget();
        pbSource.setValue(indexOfItem(item));
        return(item);
    }
    
    /**
	 * Move the position to the previous topic at the same level.
	 * @param pbSource the position of the reference topic
	 * @return the target Topic
	 */
	private  Topic findPreviousSibling(Position pbSource)
    {
        Topic previousSibling = findPreviousSameLevel(pbSource);
        pbSource.setValue(indexOfItem(previousSibling));
        return(previousSibling);
    }

    /**
	 * Search back from the parent for a topic with the parent's depth.
	 * @param pbSource the position of the reference topic
	 * @return the target Topic
     */
	private Topic findPreviousSameLevel(Position pbSource)
    {
        Topic current = getItem(pbSource.getValue());
        int level = 0;
        
        try
        {
            // The target depth is the parent's depth, or 0 when there is no topic or no parent.
            Topic relatedTopic = current.getParent();
            level = relatedTopic.getReflectedDepth();
        }
        catch (NullPointerException npe)
        {
            level = 0;
        }
        
        int index = -1;
        try
        {
            // indexOfItem(null) gives 0 with no exception, so with no parent the index becomes -1
            // and the result is null.
            index = indexOfItem(current.getParent());
            -- index;
        }
        catch (NullPointerException npe2)
        {
            index = indexOfItem(current);
            -- index;
        }
        
        // Stops at index 0 without testing it, so item 0 is returned when no earlier match exists.
        while (0 < index && level != getItem(index).getReflectedDepth())
        {
            -- index;
        }
        
        return(getItem(index));    
    }
    
    /**
	 * Move the position to the next topic at the same level.
	 * @param pbSource the position of the reference topic
	 * @return the next sibling Topic
	 */
	private Topic findNextSibling(Position pbSource)
    {
        Topic nextSibling = findNextSameLevel(pbSource);
        pbSource.setValue(indexOfItem(nextSibling));
        return(nextSibling);
    }

    /**
	 * Search forward for the first item that is not deeper than the level
	 * of the reference topic's children or siblings.
	 * @param pbSource the position of the reference topic
	 * @return the target Topic, or null at the end
	 */
	private Topic findNextSameLevel(Position pbSource)
    {
        Topic current = getItem(pbSource.getValue());
        int level = 0;
        
        try
        {
            // Example: topic at 3 with depth 2 and item 4 at depth 3 gives level 2; items at depth
            // 3 are passed over.
            Topic relatedTopic = getItem(pbSource.getValue() + 1);
            if (relatedTopic.getReflectedDepth() > current.getReflectedDepth())
            {
                // The next item is a child: stop at this topic's depth
                level = current.getReflectedDepth();
            }
            else
            {
                // Otherwise stop at the parent's depth
                level = current.getParent().getReflectedDepth();
            }
        }
        catch (NullPointerException npe)
        {
            // No next item or no parent
            level = 0;
        }
        
        int index = pbSource.getValue() + 1;
        // Stops at the first item no deeper than level; reaching itemCount makes getItem return
        // null.
        while (index < itemCount && level < getItem(index).getReflectedDepth())
        {
            ++ index;
        }

        return(getItem(index));    
    }

    /**
     * Move the position back to the previous topic with a location. From an
     * assessment topic, only the previous item is taken.
     * @param pbSource the position of the reference topic on the spine
     * @return the target Topic
     */
    public Topic findPreviousTopic(Position pbSource) 
    {
		TopicInfo currentTopic = (TopicInfo) current(pbSource);
		Topic previous = null;

		// From an assessment topic the previous item is taken even without a location.
		if (false == currentTopic.getId().startsWith("assessment"))
		{
			previous = findPreviousItem(pbSource);
	
			while (false == previous.hasLocation() && 
				pbSource.getValue() > 0)
			{
				// Steps back one item per pass and never below 0.
				pbSource.setValue(pbSource.getValue() - 1);
				previous = findPreviousItem(pbSource);
			}
		}
		else
		{
			previous = findPreviousItem(pbSource);
        }
        
        pbSource.setValue(indexOfItem(previous));
		return(previous);
	}
		
    /**
     * Return the previous item. At the beginning, a topic with a return
     * target gives that target.
	 * @param pbSource the position of the reference topic on the spine
	 * @return the target Topic
	 */
	private  Topic findPreviousItem(Position pbSource) 
    {
        Topic current = getItem(pbSource.getValue());
		Topic retval = null;
        
        try
        {
            retval = (Topic) items.elementAt(pbSource.getValue() - 1);
            if (true == isAtBeginning(pbSource) &&
                true == current.hasReturnToParent())
            {
                retval = (Topic) current.getReturnTarget();
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Use the beginning of the array
            retval = (Topic) items.elementAt(0);
        }
		return(retval);
	}
		
	/**
	 * Return the next item. At the end of the course, a topic with a return
	 * target gives that target.
	 * @param pbSource the position to start the search at
	 * @return the target Topic
	 */
    private Topic findNextItem(Position pbSource)
    {
        Topic current = getItem(pbSource.getValue());
        Topic retval = null;
        
        try
        {
            retval = (Topic) items.elementAt(pbSource.getValue() + 1);
            
            // At the end of the course, a topic that returns to its parent yields its return
            // target.
            if (true == isLastOfCourse(pbSource) &&
                true == current.hasReturnToParent())
            {
                retval = (Topic) current.getReturnTarget();
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Use the end of the array
            retval = (Topic) items.elementAt(itemCount - 1);
        }
		return(retval);
    }   

    /**
	 * Move forward until a topic with a location is found or the same id
	 * comes up twice.
	 * @param pbSource the position of the reference topic on the spine
	 * @param skipReturn true to not jump to the return target at the end
     * @return the target Topic
     */
    private Topic findNextMatch(Position pbSource, boolean skipReturn)
    {
        Topic retval = peekNextItem(pbSource, skipReturn);
		String lastId = "";

		// Past the end peekNextItem keeps returning the last item; the repeated id then ends the
		// loop instead of looping forever.
		while(false == retval.hasLocation() && false == (retval.getId()).equals(lastId))
		{
			lastId = retval.getId();
			pbSource.setValue(pbSource.getValue() + 1);
			retval = peekNextItem(pbSource, skipReturn);
		} 
		
		// The result may be a return target, so the position is set from its index, not from the
		// loop counter.
		pbSource.setValue(indexOfItem(retval));
		return(retval);
	}
	
    /**
	 * Move forward until a topic with a location is found or the same id
	 * comes up twice.
	 * @param pbSource the position of the reference topic on the spine
     * @return the target Topic
     */
    private Topic findNextTopic(Position pbSource)
    {
        Topic retval = findNextItem(pbSource);
		String lastId = "";
		
		while(false == retval.hasLocation() && false == (retval.getId()).equals(lastId))
		{
			lastId = retval.getId();
			pbSource.setValue(pbSource.getValue() + 1);
			retval = findNextItem(pbSource);
		} 
		
		pbSource.setValue(indexOfItem(retval));
		return(retval);
	}

    /**
	 * Return the next item without moving the position. Unless skipReturn is
	 * set, a topic with a return target gives that target at the end of the course.
	 * @param pbSource the position of the reference topic on the spine
	 * @param skipReturn true to not jump to the return target
	 * @return the target Topic
	 */
	public Topic peekNextItem(Position pbSource, boolean skipReturn)
    {
        Topic current = getItem(pbSource.getValue());
        Topic retval = null;
        
        try
        {
            retval = (Topic) items.elementAt(pbSource.getValue() + 1);
            // Only reads ahead; the position is not changed.
            boolean atEnd = isLastOfCourse(pbSource);
            
            if (false == skipReturn && true == atEnd &&
                true == current.hasReturnToParent())
            {
                retval = (Topic) current.getReturnTarget();
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // Use the end of the array
            retval = (Topic) items.elementAt(itemCount - 1);
        }
        
		return(retval);
    }
	
    /**
     * Return the index of a topic, caching it on the topic.
     * @param b the course entity
     * @return the index, or 0 for null
	 */
	private int indexOfItem(Topic b) 
    {
        if (null == b)
        {
            // A null topic maps to the first item.
            return(0);
        }
        
        // The index is cached on the topic; only the first call does a linear search of items.
        Position pbIndexBase = b.getCourse();
        if (null == pbIndexBase)
        {
            pbIndexBase = new Position();
            pbIndexBase.setValue(items.indexOf(b));
            b.setCourse(pbIndexBase);
        }
        
        return(pbIndexBase.getValue());
	}

	/**
     * Read the code, title and all topics from the supplied reader.
     * Topics are stored in reading order and by id.
     * @param reader Course reader to use
     */
    public GhostCourse(CourseReader reader)
    {
        items = new Vector();        
        itemsByName = new Hashtable();
        this.sourceRef = sourceRef;
		code = reader.readCode();
        title = reader.readTitle();

		// Reads until the reader reports no more topics.
		while(reader.hasMoreTopics())
        {            
            try
            {         
                Topic newTopic = (Topic) reader.readNextTopic();
                items.addElement(newTopic);
                if (null != newTopic.getId())
                {	
					itemsByName.put(newTopic.getId(), newTopic);
                }                
                // Counts only topics whose id could be read, so it indexes the end of the filled
                // list.
                ++ itemCount;
            }
            catch (NullPointerException npe)
            {
                // Reading stops at the first NullPointerException; topics read so far are kept.
                Logger.log(20,"ERROR -- Error reading in GhostCourse: " + npe.toString());
				return;
            }
        }
        return;
    }

    /**
     * Unused
     */
    private GhostCourse()
    {
        this.itemsByName = null;
        itemCount = 0;
        code = null;
        title = null;
        sourceRef = null;
        sourceName = null; 
        return;
    }
}
