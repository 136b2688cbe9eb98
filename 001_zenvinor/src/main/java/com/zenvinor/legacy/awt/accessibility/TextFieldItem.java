package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.LearningPointsPanel;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

public class TextFieldItem extends LearningPointsPanel implements Accessible {
    AccessibleContext accessibleContext;

    /**
     * Reads the inherited learningPoints text at call time, so the result reflects its latest
     * content.
     */
    public String getAccessibleText() {
        Object obj = null;
        return super.learningPoints.getText();
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new TextFieldItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    public void reset() {
        // Dropping the context means the next getAccessibleContext call builds a new one for this
        // item.
        super.reset();
        this.accessibleContext = null;
    }
}
