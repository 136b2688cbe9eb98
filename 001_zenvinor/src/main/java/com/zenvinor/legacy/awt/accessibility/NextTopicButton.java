package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.NextTopicBase;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible next-topic button. It uses the same message keys as AssessmentNextButton but a
 * FocusableButtonAccessibleContext.
 */
public class NextTopicButton extends NextTopicBase implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        // Created lazily so the constructor can set the name and description through this getter;
        // reset clears it.
        if (accessibleContext == null) {
            accessibleContext = new FocusableButtonAccessibleContext(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public NextTopicButton() {
        super();
        // Same keys as AssessmentNextButton, so both buttons announce identical text.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentNextTopicButton"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getMessage(
                        "M_AssessmentNextTopicButtonDescription"));
    }
}
