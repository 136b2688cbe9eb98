package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.awt.ButtonEvent;
import com.zenvinor.shared.awt.ToolbarUtil;
import com.zenvinor.shared.io.IoCache;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Observable;
import java.util.Observer;

/**
 * This Class defines the functionalities of the animated playbar 'next'
 * button.
 */
public class AnimatedNextButtonItem extends AnimatedContent implements Observer {
	String fileName;
	boolean isAnimating = false;
	boolean isClipPlaying = false;
	ButtonFilteredItem nextButton = null;
	private AnimatedNextFocusListener nextFocusListener = null;
	private NextButtonMouseAdapter nextMouseAdapter = null;
	
	/**
	 * This method is responsible for making the necessary changes of flags
	 * and/or animations to the logic of the animated playbar 'next' button.
	 * 
	 * @param status	integer representing the button's current state.
	 */
	private void setStatus(int status) {
		// Status codes 0 and 10 animate only once the narration has finished. Codes 1, 2 and 4
		// always stop the animation, and 5 always starts it. Code 3 and any unlisted code leave
		// the animation as it is.
		switch (status) {				
			case 0 :
			case 10 :
				if (!NavigationAudioController.getInstance().isFinished()) {
					setIsAnimating(false);					
				} else {
					setIsAnimating(true);					
				}
				
				isClipPlaying = false;												
				break;			
				
			case 1 :
				setIsAnimating(false);	
				isClipPlaying = true;
				break;				
			
			case 2 :
			case 4 :
				setIsAnimating(false);
				isClipPlaying = false;
				break;
			
			// Only the clip flag changes here, so whatever animation state was showing stays.
			case 3 :	
				isClipPlaying = false;
				break;		
												
			case 5 :	
				isClipPlaying = false;
				setIsAnimating(true);											
				break;						
		}
	}

	/**
	 * Method that updates the animation according to the current
	 * navigation mode.
	 */
	public void update(NavigationState state) {
		// Modes other than 3, 4, 5 and 6 leave the animation unchanged.
		if (NavigationState.getCurrentMode() == 3) {
			setIsAnimating(false);
		} else if (NavigationState.getCurrentMode() == 6
			|| NavigationState.getCurrentMode() == 5) {
			setIsAnimating(true);			
		} else if (NavigationState.getCurrentMode() == 4) {
            PlayerController.getInstance().getCourseLoader();
            		
            // In mode 4 the animation is held back only on the item named "Test Status".
            if (state.isCurrentItemNamed("Test Status", false)) {
                setIsAnimating(false);
			} else {
				setIsAnimating(true);
			}
		}
	}
	
	/**
	 * Method that handles the notification from the 'next' button.
	 * 
	 */
	public void update(Observable o, Object arg) {
		if (arg instanceof ButtonEvent && getParent().isEnabled()) {
			// Without an active page, an audio clip or an enabled toolbar, the status is ignored
			// and the animation is shown at once.
			if (NavigationState.getInstance().getActivePage() == null
				|| !NavigationAudioController.getInstance().hasClip()
				|| !ToolbarUtil.isEnabled()) {									
				isClipPlaying = false;
				setIsAnimating(true);
				return;
			}
			
			int status = ((ButtonEvent) arg).getType();

			if (NavigationAudioController.getInstance().isAudioOn()) {
				// With audio on, the first event that arrives while no clip is flagged is treated
				// as status 1, whatever its own code. This marks the clip as playing. Later events
				// use their own code.
				if (NavigationAudioController.getInstance().isFinished()
					|| status != 0) {						
					if (!isClipPlaying) {
						setStatus(1);
					} else {
						setStatus(status);						
					}						
				} else {
					setStatus(status);					
				}
			} else {
				setStatus(status);
			} 
		} 
	}
	
	/**
	 * Method that allows setting the 'animating' flag, which determines
	 * if the actual animation will be used or if a static (non click
	 * callout) image will be showed.
	 * 
	 * @param animation	boolean value of the flag.
	 */
	synchronized private void setIsAnimating(boolean animation) {
		isAnimating = animation;
		// The animation only appears over a next button that is visible and active, and it is
		// re-aligned to that button each time.
		if(animation){		
			if (nextButton != null && nextButton.isVisible() && nextButton.isActive2()) {
				setBoundsForActiveButton(nextButton);
				setVisible(true);
			} else {
				setVisible(false);
			}
		} else {
		    setVisible(animation);
		}
	}	
	
	/**
	 * This factory method allows the instantiation of the Animated Playbar 
	 * 'next' button object.
	 * 
	 * @param button	the 'next' button itself.
	 */
	public static AnimatedNextButtonItem createAnimatedNextButtonItem(ButtonFilteredItem button) {
	    AnimatedNextButtonItem anbi = null;
		// Each property goes through Integer.parseInt, so a missing or non-numeric value throws
		// NumberFormatException. Only IOException is caught below, and that yields a null item.
		int x = Integer.parseInt(PlayerContext.getInstance().getString(
			"M_8x6GotoNextButton_X"));

		int y = Integer.parseInt(PlayerContext.getInstance().getString(
			"M_8x6GotoNextButton_Y"));

		int width = Integer.parseInt(PlayerContext.getInstance().getString(
			"M_8x6GotoNextButton_WIDTH"));

		int height = Integer.parseInt(PlayerContext.getInstance().getString(
			"M_8x6GotoNextButton_HEIGHT"));
			
		Rectangle r = new Rectangle(x, y, width, height);			
        String animationLocation = PlayerContext.getInstance().getString("M_GotoNextButton_Anim_IMAGEON");				
		try {
			anbi = new AnimatedNextButtonItem(r, animationLocation, false);
			anbi.setButtons(button);
		} catch (IOException e) {
		    // leave item null if exception thrown
		}
		
		return anbi;		
	}
	
	/**
	 * Method that handles the 'next' button state, more specifically its bounds.
	 * 
	 * @param b	next button.
	 */
	public void setBoundsForActiveButton(ButtonFilteredItem b) {
		Rectangle r = b.getBounds();
		// Right edges line up while this item keeps its own y, width and height. For example, a
		// button at x=500 with width 40 and an item of width 20 gives x=520.
		setBounds(r.x+r.width-getBounds().width, getBounds().y, getBounds().width, getBounds().height);
	}	
	
	/**
	 * Method that handles the enable status of the next button.
	 */
	public void nextButtonEnabled() {
		// This never starts the animation while a clip is playing.
		if (!isClipPlaying && nextButton!=null && nextButton.isActive2()) {
			setIsAnimating(true);
		}
	}
	
	/**
	 * Resource cleanup method.
	 */
	public void dispose() {
	    super.dispose();
	    NavigationAudioController.getInstance().deleteObserver(this);
	    if (nextButton != null) {
	        if (nextFocusListener != null) nextButton.removeFocusListener(nextFocusListener);
	        if (nextMouseAdapter != null) nextButton.removeMouseListener(nextMouseAdapter);
	    }
	    this.nextFocusListener = null;
	    this.nextMouseAdapter = null;
	    this.nextButton = null;
	    this.fileName = null;
	}
	
	/**
	 * Loads the image from the file name and repaints when it is available.
	 */
	protected void loadFrames(){
		try {
			try {
				// The repaint happens only when an image came back. Any load failure is swallowed
				// and the old image is kept.
				image = IoCache.loadImage(fileName, false);
				if(image!=null) clippedRepaint();
			} catch(MalformedURLException mue){
				throw new IOException("can't open playerBase URL: " + getName());
			}
		} catch (IOException ioe) {
		}
	}
	
	/**
	 * Grabs the 'next' button once an instance of the object is created.
	 * 
	 * @param b	next button.
	 */
	public void setButtons(ButtonFilteredItem b) {
		// A null button leaves the current button and its listeners in place.
		if(b!=null) {
			this.nextButton = b;
			nextFocusListener = new AnimatedNextFocusListener(this, nextButton);
			nextMouseAdapter = new NextButtonMouseAdapter(this, nextButton);
			nextButton.addFocusListener(nextFocusListener);
			nextButton.addMouseListener(nextMouseAdapter);
		}
	}	
	
	/**
	 * This returns false, never a keyboard focus traversable object. 
	 */	
	public boolean isFocusTraversable() {
		return false;
	}
			
	/**
	 *	Constructor for the AnimatedNextButtonItem Object.
	 *	@param	r		Rectangle to size and position the item
	 *	@param	fName	filename for the high res image
	 *	@param	isImBg	is the image rendered in the background
	 */
	public AnimatedNextButtonItem(Rectangle r, String fName, boolean isImBg) 
		throws IOException {
			
		fileName = fName;
		if (r!=null) this.setBounds(r);
		// The item starts hidden unless the image is rendered in the background.
		setVisible(isImBg);
		try {
			image = IoCache.loadImage(fName, false);
		} catch (IOException e) {
		}
		// This registration is how ButtonEvents reach update(Observable, Object).
		NavigationAudioController.getInstance().addObserver(this);
		this.addMouseListener(new AnimatedNextButtonMouseListener(this));
		this.addMouseMotionListener(new HideOnMouseMoveListener(this));
	}
	
	/**
	 * Default constructor method.
	 */
	public AnimatedNextButtonItem() throws IOException {
	}
}
