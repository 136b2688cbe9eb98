package com.zenvinor.shared.awt.item.accessibility;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Checkbox;
import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/*
 * This class extends Checkbox adding accessibility. It should be used 
 *               wherever a checkbox is needed in place of java.awt.CheckBox 
 *               and anywhere a checkbox is being accessed in a class
 *               using CheckboxAcc.    
 */
public class CheckboxAcc extends Checkbox implements Accessible
{
    /**
     * The suffixes are read once, when the class loads. PlayerContext text must be available by
     * then, and later text changes are not picked up. Each suffix starts with a space.
     */
    private static final String checkedSuffix = " " + PlayerContext.getText("M_Checked");
    private static final String uncheckedSuffix = " " + PlayerContext.getText("M_Unchecked");
    private static final String checkboxSuffix = " " + PlayerContext.getText("M_Checkbox");
    /**
     * label starts as "", so the no-argument constructor voices only the suffixes.
     */
    String label = "", text;
    
    protected void processFocusEvent(FocusEvent e)
    {
        super.processFocusEvent(e);
        if (e.getID() == FocusEvent.FOCUS_GAINED && hasFocus())
        {
		    AccessibilityUtil.announce(this.getAccessibleContext(), this.getStateDescription(), true);
        }
    }

    public String getStateDescription()
    {
    	String stateDescription = this.label + checkboxSuffix;
	    if(this.getState()) {
	        // A space is added here and the suffix already starts with one. With label "Save",
	        // M_Checkbox "checkbox" and M_Checked "checked", the result is "Save checkbox
	        // checked", with two spaces before the state.
	        stateDescription += " " + checkedSuffix;
        }
        else {
	        stateDescription += " " + uncheckedSuffix;
    	}
        return stateDescription;
    }
    
    /**
     * The context's constructor registers the item listener, so state changes are voiced only
     * after getAccessibleContext() has been called once.
     */
    AccessibleContext accessibleContext;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null) {
            accessibleContext = new CheckboxAccessibleContext(this);
        }
        return accessibleContext;
    }
    
    public CheckboxAcc(String label, boolean onWhenCreated)
    {
        super(label, onWhenCreated);
        // label is captured only here; setLabel() is not overridden, so later label changes are
        // not voiced.
        this.label = label;
    }

    
    public CheckboxAcc(String label)
    {
		this(label, false);
    }
    
	public CheckboxAcc()
	{
		super();
	}
}
