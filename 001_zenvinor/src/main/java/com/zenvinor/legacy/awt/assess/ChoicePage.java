/*
 * Wraps one rating control found among the group's components and listens to its toggles. In
 * accessible mode each change becomes a line of header text plus the chosen item's label, or a
 * no-selection text; that line is shown and, with speech on, announced. The label strings are
 * shared by all instances and loaded once per class. Deactivation clears the control's selection,
 * and dispose only drops the reference to it.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.Settings;

import java.awt.Rectangle;

/**
 * Item group holding a group of toggle choices. In accessible mode it shows and announces the
 * current selection.
 */
public class ChoicePage extends ItemGroup implements com.zenvinor.legacy.awt.event.ToggleListener {
    private com.zenvinor.legacy.awt.RatingControl choice;

    private static String noSelectionText;

    /**
     * Indexed directly by the toggle group ID, so only IDs 0 through 4 have a label; any other ID
     * throws ArrayIndexOutOfBoundsException.
     */
    private static String[] choiceLabels;

    static {
        // Every string begins with a space so it can be appended straight after the header text.
        noSelectionText = " " + PlayerContext.getInstance().getString("M_NoSelection");
        choiceLabels = new String[] { " " + PlayerContext.getInstance().getString("M_Item1"),
                " " + PlayerContext.getInstance().getString("M_Item2"),
                " " + PlayerContext.getInstance().getString("M_Item3"),
                " " + PlayerContext.getInstance().getString("M_Item4"),
                " " + PlayerContext.getInstance().getString("M_Item5") };
    }

    public void dispose() {
        choice = null;
    }

    public void onValueChanged(boolean toggleSelected, int toggleGroupID) {
        if (headerText != null && Settings.getInstance().isAccessibleMode()) {
            StringBuffer buf = new StringBuffer(headerText);
            // Example: a header of "Q1:" with toggle 2 selected yields "Q1:" followed by the
            // M_Item3 string, since the array starts at index 0.
            if (toggleSelected)
                buf.append(choiceLabels[toggleGroupID]);
            else
                buf.append(noSelectionText);
            showLabel(buf.toString(), false);
            if(Settings.getInstance().isSpeechEnabled() )
            {
            	AccessibilityUtil.announce(TextUtil.toPlainText(buf.toString()));
            }
        }
    }
    
    /**
     * Must not run after dispose, because dispose nulls choice.
     */
    void deactivate2() {
        super.deactivate2();

        choice.clear();
    }

    public ChoicePage(com.zenvinor.legacy.io.course.QuestionButtonItem2 item, AssessmentPage pageView, Rectangle[] frames, int choiceIndex) {
        super(item, pageView, frames);

        // The component at choiceIndex must be a RatingControl, or this cast throws.
        choice = (com.zenvinor.legacy.awt.RatingControl) getComponent(choiceIndex);
        choice.setListener(this);        
        attachFocusListener(choice);        
    }
}
