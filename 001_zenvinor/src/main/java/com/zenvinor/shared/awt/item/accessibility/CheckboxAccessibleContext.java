package com.zenvinor.shared.awt.item.accessibility;

import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

/**
 * This class fulfills the AccessibleContext component for CheckboxAcc.java.
 * It is used by the Accessibility utilities in com.zenvinor.shared.util. 
 */
public class CheckboxAccessibleContext extends Component.AccessibleAWTComponent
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
