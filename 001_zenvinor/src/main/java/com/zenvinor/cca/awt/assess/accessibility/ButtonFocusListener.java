/*
 * Announces an index row's question button when it gains focus, by passing the button's accessible
 * name plus " button" to the owning row's accessibility context.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ButtonFocusListener extends FocusAdapter
{
    public void focusGained(FocusEvent event)
    {
        // The button is fetched through the static accessor, and nothing is announced if the row
        // has no button.
        if(AccessibleIndexItem.getQuestionItem(owner) != null)
        {
            AccessibilityUtil.announce(owner.getAccessibleContext(),
                                              AccessibleIndexItem.getQuestionItem(owner).getAccessibleContext().getAccessibleName() + " button", true);
        }
    }

    ButtonFocusListener( AccessibleIndexItem container )
	{
		super();
		owner = container;
	}
	private final AccessibleIndexItem owner;
}
