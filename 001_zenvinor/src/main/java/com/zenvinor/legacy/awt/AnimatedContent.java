/*
 * Image item that animates unless the DISABLE_ANIMATION setting is on; paint, skipped while
 * OffscreenImageContainer.suppressPaint is true, calls register() if animating is still false and
 * then marks it animating.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.util.Settings;

import java.awt.Graphics;
import java.io.IOException;

public class AnimatedContent extends AnimatedImageItem {

 
  public void paint(Graphics gr) {

	if(!OffscreenImageContainer.suppressPaint) {
		if(!animating) register();
		animating = true;
		
		super.paint(gr);
	}

  }
  
 
  public void loadImage() throws IOException {
  		super.loadResources();
  }
  
  
public AnimatedContent() throws IOException {
	if(!Settings.getInstance().getBoolean("DISABLE_ANIMATION"))
		animating = true;
  }

}
