package com.zenvinor.legacy.awt.assess;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class AccessibleAssessmentIndexContainer extends AssessmentIndexContainer implements Accessible {
    public AccessibleContext accessibleContext;

    /**
     * Created once and reused; dispose clears it, so a later call builds a fresh context.
     */
    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new AccessibleAssessmentWindow(this);
        }

        return this.accessibleContext;
    }

    public void dispose() {
        super.dispose();
        this.accessibleContext = null;
    }
}
