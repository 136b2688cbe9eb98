package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Accessible form of the learning-points button. Its context is created on first request, so the
 * constructor can set name and description through the getter.
 */
public class LearningPointsButton extends com.zenvinor.legacy.awt.LearningPointsButton implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ResizableToggleButtonStateAccessibleContext(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		// Dropping the context means the next getAccessibleContext call builds a new one without
		// the name and description set in the constructor.
		accessibleContext = null;
        onLabel = null;
        offLabel = null;
	}

    String onLabel;
    String offLabel;

    public LearningPointsButton() {
    }

    public LearningPointsButton(NavigationState navigationState) {
        super(navigationState);
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getTextItem()
                .getAccessibleText()));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getMessage(
                        "M_LearningPointsButtonDescription"));
        // On/off state labels come from player messages; reset sets both back to null.
        onLabel = PlayerContext.getInstance().getMessage(
                "M_ToggleButtonOn");
        offLabel = PlayerContext.getInstance().getMessage(
                "M_ToggleButtonOff");
    }
}
