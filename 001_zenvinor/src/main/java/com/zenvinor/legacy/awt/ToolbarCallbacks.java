/*
 * Declares finish, back, next, reset and close callbacks for a toolbar.
 */
package com.zenvinor.legacy.awt;

public interface ToolbarCallbacks {
    void onFinish();

    void onBack();

    void onNext();

    void onReset();

    void onClose();
}
