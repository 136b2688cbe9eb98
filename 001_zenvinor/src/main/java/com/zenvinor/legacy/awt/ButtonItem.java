package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.MnemonicRegistry;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.awt.event.ButtonListener;
import com.zenvinor.shared.awt.image.ImageData;
import com.zenvinor.shared.awt.item.ActionableItem;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base class for playbar buttons.
 */
public class ButtonItem extends PageItem2 implements ActionableItem {
	private boolean enableFocusHighlight;
	
	boolean opensNewWindow;
	
	protected boolean overrideFocus;
	
	protected boolean allowDisable;
	
	private ButtonListener buttonListener;
	
	protected String bottomBorderColorPropName;
	
	protected String topBorderColorPropName;

	protected String buttonText = "";
	/** Lets clearImage drop the image reference. */
	protected boolean imageClearable;

	public boolean allowFocusFromEvent(MouseEvent e) {
		return true;
	}
	
	/**
	 * Method used to build the accessible name for a newly launched 
	 * window.
	 * 
	 * @param _passedName	the original name of the button.
	 */
	protected String buildAccessibleName(String _passedName) {
		// A null or empty name gives "No Name". If the button opens a new window, the
		// M_OpensNewWindow text is appended.
		String _accessibleName = "No Name";

		if (StringUtil.isNotEmpty(_passedName)) {
			if (isNewWindowOpened()) {
				_accessibleName = new String(_passedName
					+ PlayerContext.getString("M_OpensNewWindow"));
			} else {
				_accessibleName = _passedName;
			}
		}
		return _accessibleName;
	}
	
	/**
	 * Sets the text for this button to indicate it launches a new window.
	 */
	public void establishOpensNewWindow() {
		// Without an accessible context nothing changes, not even the opensNewWindow flag.
		if (null != this.getAccessibleContext()) {
			setOpensNewWindow(true);

			// When the accessible name is empty, the name is built from getAccessibleText()
			// instead.
			if (StringUtil.isNotEmpty(this.getAccessibleContext().getAccessibleName())) {
				this.getAccessibleContext().setAccessibleName(
					buildAccessibleName(this.getAccessibleContext().getAccessibleName()));
			} else {
				this.getAccessibleContext().setAccessibleName(
					buildAccessibleName(getAccessibleText()));
			}
		}
	}

	/**
	 * Method for giving the button the opensNewWindow state.
	 * 
	 * @param o		boolean value.
	 */	
	public void setOpensNewWindow(boolean o) {
		this.opensNewWindow = o;
	}
	
	/**
	 * Method for determining if the button has the opensNewWindow 
	 * state.
	 */	
	public boolean isNewWindowOpened() {
		return opensNewWindow;		
	}	

	/**
     * @return Returns the overrideFocus.
	 */
	public boolean getOverrideFocus() {
		return overrideFocus;
	}

	/**
	 * @param overrideFocus The overrideFocus to set.
	 */
	public void setOverrideFocus(boolean overrideFocus) {
		this.overrideFocus = overrideFocus;
	}

	public String getTopBorderColorPropName() {
		return topBorderColorPropName;
	}

	public void setTopBorderColorPropName(String topBorderColorPropName) {
		this.topBorderColorPropName = topBorderColorPropName;
	}

	public String getBottomBorderColorPropName() {
		return bottomBorderColorPropName;
	}

	public void setBottomBorderColorPropName(String bottomBorderColorPropName) {
		this.bottomBorderColorPropName = bottomBorderColorPropName;
	}	

	public boolean isMouseFocusAllowed() {
		return true;
	}
	
	/**
	 * Always allows content focus.
	 */
	public boolean allowContentFocus() {
		return true;
	}
	
	/**
	 * Does nothing. 
	 */
	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Does nothing.
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Does nothing. 
	 */
	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Resource cleanup method.
	 */
	public void dispose() {
	    super.dispose();
	    
        // The table is static and shared by every button, so only this button's entry is removed.
        if (buttonsAndListeners != null) {
            buttonsAndListeners.remove(this);
        }
        
        if (buttonListener != null) {
            this.removeMouseListener(buttonListener);
            this.removeKeyListener(buttonListener);
            this.removeFocusListener(buttonListener);
            buttonListener.dispose();
            buttonListener = null;
        }
	}

	/**
	 * Paints the parent's background and, when both border color
	 * properties are set, a two-color border that is inverted when the
	 * button state is 2.
	 * @param g		the Graphics object to paint with.
	 */
	public void paintBackgroundAndBorder(Graphics g) {
		super.paintFill(g, 0, 0);

		if (null != getBottomBorderColorPropName()
			&& null != topBorderColorPropName) {
			// In state 2 the two colors swap, so the top and left edges take the bottom color.
			if (buttonState == 2) {
				g.setColor(PlayerContext.getInstance().getColor(
					getBottomBorderColorPropName()));
			} else {
				g.setColor(PlayerContext.getInstance().getColor(topBorderColorPropName));
			}

			// The border is one pixel wide. For width 40 and height 20 the edges are: top row y=0,
			// left column x=0, bottom row y=19 starting at x=1, right column x=39.
			g.fillRect(0, 0, (int) getBounds().width, 1);

			g.fillRect(0, 0, 1, (int) getBounds().height);

			if (buttonState == 2) {
				g.setColor(PlayerContext.getInstance().getColor(topBorderColorPropName));
			} else {
				g.setColor(PlayerContext.getInstance().getColor(getBottomBorderColorPropName()));
			}

			g.fillRect(1, (int) getBounds().height - 1, (int) getBounds().width, 1);

			g.fillRect((int) getBounds().width - 1, 0, 1, (int) getBounds().height);
		}
	}
    
	/** image state that can be drawn in the paint method */
	protected ImageData images[];
	protected int buttonState;
	
    /**
     * Paints the button either with its border or image, depending on the state
     * of the button.
     */
	public void paint(Graphics g) {   
	    
	    if (isVisible()) {
	        // Paint the image for the current state if images are set,
	        // otherwise paint the background and border.
            if (images !=null) {
                // buttonState indexes images directly, so any array passed to setImages must have
                // an entry for every state in use (0 to 3).
                images[buttonState].draw(g, new Rectangle(0,0,this.getBounds().width,this.getBounds().height));                
            } else {  
                paintBackgroundAndBorder(g);                           
            }   
	    }
        
    }
	
	/**
	 * @param enabled boolean
	 */
	public void setFocusHighlightEnabled(boolean enabled) {
		this.enableFocusHighlight = enabled;
	}
	
	public boolean isFocusHighlightEnabled() {
		return this.enableFocusHighlight;
	}
	
	/**
	 * Method for changing the enabled status of the button.
	 * @param enabled boolean
	 */
	public void setEnabled(boolean enabled){
		// A call that matches the current value returns early, so it neither resets the button
		// state nor repaints.
		if(this.isEnabled()==enabled) return;
		
		super.setEnabled(enabled);
		if (enabled) {
		    setButtonState(0);
		} else {
		    // The focus highlight is released before the button is marked disabled.
		    if(FocusHighlight.getCurrent() != null){
		    	FocusHighlight.getCurrent().onOwnerRemoved(this);
		    }
		    // State 3 makes isActive2() return false.
		    setButtonState(3);
		}
		this.repaint();
	}
	
	public boolean isActive2(){
	    if (buttonState != 3) {
	        return super.isActive2();
	    } else {
	        return false;
	    }
	}	

	/**
	 * Updates the state of this ButtonItem through setButtonState() and
	 * repaints it when it has a parent.
	 * @param state
	 * @see #setButtonState(int)
	 */
	public void updateButtonState(int state) {
		if (state != buttonState) {
			setButtonState(state);

			// Without a parent the state still changes but no repaint is requested.
			if (getParent() != null) {
				clippedRepaint();
			}
		}
	}

	/**
	 * @return Returns the buttonState.
	 */
	public int getButtonState() {
		return buttonState;
	}

	/**
	 * @param buttonState The buttonState to set.
	 */
	public void setButtonState(int buttonState) {
		this.buttonState = buttonState;
	}
	
	public boolean handleKeyAccelerator(KeyEvent e, int buttonState) {
		if (buttonsAndListeners == null) return false;
		
		Enumeration keys = buttonsAndListeners.keys();
		ButtonItem buttonItem;
		
		while (keys.hasMoreElements()) {			
			buttonItem = (ButtonItem) keys.nextElement();

			// A match needs the same key code and exactly the same Control, Alt and Shift flags.
			// The button must also be enabled and visible with a visible parent, unless it does
			// not allow disabling. While modalPanelShown is set, only overrideModal buttons match.
			if (buttonItem.mnemonicInteger == e.getKeyCode()
				&& buttonItem.mnemonicUsesControl == e.isControlDown()
				&& buttonItem.mnemonicUsesAlt == e.isAltDown()
				&& buttonItem.mnemonicUsesShift == e.isShiftDown()
				&& (
				    (buttonItem.isEnabled()						
    				    && buttonItem.isVisible()
    				    && buttonItem.getParent()!=null
    				    && buttonItem.getParent().isVisible())
				     || !buttonItem.getAllowDisable())
				&& (!OffscreenImageContainer.modalPanelShown || (((FocusableComponent)buttonItem).overrideModal)) ) {
				try {
					if (!OffscreenImageContainer.modalPanelShown || (((FocusableComponent)buttonItem).overrideModal)) {				
				        buttonItem.updateButtonState(buttonState);
					}
				    // Only state 0 fires the action and consumes the key. Other states only change
				    // appearance.
				    if (buttonState == 0) {
				    	OffscreenImageContainer.updateIdleTimers();
						((ActionListener)buttonsAndListeners.get(buttonItem)).actionPerformed(
							new ActionEvent(buttonItem, 0, null));
						e.consume();
					}
				} catch (Exception ex) {
				    // An exception from the listener is printed, and the key still counts as
				    // handled.
				    ex.printStackTrace();
				}
				// The first matching button wins. Hashtable enumeration order is unspecified, so
				// buttons sharing a mnemonic may resolve either way.
				return true;
			}
		}

		return false;     
    }
	
	/**
	 * Registers this button and sets its mnemonic key and modifiers.
	 */
	public void setMnemonic(int mnemChar, boolean control, 
		boolean shift, boolean alt) {

		// The button is registered on every call, before its key and modifiers are stored.
		MnemonicRegistry.getInstance().register(this);

		this.mnemonicInteger = mnemChar;
		this.mnemonicUsesControl = control;
		this.mnemonicUsesShift = shift;
		this.mnemonicUsesAlt = alt;
	}
	
	
	public void setMnemonic(int mnemChar, boolean control, boolean shift) {
		// An omitted Alt flag defaults to false.
		this.setMnemonic(mnemChar, control, shift, false);
	}
	
	public void setMnemonic(int mnemChar, boolean control) {
		// An omitted Shift flag defaults to false.
		this.setMnemonic(mnemChar, control, false);
	}

	/* Mnemonic attributes and the ButtonListener setup */
	protected boolean mnemonicUsesAlt;
	protected boolean mnemonicUsesShift;
	protected boolean mnemonicUsesControl;
	protected int mnemonicInteger;
	
	protected void makeListener() {
		this.setActionEnabled(true);
		
		this.buttonListener = new ButtonListener(this);
		
		this.addInteractionListener(buttonListener);
	}
	
	public boolean getAllowDisable() {
		return allowDisable;
	}
	
	public void setAllowDisable(boolean allow) {
		allowDisable = allow;
	}
	
	/**
	 * @param bounds Rectangle
	 * @param isImBg is the image rendered in the background
	 */
	public ButtonItem(Rectangle bounds, boolean isImBg) {
		this(bounds, (ImageData) null, isImBg);
	}
	
	/**
	 * @param bounds Rectangle
	 * @param imgData image used for every button state
	 * @param isImBg is the image rendered in the background
	 */
	public ButtonItem(Rectangle bounds, ImageData imgData, boolean isImBg) {
	    // this() sets the defaults and creates the ButtonListener before the bounds are applied.
	    this();
        this.setBounds(bounds);

		// One slot per button state (0 to 3), all sharing the same image.
		if (imgData != null) {
			this.images = new ImageData[4];
			
			for (int i = 0; i < images.length; i++) {
		        images[i] = imgData;
			}
		}
	}
	
	/**
	 * @param pageTitle String
	 */
	public ButtonItem(String pageTitle) {
	    super(pageTitle);
	    this.allowDisable = true;
	    overrideFocus = false;
	    opensNewWindow = false;
	    this.enableFocusHighlight = true;
	    // The listener created here is the one that dispose() removes and disposes.
	    this.makeListener();
	} 
	
	/**
	 * Resources loading method.
	 * 
	 * @exception java.io.IOException
	 */
	public void loadResources () throws IOException {
		
	}	
	
	/**
	 * Default constructor.
	 */
	public ButtonItem() {
	    this.allowDisable = true;
	    overrideFocus = false;
	    opensNewWindow = false;
	    this.enableFocusHighlight = true;
	    this.makeListener();
	}

    public static void addButtonAndListenerForKeyAcceleration(Object button, Object hash) {
        buttonsAndListeners.put(button, hash);
    }
    
    /**
     * @return Returns the images.
     */
    public ImageData[] getImages() {
        return images;
    }
    
    /**
     * @param images The images to set.
     */
    public void setImages(ImageData[] images) {
        this.images = images;
    }
   
    /**
     * This stays null until initHash() runs.
     */
    static protected Hashtable buttonsAndListeners = null;
    

    public boolean isDragEnabled() {
        return false;
    }
      
	/**
	 * Called when the button is clicked; does nothing here.
	 */
	 public void buttonClicked() {}    
    
    public static void initHash(){
        buttonsAndListeners = new Hashtable();          
    }
    
    /**
     * Turns focus overriding on and off at the component level and passes
     * the setting to the button listener.
     */
    public void setOverrideModalDialog(boolean overrideModal) {
        super.setOverrideModalDialog(overrideModal);
        if (buttonListener != null) {
            buttonListener.setOverrideModal(overrideModal);
        }       
    }
}
