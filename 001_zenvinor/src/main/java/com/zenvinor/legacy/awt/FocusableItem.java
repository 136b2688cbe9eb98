package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.awt.event.FocusHandler;

import java.awt.Graphics;

public class FocusableItem extends PageItem2 {

  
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
   * Each call adds another FocusHandler, so repeated changes stack listeners.
   */
  public void onChange() {
		addFocusListener(new FocusHandler(this));
		page.gridMode = true;
	}
  
}
