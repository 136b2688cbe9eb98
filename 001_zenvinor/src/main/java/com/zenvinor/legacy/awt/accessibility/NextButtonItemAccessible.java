/*
 * Keeps the next button's accessible name and description in step with navigation. The constructor
 * sets both from keys built from resourceKey. update then replaces the name with the caption's
 * plain text and picks a start-test or go-to-next description from the current mode. The context
 * hides name and description and reports LABEL unless the button has focus. reset drops the
 * context, and a rebuilt one has no name or description until update runs.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NextButtonItem;
import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class NextButtonItemAccessible extends NextButtonItem implements Accessible {
    /**
     * Created on first request and cleared by reset.
     */
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new FocusAwareAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    @Override
    public void update(NavigationState navigationState) {
        super.update(navigationState);
        // The name is read through the focus-aware context, which returns "" when the button lacks
        // focus. While unfocused, the name is therefore rewritten on every update unless the
        // caption is empty.
        if (getCaptionItem() != null && !getAccessibleContext().getAccessibleName().equals(TextUtil.toPlainText(getCaptionItem().getText()))) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getCaptionItem().getText()));
        }
        // Mode 5 selects the start-test description. Any other mode selects the go-to-next
        // description.
        if (NavigationState.getCurrentMode() == 5) {
            getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_AssessmentStartTestButtonDescription"));
        } else {
            getAccessibleContext().setAccessibleDescription(PlayerContext.getString("M_GotoNextButtonDescription"));
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    public NextButtonItemAccessible(CourseNavigator courseNavigator, PlayerController playerController) {
        super(courseNavigator, playerController);
        AccessibleContext context = getAccessibleContext();
        // Keys are built from this.resourceKey. For example, a key of "Next" reads "M_NextToolTip" for the
        // name and "M_NextDescription" for the description.
        context.setAccessibleName(PlayerContext.getString("M_" + this.resourceKey + "ToolTip"));
        context = getAccessibleContext();
        context.setAccessibleDescription(PlayerContext.getString("M_" + this.resourceKey + "Description"));
    }

    /**
     * Each getter checks focus at call time. With focus the button reports PUSH_BUTTON and the
     * stored name and description; without focus it reports LABEL with empty strings.
     */
    public static class FocusAwareAccessibleContext extends Component.AccessibleAWTComponent {

    	/**
    	 * Holds the owning next button, whose focus drives every getter.
    	 */
    	private final NextButtonItemAccessible ratingPage;

    	@Override
    	public AccessibleRole getAccessibleRole() {
    		if(ratingPage.hasFocus()){
    			return AccessibleRole.PUSH_BUTTON;
    		}
    		return AccessibleRole.LABEL;
    	}
	
    	@Override
    	public String getAccessibleName() {
    		if(ratingPage.hasFocus()){
    			return super.getAccessibleName();
    		}
    		return "";
    	}
	
    	@Override
    	public String getAccessibleDescription() {
    		if(ratingPage.hasFocus()){
    			return super.getAccessibleDescription();
    		}
    		return "";
    	}

    	public FocusAwareAccessibleContext(NextButtonItemAccessible accessible) {
    		// The qualified superclass call binds the inner AWT context to this button.
    		accessible.super();
    		ratingPage = accessible;
    	}

    }
}
