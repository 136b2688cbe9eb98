/*
 * Callback for a change to a boolean value, which arrives with an int.
 */
package com.zenvinor.legacy.awt.event;

public interface ToggleListener
{
  public abstract void onValueChanged(boolean paramBoolean, int paramInt);
}
