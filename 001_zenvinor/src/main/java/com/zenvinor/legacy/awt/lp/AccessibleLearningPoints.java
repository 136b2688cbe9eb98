/*
 * Extends the learning-points container so assistive technology sees it as a panel and can read
 * its items aloud. getHelpText joins the full text of every AccessibleLearningPointsItem child,
 * each followed by one space, so two items "A" and "B" give "A B ". getAccessibleContext creates a
 * panel context on first request and caches it, and dispose clears that cache. The close button
 * gets a localized accessible name right after the superclass creates it.
 */
package com.zenvinor.legacy.awt.lp;

import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleLearningPoints extends LearningPointsContainer implements Accessible {
	
	public AccessibleLearningPoints() {
		super();
	}
	
	public String getHelpText() {
		String helpText = "";
		
		// When getComponents returns null, or no child is an AccessibleLearningPointsItem, the
		// result is the empty string.
		if(getComponents() != null) {
			Component[] comp = getComponents();

			for(int index = 0; index < comp.length; index++) {
				if(comp[index] instanceof AccessibleLearningPointsItem) {
					AccessibleLearningPointsItem alpi = (AccessibleLearningPointsItem)comp[index];
					helpText = helpText + alpi.getFullText() + " ";
				}
			}

			return helpText;			
		}
		else {
			return helpText;
		}
	}
	
    /**
     * Null until the first getAccessibleContext call, and null again after dispose, so the next
     * request builds a new context.
     */
    public AccessibleContext accessibleContext;
    
    public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
            accessibleContext = new AccessibleLearningPointsPanel(this);
        }
        return accessibleContext;
	}
    
    /**
     * Drops the cached accessible context.
     */
    public void dispose() {
        super.dispose();
        accessibleContext = null;
    }
    
    protected void createCloseButton() {
        super.createCloseButton();
        // closeButton is read only after super.createCloseButton has run, so the name is set on
        // the button just created.
        AccessibleContext context = closeButton.getAccessibleContext();
        context.setAccessibleName(PlayerContext.getString("M_CloseLearningPointsButton"));
    }


	public static class AccessibleLearningPointsPanel extends Container.AccessibleAWTContainer {

		private final AccessibleLearningPoints owner;


	
		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.PANEL;
		}

		protected AccessibleLearningPointsPanel(AccessibleLearningPoints owner) {
			// The qualified super call binds the AWT inner accessible class to this container
			// instance.
			owner.super();

			this.owner = owner;
		}

	}
}
