package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Context for a FocusableItemAccessible. Name, description and button role are exposed only while
 * focused with suppressPaint clear; idleFlagD is not checked.
 */
public class ItemAccessibleContext extends Component.AccessibleAWTComponent
{
    private final FocusableItemAccessible owner;

   /** Creates a new <code>ItemAccessibleContext</code>
     * instance.
     *
     */
   public ItemAccessibleContext(FocusableItemAccessible paramParamFocusableItemAccessible)
    { 
    	paramParamFocusableItemAccessible.super();
    	this.owner = paramParamFocusableItemAccessible;
    }


   public String getAccessibleDescription()
    { 
	if (owner.hasFocus()
	    && !OffscreenImageContainer.suppressPaint)
	{ return super.getAccessibleDescription(); }
	else
	{ return ""; }
    }
   public AccessibleRole getAccessibleRole()
    {
	if (owner.hasFocus()
	    && !OffscreenImageContainer.suppressPaint)
	{ return AccessibleRole.PUSH_BUTTON; }
	else
	{ return AccessibleRole.AWT_COMPONENT; }
    }   

    /**
     * Returns the stored name with no focus or paint gating.
     */
    public String getPlainName()
    {
    	return super.getAccessibleName();
    }
    
    public String getAccessibleName()
    {
    	if (owner.hasFocus()
    			&& !OffscreenImageContainer.suppressPaint)
    	{
    		return super.getAccessibleName();
    	} else
    	{
    		return "";
    	}
    	
    }

}
