package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.TextEntryItem;
import com.zenvinor.legacy.io.course.LabelledButtonItem;

import java.awt.Rectangle;

/**
 * Short answer question: the text typed into its entry field is right when it equals the expected
 * answer, ignoring case and surrounding spaces.
 */
public class TextAnswerBase extends ItemGroup {
    private TextEntryItem entry;
    private final String answer;

    /**
     * length is the size of the entry field, which its course item already gives it.
     */
    public TextAnswerBase(LabelledButtonItem source, AssessmentPage page, Rectangle[] bounds, String answer, int length) {
        super(source, page, bounds);
        this.answer = answer;
        for (int i = 0; i < items.length && entry == null; i++)
            if (items[i] instanceof TextEntryItem)
                entry = (TextEntryItem)items[i];
    }

    private String getAnswerText() {
        return entry == null || entry.getText() == null ? "" : entry.getText().trim();
    }

    public boolean isNavigable() {
        return answer != null && answer.trim().equalsIgnoreCase(getAnswerText());
    }

    public boolean isRequired() {
        return getAnswerText().length() > 0;
    }

    /**
     * A settled answer can no longer be edited; a new attempt starts with an empty field.
     */
    void setActive(boolean settled) {
        super.setActive(settled);
        if (entry != null)
            entry.setActive(!settled);
    }

    void deactivate2() {
        super.deactivate2();
        if (entry != null) {
            entry.setActive(true);
            entry.setText("");
        }
    }
}
