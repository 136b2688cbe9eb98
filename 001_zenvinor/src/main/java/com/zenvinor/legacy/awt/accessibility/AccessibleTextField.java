/*
 * Exposes a FeedbackItem to assistive technology as a label whose name is read live from its
 * label3 field. setLabel3 also pushes a combined choice-label string into the cached context as
 * both name and description, which fires name and description change events to listeners. reset
 * discards the context so the next request creates a new one.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.FeedbackItem;

import java.io.IOException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

/**
 * Accessible implementation for AWT Component.
 */
public class AccessibleTextField extends FeedbackItem implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Package-level accessor that lets the nested context class read label3 when it is asked for
     * its name.
     */
    static String getCaption(AccessibleTextField ac) {
        return ac.label3;
    }

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new TextLabelAccessibility(this);
        }
        return accessibleContext;
    }

    @Override
    public void setLabel3(String label) {
        super.setLabel3(label);
        // With choiceLabel "A" and label "Blue" the stored name becomes "A Blue"; with a null
        // choiceLabel it is just "Blue".
        if (choiceLabel != null) {
            getAccessibleContext().setAccessibleName(
                    choiceLabel + " " + label);
        }
        else {
            getAccessibleContext().setAccessibleName(
                    label);
        }

        // The description gets the same string as the name, built inline. Each
        // getAccessibleContext call here returns the same cached instance.
        getAccessibleContext().setAccessibleDescription(
                (choiceLabel != null ? choiceLabel + " " : "") + label);
    }

    @Override
    public void reset() {
        super.reset();
        accessibleContext = null;
    }

    @Override
    public void loadResources() throws IOException {
        super.loadResources();
    }


    public static class TextLabelAccessibility extends Component.AccessibleAWTComponent {

        private final AccessibleTextField owner;

        @Override
        public String getAccessibleName() {
            return AccessibleTextField.getCaption(owner);
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public TextLabelAccessibility(AccessibleTextField owner) {
            owner.super();
            this.owner = owner;
        }
    }
}
