package com.zenvinor.legacy.awt;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerAppletContext;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.StyleSheets;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

/**
 * Component that tracks its own focus flag, draws an XOR focus rectangle, passes key presses and
 * releases to the mnemonic registry, and fires two listener chains.
 */
public class FocusableComponent extends Component implements com.zenvinor.legacy.awt.event.ActionComponent 
{
 
	/**
	 * Ensures the mouse handler is attached only once, whichever listener is added first.
	 */
	private boolean listenersAttached;
	/**
	 * Gates only the gated listener chain; the plain chain fires regardless.
	 */
	private boolean actionEnabled;
    
	 
	/**
     * Title of the page associated with this component.
     */
    public String pageTitle;
    
	private com.zenvinor.legacy.awt.event.ComponentMouseHandler inputHandler;
    
	private ActionListener actionListener;
    
	private ActionListener gatedActionListener;
	
	
	
    protected boolean focusTraversable;

    /**
     * Suspended flag.
     */
    protected boolean suspended;
    
    /**
     * flag allows component to be clicked when Dialog set to modal
     */
    protected boolean overrideModal;
    
    /**
     * The currently focused component, if any.
     */
    private static FocusableComponent focusedComponent = null;

    
    /**
     * Set and cleared only by processFocusEvent, separately from the AWT focus owner.
     */
    private boolean focused;

    
    /**
     * tooltip used to display descriptive text
     */
    protected TextItem tooltip;
    
    
    /**
     * Descriptor.
     */
    protected String label;
    
    /**
     * Alternate Descriptor.
     */
    protected String altLabel;
          
    /**
     * Id from the text resources.
     */
    protected String resourceKey;
    
    /**
     * Returns the button's label.
	 * @see #setLabel
     */
    public String getLabel() {
       return label;
    }
    
    /**
     * Returns the alternate text.
     */
    public String getAltLabel() {
      return altLabel;
    }

    /**
     * @see getLabel
     */
    public void setLabel(String label) {
      this.label = label;
    }

    /**
     * @see getAltLabel
     */
    public void setAltLabel(String altLabel) {
      this.altLabel = altLabel;
    }

    /**
     * @see getResourceKey
     */
    public String getResourceKey() {
      return resourceKey;
    }


    /**
     * Subclasses may override this; the default is false.
     */
    public boolean isEnabledFlag() {
    	return false;
    }
        
    /**
     * The text that the audio system will use to read the
     *  item.
     */
    public String getText()
    {
    	return null;
    }

    /**
     * Notifies the action listeners; the gated listener only when actions are enabled.
     */
    public void fireAction(ActionEvent ev) {

      // The plain chain fires first, then the gated chain only while actions are enabled.
      if (actionListener != null) {
            actionListener.actionPerformed(ev);
      }
      if (gatedActionListener != null && actionEnabled) {
          gatedActionListener.actionPerformed(ev);
      }
    }
   

    
    private void initInputHandler() 
    {
        if (listenersAttached == false) 
        {
            // Adding any listener attaches the handler and makes the component focus traversable.
            inputHandler = com.zenvinor.legacy.awt.event.ComponentMouseHandler.attach(this);
            setFocusTraversable(true);

            listenersAttached = true;
        }
    }

    /**
     * Removes the action listener.
     */
    public void removeGatedActionListener(final ActionListener actionListener) {
        // AWTEventMulticaster.remove yields null once the last listener is gone.
        this.gatedActionListener = AWTEventMulticaster.remove(this.gatedActionListener, actionListener);
    }

    /**
     * Adds an ActionListener
     */
    public void addGatedActionListener(final ActionListener actionListener) {
        initInputHandler();
        this.gatedActionListener = AWTEventMulticaster.add(this.gatedActionListener, actionListener);
    }
    
    /**
     * Removes the action listener.
     */
    public void removeActionListener(final ActionListener actionListener) {
        this.actionListener = AWTEventMulticaster.remove(this.actionListener, actionListener);
    }

    /**
     * Adds an ActionListener
     */
    public void addActionListener(final ActionListener actionListener) {
        initInputHandler();
        this.actionListener = AWTEventMulticaster.add(this.actionListener, actionListener);
    }
    

    public void setActionEnabled(boolean enabled) {
        actionEnabled = enabled;
    }
    
    /**
     * called to initialize the focus traversable flag
     */
    public void setFocusTraversable(boolean val)
    {
         focusTraversable = val;
    }

    /**
     * Can the component receive focus?
     */
    public boolean isFocusTraversable()
    {
    	 // Focus needs all three: enabled, visible, and marked traversable.
    	 if (isEnabled() && isVisible() && focusTraversable) 
    	   return true;
    	 else 
    	   return false;
    }

    
    /**
     * Paint the item, but no need to fill with white to reduce flicker
     */
    public  void update(Graphics g)
    {
    	// make sure this code does as little (time) work as possible!
        	paint(g);
    }

    public  void activate()
    {
  
    }

    public  void onDeactivate()
    {

    }

    public  void onPrepare()
    {

    }

    public  void play()
    {
      	
    }
    
    /**
     * Is the item active?
     */
    public boolean isActive2() 
    {
         // Unlike isFocusTraversable, this ignores the traversable flag.
         return isEnabled() && isVisible();       
    }
    

    /**
     * Reset the component
     */
    public  void reset()
    {
        // Only the formatted tooltip is cleared; the TextItem tooltip and listeners stay.
        formattedTooltip = null;
    }
     
    
    /**
     * Removes all listeners, clears all fields.
     */
    public  void dispose()
    {
        if (tooltip!=null) 
        {
            tooltip.dispose();
            tooltip = null;
        }        
        
        if (inputHandler != null)
        {
           
            // The handler was registered for mouse, mouse motion and key events, so all three are
            // removed before it is cleared.
            removeMouseListener(inputHandler);
            removeMouseMotionListener(inputHandler);
            removeKeyListener(inputHandler);
        
            inputHandler.clear();
            inputHandler = null;
        }
        
        if (actionListener != null) 
        {
           // Removing the stored multicaster removes the whole plain chain at once.
           removeActionListener(actionListener);
           actionListener = null;
        }
        gatedActionListener = null;
        
        formattedTooltip = null;
    }
    
    
    public void requestFocus()
    {
       super.requestFocus();
    }
    
    /**
     * called by item group owners to allow the group
     * to override the default paint handler - which is
     * to paint the focus indicator if the item is focused.
     */
    public void paintFocus(Graphics g)
    {
        // default behavior is paint it if we're focused!
        if (focused) 
          drawFocusRect(true, g);
        
    }
    
    /**
     * Draw box to indicate focus. Streamlined version to prevent delays.
     */
    public void drawFocusRectAt(boolean visible, Graphics g,int x, int y,
                                int width,int height)
    {
  		  // Nothing is drawn while hidden, without graphics, or while painting is suppressed.
  		  if (!isVisible() || g==null) 
          return;
  
          //  return if page is hidden
  		  if (OffscreenImageContainer.suppressPaint) 
            return;
        
        // Drawing on a copy keeps the XOR mode and color from leaking into the caller's Graphics.
        Graphics clone = g.create();
        
        if (clone != null) 
        {
          // In XOR mode, drawing the same rectangle a second time restores the original pixels.
          clone.setXORMode(Color.white);
            
          clone.setColor(Color.blue); 
          clone.drawRect(x,y,width,height);
          
          clone.setPaintMode();
          clone.dispose();
        }
    }
    
    /**
     * Draw box to indicate focus. Streamlined version to prevent delays.
     */
    public void drawFocusRect(boolean visible, Graphics g)
    {
          // drawRect covers width+1 by height+1 pixels, so a 100x40 component uses
          // drawRect(0,0,99,39) to stay inside its bounds.
          drawFocusRectAt(visible, g, 0, 0, 
              
                        this.getSize().width-1,
                        this.getSize().height-1);
    }

    /**
     * Draws the focus indicator on the component's own graphics.
     */
    public void drawFocusRectNow(boolean visible)
    {
        // getGraphics() gives null when the component is not displayable, and drawFocusRectAt then
        // draws nothing.
        drawFocusRect(visible,this.getGraphics());
    }

    

    /**
     * Set the static member focusedComponent.
     */
    public static void setFocusedComponent(FocusableComponent cmp) {
    	
        // Shared by all instances; at most one component is recorded as focused.
        focusedComponent = cmp;
    }
    
    /**
     * Get the currently focused component 
     * @return The currently focused component
     */
    public static FocusableComponent getFocusedComponent() {
        return focusedComponent;
    }

    
    
    /**
     * Is the item focused?
     */
    public boolean hasFocus()
    {
        return focused;
    }
   
    
    /**
     * Process focus gained and focus lost events.
     */
    public void processFocusEvent(FocusEvent e)
    {
    	// While the idle flag is set the event is dropped completely, and focus listeners never
    	// receive it.
    	if (OffscreenImageContainer.closing) 
          return;
    	 
      	  int id = e.getID();
    	  // ignore duplicate focus events
          if (!NavigationState.getInstance().isCurrentPageComplete())
          {
             // Repeated gained or lost events are dropped only while the current page is
             // incomplete. Once the page is complete, every event is processed.
             if (focused && (id == FocusEvent.FOCUS_GAINED))
                 return;
             if (!focused && (id == FocusEvent.FOCUS_LOST))
                 return;
          }

          switch (id)
          {
              case FocusEvent.FOCUS_GAINED:
                
                focused = true;
                focusedComponent = this;
                if (tooltip != null)
                  if (isVisible() && !tooltip.isVisible())
                    tooltip.setVisible(true);
                break;
                
                
              case FocusEvent.FOCUS_LOST:
                
                // The shared reference is cleared only if it still points here, so a late
                // FOCUS_LOST cannot clear a component that has since gained focus. A formatted
                // tooltip is removed through FocusHighlight; otherwise the TextItem tooltip is
                // hidden.
                focused = false;
                // reset focused component if this was it
                if (this == focusedComponent)
                {
                  focusedComponent = null;
                }
                
                // if we have a tooltip format, use the FocusHighlight object to dispose of it
                if (formattedTooltip != null)
                    FocusHighlight.getCurrent().onOwnerRemoved(this);                    
                else if (tooltip != null)
                  tooltip.setVisible(false);
                break;
          } 


      // Passing the event on lets registered focus listeners receive it.
      super.processFocusEvent(e);
       
    }
    
    /**
     * Process key events.<br>
     * Key presses and releases are passed on to the mnemonic registry.
     */
    public void processKeyEvent(KeyEvent e)
    {
          // The registry sees presses and releases before the listeners reached through super.
          // KEY_TYPED goes only to super.
          switch (e.getID())
          {
            case KeyEvent.KEY_PRESSED:
              com.zenvinor.shared.awt.MnemonicRegistry.getInstance().keyPressed(e);
              break;

            case KeyEvent.KEY_RELEASED:
              com.zenvinor.shared.awt.MnemonicRegistry.getInstance().keyReleased(e);
              break;

            default:
              break;
          }

          super.processKeyEvent(e);

    }


    
    /**
     * Clears the tooltip.
     */
    public void clearTooltip()
    {
		 formattedTooltip = null;
		 FocusHighlight.getCurrent().onOwnerRemoved(this);
    }
    
    /**
     * Formatted tooltip text.
     * This is independent of the TextItem based tooltip.
     */
    protected String formattedTooltip;
    
    /**
     * @see #setFormattedTooltip
     */
    public String getFormattedTooltip() {
		return formattedTooltip;
    }

    /**
     * Modifies caption to take into account the format specification
     */
    public void setFormattedTooltip(String captionKey_)
    {
       // The stored value is the formatted result, not the key passed in.
       formattedTooltip = StyleSheets.format(15, captionKey_);
    }
    
    /**
     * Adds a mouse, key and (optionally) focus listener
     */
    public void addInteractionListener(com.zenvinor.shared.awt.event.HeaderEventAdapter listener) {
       // The listener receives mouse, motion and key events, and focus events only if it also
       // implements FocusListener.
       addMouseListener(listener);
       addMouseMotionListener(listener);
       addKeyListener(listener);
       if (listener instanceof FocusListener)
         addFocusListener((FocusListener)listener);
    }
    
    

    public void setTooltip(String tooltipID)
    {
		// Requires a tooltip, which only the String constructor creates, and only when bounds
		// exist for id + "ToolTip".
		tooltip.setFormattedText(tooltipID);        
    }
    
    
    /**
     * getter for the tooltip text item
     */
    public com.zenvinor.shared.awt.item.DisplayItem getTooltip()
    {
		return tooltip;        
    }
    
    
    public FocusableComponent(Rectangle rect)
    {
      // Components built from a rectangle alone are visible.
      this(rect, true);
        
    }

    public FocusableComponent(String id)
    {
      // Bounds and visibility both come from the player context under the same id.
      this(PlayerContext.getInstance().getRectangle(id), ((PlayerAppletContext) PlayerContext.getInstance()).isVisibleEnabled(id));
       resourceKey = id;
       
       if (PlayerContext.getInstance().getRectangle(id+"ToolTip") != null)
       {
          tooltip = new TextItem(id+"ToolTip");
      
          // Presence is checked with "M_8x6"-prefixed message keys, but values are read without
          // the prefix. _OFFSET sets both X and Y; _OFFSETY then overrides Y.
          if (PlayerContext.getString("M_8x6"+id+"ToolTip_OFFSET") != null)
          {
              ((PageItem2) tooltip).alignment = PlayerContext.getInstance().getInt(id+"ToolTip_OFFSET");
              tooltip.offsetY = PlayerContext.getInstance().getInt(id+"ToolTip_OFFSET");
              if (PlayerContext.getString("M_8x6"+id+"ToolTip_OFFSETY") != null)
                  tooltip.offsetY = PlayerContext.getInstance().getInt(id+"ToolTip_OFFSETY");
          }
          if (PlayerContext.getString("M_8x6"+id+"ToolTip_MARGIN") != null)
              tooltip.paddingX = PlayerContext.getInstance().getInt(id+"ToolTip_MARGIN");
          
          ((PageItem2) tooltip).focusVisible = false;
          tooltip.setSelected(false);
          tooltip.clickable = true;
       }
    }
    
    
    public FocusableComponent(Rectangle rect, boolean visible)
    {
    	// this() enables focus and key events before bounds and visibility are applied.
    	this();
        if (rect != null)
       	  setBounds(rect);
       	// Visibility is applied even when there is no rectangle.
       	setVisible(visible);
       	
    }
	
	public FocusableComponent()
	{
        inputHandler = null;
	    overrideModal = false;
	    focused = false;
	    suspended = false;
        resourceKey = null;
        altLabel = null;
        label = null;
        actionEnabled = true;
        listenersAttached = false;
          // enable events so they are passed to
          // processXXXEvent methods.
        enableEvents(AWTEvent.FOCUS_EVENT_MASK);
        // Enabling these masks makes processFocusEvent and processKeyEvent run even when no
        // listeners are registered.
        enableEvents(AWTEvent.KEY_EVENT_MASK);
	}

    public void setSuspended(boolean suspended)
    {
	   this.suspended = suspended;
    }
    
    public boolean isSuspended()
    {
	   return suspended;
    }

    public void setOverrideModalDialog(boolean option)
    {
       overrideModal = option;
       // Forwarded only to a handler that already exists.
       if (inputHandler != null)
          inputHandler.setClickOverride(option);
    }
    
    /**
     * Returns the input handler, if one has been attached.
     */
    public com.zenvinor.legacy.awt.event.ComponentMouseHandler getInputHandler() {
        return inputHandler;
    }
    
    
	   
	/**
	 * get Title of page associated with item
	 */
	public String getPageTitle()
    {
     	return pageTitle;
    }   
    
    
}
