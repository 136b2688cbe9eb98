package com.zenvinor.legacy.awt;

import com.zenvinor.shared.awt.ToolbarComponent;
import com.zenvinor.shared.awt.ToolbarDelegate;
import com.zenvinor.shared.awt.ToolbarHost;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.ColorUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

/**
 * Manages the interface to the ContentToolbar GUI without exposing its construction 
 * strategy issues.
 */
public class ContentToolbarManager implements ToolbarHost {
	private NavigationBar contentToolbarImpl;  
	protected AbstractItemPanel toolbarPanel = null;
	private int cachedHeight;
	private ButtonFilteredItem focusedButton;
	
	/**
	 * Sets the ContentToolbar's visibility.
	 */
	public void setToolbarVisible(boolean visible) {
		if (toolbarPanel != null)
			toolbarPanel.setVisible(visible);
	}
	
	/**
	 * Returns true if the focused button is enabled and visible.
	 * @return boolean
	 */
	public boolean hasActiveFocusedButton() {
		if (focusedButton != null && 
			focusedButton.isEnabled() && 
			focusedButton.isVisible())
			return true;
		return false;
	}
	
	/**
	 * Expand or collapse the AbstractItemPanel using the preferred size.
	 */
	public void setExpanded(boolean expand) {
		if (toolbarPanel == null) return;
		
		if (expand) {
			// Zero means no height is known yet, so the first expand takes the preferred height.
			if (cachedHeight == 0) {
				cachedHeight = toolbarPanel.getPreferredSize().height;
			}
			toolbarPanel.setSize(toolbarPanel.getPreferredSize().width, cachedHeight);
			toolbarPanel.validate();
            // The panel paints immediately when a Graphics is available, and otherwise queues a
            // repaint.
            Graphics g = toolbarPanel.getGraphics();
            if (g!=null){
            	try {
            		toolbarPanel.paint(g);
            	} finally {
            		g.dispose();
            	}
        	} else {
        		toolbarPanel.repaint();
        	}
		} else {
		    // The height is remembered before the panel collapses to zero, so the next expand
		    // restores it.
		    cachedHeight = toolbarPanel.getPreferredSize().height;
			toolbarPanel.setSize(toolbarPanel.getPreferredSize().width, 0);
		}
	}	 
	
	/**
	 * Returns the ContentToolbar height, depending on if it is instantiated/visible.
	 * @return	0      - if there is no ContentToolbar
	 * 			height - of the ContentToolbar
	 */
	public int getToolbarHeight() {			
		if (toolbarPanel != null && toolbarPanel.isVisible()) 
			return toolbarPanel.getPreferredSize().height;
		return 0;
	}
	
	/**
	 * Finds the rightmost enabled button in the AbstractItemPanel (ContentToolbar).
	 * @return the rightmost enabled and visible button, null otherwise
	 */
	public ButtonFilteredItem findRightmostEnabledButton() {
		int i;
		ButtonFilteredItem button = null;
		ButtonFilteredItem rightmostButton = null;
				
       	// This requires a panel, and every child must be a td. The first enabled, visible button
       	// is compared only with later ones. A strictly larger x wins, so on a tie the earlier
       	// button stays.
       	for (i = 0; i < toolbarPanel.getComponentCount(); i++) {
       		button = ((ButtonFilteredItem)toolbarPanel.getComponent(i));
       		if (button != null && button.isEnabled() && button.isVisible()) {
       			rightmostButton = button;
       			for (int j = i + 1; j < toolbarPanel.getComponentCount(); j++) {
       				ButtonFilteredItem testButton = ((ButtonFilteredItem)toolbarPanel.getComponent(j));
               		if (testButton != null && testButton.isEnabled() && testButton.isVisible()) {
    					if (rightmostButton.getLocation().x < testButton.getLocation().x) {
    						rightmostButton = testButton;
    					}
    				}
       			}
       		
       			// We have the rightmostEnabledButton, so jump out of loop.
       			i = toolbarPanel.getComponentCount();
       		}
       	}
       	
       	return rightmostButton;
	}
	
	/**
	 * Moves the key listener and highlight to the rightmost enabled button
	 * when it differs from the current one.
	 */
	public void updateKeyListener() {
       	ButtonFilteredItem rightmostButton = null;
       	rightmostButton = findRightmostEnabledButton();
       	
		if (rightmostButton != null && !rightmostButton.equals(focusedButton)) {
	       	// Each button is its own key listener. Only one button holds the listener and
	       	// highlight at a time, and the previous holder loses both.
	       	rightmostButton.addKeyListener(rightmostButton);
       		rightmostButton.setFocusHighlightEnabled(true);
       	
	       	if (focusedButton != null) {
	       		focusedButton.removeKeyListener(focusedButton);
	           	focusedButton.setFocusHighlightEnabled(false);
	       	}
	       	
	    	focusedButton = rightmostButton;
		}
	}
	
	/**
	 * Requests focus for the panel and then for its first (or, if
	 * firstComponent is false, its last) enabled and visible component.
	 */
	public boolean focusFirstEnabledComponent(boolean firstComponent) {
		boolean foundComponent = false;
		if (toolbarPanel != null) {
    		// The panel requests focus even when no component qualifies.
    		toolbarPanel.requestFocus();
    		Component component = null;
    		int i;
    		for (i = 0; i < toolbarPanel.getComponentCount(); i++) {
    			if (toolbarPanel.getComponent(i).isEnabled() &&
    				toolbarPanel.getComponent(i).isVisible()) {
    				component = toolbarPanel.getComponent(i);
    				// With firstComponent false the loop runs on and keeps the last match.
    				if (firstComponent) i = toolbarPanel.getComponentCount();
    			}
    		}
    		if (component != null) {
    			component.requestFocus();
    			foundComponent = true;
    		}
		}
		
		return foundComponent;
	}
	
	public boolean focusFirstComponent() {
		return focusFirstEnabledComponent(true);
	}
	
	/**
	 * Retrieves a toggle item from the AbstractItemPanel's hash of items and 
	 * returns whether it is on.
	 */
	public boolean isToggleSelected(String name) {
		if (toolbarPanel != null) {
		    Object retItem = toolbarPanel.itemsByName.get(name);
			if (retItem != null && retItem instanceof ImageToggleItem)
				return ((ImageToggleItem)retItem).isOn();
		}
		
		return false;
	} 
	 
	/**
	 * Refreshes the AbstractItemPanel. 
	 */
	public void repaintPanel() {
	    if (toolbarPanel != null) {
	    	toolbarPanel.refresh();
	    } 
	}
	
	public void refreshToolbar(){
	    if (toolbarPanel != null) {
	    	toolbarPanel.validate();
	        Graphics g = toolbarPanel.getGraphics();
	        if (g!=null){
	        	try {
	        		toolbarPanel.paint(g);
	        	} finally {
	        		g.dispose();
	        	}
	    	} else {
	    		toolbarPanel.repaint();
	    	}
			// The rightmost button keeps the key listener only while the alternate bar is active
			// and unlocked. Otherwise the listener is taken back.
			if (NavigationBarSwitcher.getInstance().isAlternateActive() && !NavigationBarSwitcher.getInstance().isLocked()) {	            	
		       	updateKeyListener();
			} else {
				if (focusedButton != null) {
					focusedButton.removeKeyListener(focusedButton);
		    		focusedButton.setFocusHighlightEnabled(false);
		    		focusedButton = null;
				}
			}
	    }
	}

	/**
	 * Adds an item to the AbstractItemPanel.
	 */
	public void addItem(String name, String title, String imageName, boolean visible) {
		if (toolbarPanel != null) {
			toolbarPanel.insertItem(name, title, imageName, visible, -1);
		}
	}	

	/**
	 * Inserts an item into the AbstractItemPanel.
	 */
	public void insertItem(String name, String title, String imageName, boolean visible) {
	    if (toolbarPanel != null) {
	    	// This goes through replaceItem, not insertItem.
	    	toolbarPanel.replaceItem(name, title, imageName, visible, -1);
	    } 
	}
	
	/**
	 * Modifies the state (enabled/disabled) of the named item.
	 */	
	public void setItemState(String name, boolean enabled) {
		// Unlike the add and insert methods, this and the next two methods have no null guard, so
		// a panel must already be set.
		toolbarPanel.setItemEnabled(name, enabled);
	}	
	
    public void setItemStateWithFocus(String name, boolean enabled, boolean requestFocus) {
        toolbarPanel.setItemState(name, enabled, requestFocus);
    }
    
    public void setItemVisible(String name, boolean visible) {
    	toolbarPanel.setItemVisible(name, visible);
    }

	/**
	 * Does nothing.
	 */
	public void clearItems() {
	}
	
	/**
	 * Determines if the ContentToolbar's items have separators.
	 */
	public boolean hasSeparators() {
	    return false;
	}

	/**
	 * Always returns false.
	 */	
	public boolean isAutoHide() {
		return false;
	}

	/**
	 * Determines if the ItemPanel is of the horizontal layout variety.
	 */
	public boolean isHorizontalLayout() {
		return false;
	}
	
	private void initContentToolbar() {
		String className;	
		if((PlayerContext.getInstance().isAccessibilityEnabled()) && 
		(Settings.getInstance().getBoolean("SECTION_508_MODE"))){
			className = "com.zenvinor.legacy.awt.accessibility.ToolBarPanel";
		} else {
			className = "com.zenvinor.legacy.awt.NavigationBar";
		}
		
		try {
			// A load failure leaves the field null, so getContentToolbar() tries again on its next
			// call and may return null.
			contentToolbarImpl = (NavigationBar)(Class.forName(className).newInstance());
		} catch (Exception e1) {
		    e1.printStackTrace();
			System.out.println("ContentToolbarManager(): Error loading " + 
			className + e1.toString() );
		}
	}
		    
	/**
	 * Retrieves the instantiated ContentToolbar. 
	 */
	public ToolbarDelegate getContentToolbar() {
		if (contentToolbarImpl == null) {
			initContentToolbar();
		}
		return contentToolbarImpl;
	}
	
	/**
	 * Creates a new toolbar renderer, or returns null if it cannot be loaded.
	 */
	public ToolbarComponent createRenderer() {

		String className;	
		if((PlayerContext.getInstance().isAccessibilityEnabled())&& 
		(Settings.getInstance().getBoolean("SECTION_508_MODE"))){
			className = "com.zenvinor.legacy.awt.accessibility.AccessibleHolder";
		} else {
			className = "com.zenvinor.legacy.awt.ContentToolbar";
		}
		
		try {
			// Both class names are cast to gd, so the accessible renderer must be a gd subtype.
			return (ContentToolbar)(Class.forName(className).newInstance());
		} catch (Exception e1) {
		    e1.printStackTrace();
			System.out.println("ContentToolbarManager(): Error loading " + 
			className + e1.toString() );
		}
		
	    return null;
	}

	/**
	 * Creates a new toolbar renderer, or returns null if it cannot be loaded.
	 */	
	public ToolbarComponent createDefaultRenderer() {

		String className;	
		if((PlayerContext.getInstance().isAccessibilityEnabled())&& 
		(Settings.getInstance().getBoolean("SECTION_508_MODE"))){
			className = "com.zenvinor.legacy.awt.accessibility.AccessibleHolder";
		} else {
			className = "com.zenvinor.legacy.awt.ContentToolbar";
		}
		
		try {
			return (ContentToolbar)(Class.forName(className).newInstance());
		} catch (Exception e1) {
		    e1.printStackTrace();
			System.out.println("ContentToolbarManager(): Error loading " + 
			className + e1.toString() );
		}
		
	    return null;
        
	}

	public ToolbarComponent getSecondaryRenderer() {
	    return null;
	}
	
	public ToolbarComponent getDefaultRenderer() {
	    return null;
	}

	public void setToolbarPanel(ToolbarComponent panel) {
		// Any panel passed here must be an AbstractItemPanel.
		toolbarPanel = (AbstractItemPanel)panel;
	}

	public ToolbarComponent getFallbackRenderer() {	    
	    return null;
	}

	public ToolbarComponent getToolbarPanel() {
	    return toolbarPanel;
	}

	public ToolbarDelegate createDelegate() {
		return null;
	}
	
	public void activate() {
	}

	public void deactivate() {
	}

	public Container getContainer() {
		return null;
	}

	public void onResize() {
	}
	
	public void dispose() {
		if (contentToolbarImpl != null) {
			// After this, getContentToolbar() builds a new toolbar on demand.
			contentToolbarImpl.reset();
			contentToolbarImpl = null;
		}
		
	    if (toolbarPanel != null) {
	        toolbarPanel.dispose();
	        toolbarPanel = null;
	    }
	    
		focusedButton = null;	    
	}
}
