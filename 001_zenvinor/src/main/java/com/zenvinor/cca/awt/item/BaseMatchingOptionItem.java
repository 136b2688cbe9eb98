package com.zenvinor.cca.awt.item;

import com.zenvinor.cca.awt.DragManager;

import java.awt.event.InputEvent;

/**
 * An option of a drag and drop matching page, which the learner drags onto a target
 * (BaseMatchingTargetItem). Its index attribute numbers it among the options.
 */
public class BaseMatchingOptionItem extends DragDropItem {

	/**
	 * The target the option is matched to; null while it is on none.
	 */
	protected BaseMatchingTargetItem matchedTarget = null;

	public int getItemType() {
		return 4;
	}

	public PageItemAwt getMatchedItem() {
		return matchedTarget;
	}

	public int getOptionIndex() {
		return getAttributes().getInt("index");
	}

	/**
	 * Whether the option can't be picked up: it is disabled, or on a locked target.
	 */
	public boolean isPickupBlocked() {
		return !isEnabled() || (matchedTarget != null && matchedTarget.locked);
	}

	public void onPickup(InputEvent e) {
		if(!isPickupBlocked()) {
			DragManager.getInstance().startDrag(this);
		}
	}

	/**
	 * Takes the option off the target.
	 */
	protected void unlink(BaseMatchingTargetItem target, BaseMatchingOptionItem option) {
		target.matchedOptions.remove(new Integer(option.getOptionIndex()));
		if(target.selectedIndex == option.getOptionIndex()) {
			target.selectedIndex = -1;
		}
		option.matchedTarget = null;
		target.repaint();
		option.repaint();
	}

	public void freePageResources() {
		super.freePageResources();
		matchedTarget = null;
	}
}
