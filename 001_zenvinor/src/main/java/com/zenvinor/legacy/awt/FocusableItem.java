package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.FocusHandler;

import java.awt.Graphics;

public class FocusableItem extends PageItem2 {

  private FocusHandler focusHandler;

  
  public boolean isEnabledFlag() {
    return true;
  }

  public void paint(Graphics gr) {
  	paintFocus(gr);
  }
  
	public boolean canShowTip(){
		return false;
	}


  /**
   * The FocusHandler is added once, so repeated changes do not stack listeners.
   */
  public void onChange() {
		if (focusHandler == null) {
			focusHandler = new FocusHandler(this);
			addFocusListener(focusHandler);
		}
		page.gridMode = true;
	}
  
}
