package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible previous-topic button for assessments. Name and description come from fixed message
 * keys.
 */
public class AssessmentPrevButton extends
        com.zenvinor.legacy.awt.AssessmentPrevTopicButton implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created lazily so the constructor can set the name and description through this getter;
        // reset clears it.
        if (accessibleContext == null) {
            accessibleContext = new PrevButtonAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public AssessmentPrevButton() {
        super();
        // PrevButtonAccessibility returns these values only while the button has focus.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentPrevTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentPrevTopicButtonDescription"));
    }
}
