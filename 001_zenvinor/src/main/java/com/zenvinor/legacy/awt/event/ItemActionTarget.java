/*
 * Declares a target for item operations: reset, undo, dirty marking, selection, enable and check
 * state, showing, refreshing, hiding and locking content, position and width, and per-index
 * highlighting, audio, reveal and limit; no behavior is given here.
 */
package com.zenvinor.legacy.awt.event;

public interface ItemActionTarget
{

	public abstract void reset();

	public abstract void undo();

	public abstract void markDirty();

	public abstract void clearSelection();

	public abstract void setEnabledState(boolean flag);

	public abstract void setIndex(int i);

	public abstract void setChecked(boolean flag);

	public abstract void show();

	public abstract void refresh();

	public abstract void clearGroup();

	public abstract void hideContent();

	public abstract void lockContent();

	public abstract void activateItem(int i);

	public abstract void jumpBack();

	public abstract void setPosition(int i, int j);

	public abstract void highlightText(int i);

	public abstract void clearHighlight(int i);

	public abstract void useItemAudio(int i);

	public abstract void setWidth(int i);

	public abstract void hideItem(int i);

	public abstract void selectItem(int i);

	public abstract void revealItem(int i);

	public abstract void setLimit(int i);
}
