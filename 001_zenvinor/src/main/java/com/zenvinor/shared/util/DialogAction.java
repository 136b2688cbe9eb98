package com.zenvinor.shared.util;

/**
 * An action run for a button of a modal dialog; the target is the button it belongs to.
 */
public abstract class DialogAction {

    protected Object target;

    public Object getTarget() {
        return target;
    }
}
