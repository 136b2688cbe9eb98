/*
 * Makes an assessment index row accessible. Alongside the WINDOW-role context, it attaches a
 * ButtonFocusListener to the row's question button after the inherited setup, so that the button's
 * name is announced whenever it gains focus. The static accessor gives that listener the button
 * without widening its access.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.assess.AssessIndexBase;
import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.io.courseinterface.ItemSettings;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleIndexItem extends AssessIndexBase implements Accessible
{
    AccessibleContext accessibleContext;

    /**
     * questionButton is a protected field of a superclass in another package, so
     * ButtonFocusListener, which is not a subclass, reaches it only through this accessor.
     */
    static FocusableTextItem getQuestionItem(AccessibleIndexItem item)
    {
        return item.questionButton;
    }

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleIndexItemContainer( this );
        }
        return accessibleContext;
    }

    public void setupItem(ItemSettings data)
    {
        super.setupItem(data);

        // Setup may leave no button, in which case no listener is added.
        if(questionButton != null)
        {
            questionButton.addFocusListener(new ButtonFocusListener(this));
        }
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }

    public static class AccessibleIndexItemContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        public AccessibleIndexItemContainer( AccessibleIndexItem component )
    	{
    		// The qualified super call binds the inner AccessibleAWTContainer to this item as its
    		// enclosing Container.
    		component.super();
    		owner = component;
    	}
    	private final AccessibleIndexItem owner;
    }
}
