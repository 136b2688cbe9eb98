package com.zenvinor.shared.awt.item.accessibility;

import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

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
    private static final String checkedSuffix = " " + PlayerContext.getString("M_Checked");
    private static final String uncheckedSuffix = " " + PlayerContext.getString("M_Unchecked");
    private static final String checkboxSuffix = " " + PlayerContext.getString("M_Checkbox");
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

	/**
	 * This class fulfills the AccessibleContext component for CheckboxAcc.java.
	 * It is used by the Accessibility utilities in com.zenvinor.shared.util. 
	 */
	public static class CheckboxAccessibleContext extends Component.AccessibleAWTComponent
			implements ItemListener {
	
		private final CheckboxAcc owner;
	
		/**
		 * This is the accessible role, which always return LABEL.
		 */
		public AccessibleRole getAccessibleRole()
		{
			return AccessibleRole.LABEL;
		}
	
	
		/**
		 * Always empty.
		 */
		public String getAccessibleDescription()
		{		
			return "";
		}
	
		/**
		 * Always empty.
		 */
		public String getAccessibleName()
		{
			return "";
		}
	
		/**
		* Triggered when item state changes. Fires an accessible property change
		* based on the new state and voices the checkbox state.
		* @param ans The event which triggered this.
		*/
		public void itemStateChanged(ItemEvent ans)
		{
			// The cast requires the event source to be a CheckboxAcc; the listener is registered only
			// on owner.
			Checkbox question = (CheckboxAcc)ans.getSource();
		
			// This is non-null whenever the context was created through owner.getAccessibleContext().
			// A context constructed directly skips the property change but still announces.
			if(owner.accessibleContext != null) 
			{
				if(question.getState()) 
				{
					// CHECKED as the new value signals that the box was checked; as the old value,
					// that it was unchecked.
					owner.accessibleContext.firePropertyChange("AccessibleState", null,
						AccessibleState.CHECKED);
				}
				else
				{
					owner.accessibleContext.firePropertyChange("AccessibleState",
						AccessibleState.CHECKED, null);
				}
			}
			AccessibilityUtil.announce(this,  owner.getStateDescription(), true);
		}
	
		/**
		 * The constructor sets the owner and adds an item listener.
		 * @param owner checkbox that is the parent of this.
		 */
		public CheckboxAccessibleContext(CheckboxAcc owner) {
			owner.super();
			this.owner = owner;
			// Every new instance adds another listener, so each extra context built for the same
			// checkbox repeats every announcement.
			this.owner.addItemListener(this);
		}
	}
}
