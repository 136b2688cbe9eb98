/*
 * Text item that appends a localized course-status string to its own text for accessibility.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

public class CompletionStatusLabel extends com.zenvinor.legacy.awt.PlainTextItem {

    /**
     * Chooses the completed or started string according to whether the player context reports the
     * course complete, checked on each call.
     */
    public String getStatusText() {
        String s;
        if (PlayerContext.getInstance().isCourseComplete()) {
            s = PlayerContext.getString(
                    "M_CompletionStatusCompleted");
        } else {
            s = PlayerContext.getString(
                    "M_CompletionStatusStarted");
        }
        return s;
    }

    /**
     * Joins both parts with no separator, so any spacing must come from the texts themselves.
     */
    public String getAccessibleText() {
        return TextUtil.toPlainText(getText())
                + TextUtil.toPlainText(getStatusText());
    }

    public CompletionStatusLabel(String text, String requiredTextIn) {
        super(text, requiredTextIn);
    }
}
