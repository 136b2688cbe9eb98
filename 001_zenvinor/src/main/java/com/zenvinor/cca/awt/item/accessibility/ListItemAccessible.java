/*
 * Exposes a list entry to assistive technology as a LIST_ITEM whose SELECTED state follows
 * isListSelected. Its name is rebuilt from valueText, an optional text item, a selected marker and
 * the image alt text. refreshAccessibleName copies getAccessibleText into the context after init,
 * setItemText, setItemState, updateItemState and each focus gain. Selecting an unselected item
 * fires SELECTED and sets the name to the image description. Every item is made focus traversable,
 * and only clickable ones get a ClickHandler.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.event.ClickHandler;
import com.zenvinor.cca.awt.item.ListItem;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.awt.item.TextItem;
import com.zenvinor.cca.awt.item.TextPageItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import java.awt.Component;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

public class ListItemAccessible extends ListItem implements Accessible
{
    AccessibleContext accessibleContext = null;
    
    public AccessibleContext getAccessibleContext()
    {
	if (accessibleContext == null)
	{		
	    accessibleContext = new ListItemAccessibleContext(this);
	}
	return(accessibleContext);
    }
    
    /**
     * Taken from the "value" attribute in init and replaced by setItemText; it leads every
     * accessible text.
     */
    String valueText = "";

    /**
     * Only a change from unselected to selected is announced, and that happens before the
     * superclass records the new state.
     */
    public void setListSelected(boolean paramBoolean)
    {
		if ((paramBoolean) && (!isListSelected()))
		{
		    announceSelected();
		} else {
			getAccessibleText();
			}
			super.setListSelected(paramBoolean);
		}

    public void announceSelected()
    {
        this.accessibleContext.firePropertyChange("AccessibleState", null, AccessibleState.SELECTED);
        getAccessibleContext().setAccessibleName(getImageDescription());
   }
    
    /**
     * setAccessibleName on an AccessibleContext fires a name-change event, so the name is set only
     * when it differs. Because the context returns "" for an unfocused item, any non-empty text is
     * set again on each call while unfocused.
     */
    public void refreshAccessibleName()
    {
        if (!getAccessibleContext().getAccessibleName().equals(getAccessibleText()))
            getAccessibleContext().setAccessibleName(getAccessibleText());
    }
    /**
     * Example: prefix "Image", alt "map" on a clickable item gives " Image map" with a leading
     * space; without alt text or click behaviour the result is "".
     */
    public String getImageDescription()
    {
    	String _alttext = "";
    	String _prefix = TextUtil.toPlainText(PlayerContext.getString("M_ImagePrefix"));
    	String altText = "";
    	String s = getAttributes().getValue("alttextValue");
        if (s != null && hasClickOnBehavior()) 
        {
        	altText=_prefix + " " + s;
			_alttext =_alttext + " " + altText;
        }
        		
        return (_alttext);
    }
    
    /**
     * Example: unselected, text item "Step", valueText "one" gives "Step one". Once selected, the
     * text becomes valueText + "." + the M_ListSelected string, and the text-item part is dropped.
     */
    public String getAccessibleText()
    {
        String returnedText = valueText; //final returned text
	String altText = "";
	
	TextItem textItem = getTextItem();
	if (textItem != null)
	{
	    returnedText = new StringBuffer().append(textItem.getText()).append(" ").append(returnedText).toString();
	}
	
	if (isListSelected())
	{
	    returnedText = new StringBuffer().append(valueText).append(".").append(PlayerContext.getString("M_ListSelected")).toString();
	}
	
	returnedText = TextUtil.toPlainText(returnedText);
	
	// attach the item image description last, so a possibly long
	// description does not precede the navigable text
	String _prefix = TextUtil.toPlainText(PlayerContext.getString("M_ImagePrefix"));
        String s = null;
        if(null!= getAttributes())
            s = getAttributes().getValue("alttextValue");
        
        // && binds before ||, so non-clickable items always read their alt text and clickable ones
        // only while selected.
        if (s != null && (hasClickOnBehavior() && isListSelected() || !hasClickOnBehavior())) 
        {
        	altText=_prefix + " " + s;
			returnedText =returnedText + " " + altText;
        }
         
        return (returnedText);
    }
    
    /**
     * The click handler is installed only for clickable items, but every item becomes focus
     * traversable so the keyboard can reach it.
     */
    protected void installClickBehavior()
    {
    	if (hasClickOnBehavior())
	{ 
	    this.clickHandler = new ClickHandler(this);
	    addClickHandler(this.clickHandler);	
	}
	
	setFocusTraversable(true);
    }
    
    public void ensureHaveActionBehavior()
    {
	super.ensureHaveActionBehavior();
	setFocusTraversable(true);
    }
    
    public void setItemState(int paramInt)
    { 
        super.setItemState(paramInt);
        refreshAccessibleName();
    }
    
    protected void updateItemState(int paramInt)
    {
        super.updateItemState(paramInt);
        refreshAccessibleName();
    }

    public void setItemText(String paramString, boolean paramBoolean)
    {
        super.setItemText(paramString, paramBoolean);
        valueText = paramString;
        refreshAccessibleName();
    }
    
    /**
     * Only FOCUS_GAINED refreshes the name, after the superclass has handled the event.
     */
    public void processFocusEvent(FocusEvent paramFocusEvent)
    {
        super.processFocusEvent(paramFocusEvent);
        switch (paramFocusEvent.getID())
	{
	    case FocusEvent.FOCUS_GAINED:
	    {
                refreshAccessibleName();
                break;
	    }
	}
    }
    
    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
	valueText = null;
    }

    public boolean isInteractive()
    {
	return(isFocusTraversable()&&hasClickOnBehavior());
    }
	
	public boolean isFocusTraversable()
	{
		return(this.focusTraversable);
	}

    
   /**
    * valueText is read raw here; getAccessibleText converts it to plain text when the name is
    * built.
    */
   public void init(CourseItemData paramCourseItemData)
   { 
	super.init(paramCourseItemData);
	
	valueText = paramCourseItemData.getItemAttributes().getValue("value");
	refreshAccessibleName();
	 
	setEnabled(true);
    }

    public static class ListItemAccessibleContext extends Component.AccessibleAWTComponent {
    	private final ListItemAccessible owner;

    	public ListItemAccessibleContext(ListItemAccessible paramListItemAccessible) {
    		paramListItemAccessible.super();
    		this.owner = paramListItemAccessible;
    	}

    	public AccessibleStateSet getAccessibleStateSet() {
    		AccessibleStateSet localAccessibleStateSet = super.getAccessibleStateSet();

    		if (owner.isListSelected()) {
    			localAccessibleStateSet.add(AccessibleState.SELECTED);
    		} else {
    			localAccessibleStateSet.remove(AccessibleState.SELECTED);
    		}

    		return localAccessibleStateSet;
    	}

    	public AccessibleRole getAccessibleRole() {
    		return AccessibleRole.LIST_ITEM;
    	}

    	public String getAccessibleName() {
    		if (owner.hasFocus()) {
    			// A focused item on a buildable parent page returns its name even while suppressPaint
    			// or uiLocked is set. Otherwise both flags must be clear. Unfocused items always get
    			// "".
    			if (((owner.getParentPage() != null) && owner.getParentPage().isBuildable()) || ((!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked))) {
    				return super.getAccessibleName();
    			}
    		}
    		return "";
    	}

    	/**
    	 * The select hint is given only for an enabled, clickable item; otherwise the description
    	 * is "".
    	 */
    	public String getAccessibleDescription() {
    		String str = "";
    		if ((isEnabled()) && (owner.hasClickOnBehavior())) {
    			str = PlayerContext.getString("M_ListSelectDescription");
    		}

    		return str;
    	}
    }
}
