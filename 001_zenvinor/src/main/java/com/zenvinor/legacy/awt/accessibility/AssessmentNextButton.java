package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible next-topic button for assessments. Name and description come from fixed message keys.
 */
public class AssessmentNextButton extends com.zenvinor.legacy.awt.NextTopicButton
        implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        // Built on first use so the constructor can set the name and description through this
        // getter.
        if (accessibleContext == null) {
            accessibleContext = new AssessmentNextAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public AssessmentNextButton() {
        super();
        // AssessmentNextAccessibility returns this name and description only while the button has
        // focus.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentNextTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentNextTopicButtonDescription"));
    }
}
