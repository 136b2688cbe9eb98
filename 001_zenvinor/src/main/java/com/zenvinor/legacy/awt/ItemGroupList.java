package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.FadeScheduler;
import com.zenvinor.shared.awt.FadeableItem;

/**
 * Marks items that repeat the first item's text as fading.
 */
class ItemGroupList extends FadeScheduler
{

	/**
	 *  adds an item to the group
	 */
	public void add(FadeableItem item)
	{

		FadingTextItem lastItem = null;

		// get the first stored item if there is one
		if (items.size() != 0)
		{
			lastItem = (FadingTextItem) items.firstElement();
		}

		// Set the fading flag
		FadingTextItem newItem = (FadingTextItem) item;
		if (lastItem != null)
		{
			// On a match, both the first item and the new one fade. Otherwise only the new item is
			// cleared, and the first item's flag stays as it was.
			if (lastItem.getDisplayText().equals(newItem.getDisplayText()))
			{
				lastItem.setFading(true);
				newItem.setFading(true);
			}
			else
			{
				newItem.setFading(false);
			}
		}
		else
		{
			newItem.setFading(false);
		}

		// let the super call do its job
		super.add(item);
	}

	public ItemGroupList()
	{
	}

}
