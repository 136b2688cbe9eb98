/*
 * Two-state image button in which onState picks which of two image buffers is shown. Both buffers
 * are loaded from player strings at construction, and switching repaints only when the shown
 * buffer actually changes. setContentWidth rescales both buffers to the item width.
 */
package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.io.ImageLoader;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

public class ImageToggleItem extends ImageButton implements Renderable {
	
	private boolean sized = false;
	
	private boolean onState = false;
	protected ImageBuffer offImage;
	protected ImageBuffer onImage;
	
	/**
	 * Acts on the first call or when the width changes; the buffers are rebuilt only when a label
	 * item exists, e.g. width 50 gives 200-wide buffers with 50-wide frames.
	 */
	public void setContentWidth(int i) {
		if(getSize().width != i || !sized) {
			sized = true;
			setSize(i, getSize().height);
			if(labelItem != null) {
				labelItem.setSize(i, labelItem.getSize().height);
				onImage = new ImageBuffer(onImage);
				onImage.resize(i * 4, getSize().height);
				onImage.setFrameSize(getSize().height, i);
				offImage = new ImageBuffer(offImage);
				offImage.resize(i * 4, getSize().height);
				offImage.setFrameSize(getSize().height, i);
				// Re-selects the current state's buffer, since the shown image still points at the
				// old copy.
				setHovered(isOn());
			}
		}
	}
	
	public boolean isOn() {
		return onState;
	}
	
	public void toggle() {
		setFocused(!onState);
	}
	
	protected void onStateChanged() {
		clippedRepaint();
	}
	
	// selects the image shown for the on or off state
	public void setHovered(boolean flag) {
		if(flag)
			image = onImage;
		else
			image = offImage;
	}
	
	public void setFocused(boolean flag) {
		onState = flag;
		// Kept to detect whether setHovered swapped the buffer.
		ImageBuffer imagebuffer = image;
		setHovered(onState);
		if(imagebuffer != image)
			onStateChanged();
	}
	
	public void setOnImage(ImageBuffer buf) {
		// The on image also becomes the shown image until setFocused picks one.
		image = buf;
		onImage = buf;
		if(onImage != null )
			onImage.setFrameSize(buf.getHeight(), getBounds().width);
	}
	
	public void setOffImage(ImageBuffer imagebuffer) {
		offImage = imagebuffer;
		if(offImage != null)
			offImage.setFrameSize(imagebuffer.getHeight(), getBounds().width);
	}
	
	public ImageToggleItem(String name, ActionListener actionlistener, String source) {
		super(name, actionlistener, source);
		// Image keys are M_<name>_IMAGEON and M_<name>_IMAGEOFF, looked up through PlayerContext.
		setOnImage(ImageLoader.loadImage(PlayerContext.getString((new StringBuffer()).append("M_").append(name).append("_IMAGEON").toString())));
		setOffImage(ImageLoader.loadImage(PlayerContext.getString((new StringBuffer()).append("M_").append(name).append("_IMAGEOFF").toString())));		
		setFocused(false);
	}

}
