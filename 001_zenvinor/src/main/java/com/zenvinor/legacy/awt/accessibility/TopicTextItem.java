/*
 * Exposes a text item as a label, or as a list when it can take focus. Each constructor names it
 * from the plain form of its text. getAccessibleText fills the "|T" marker with the current
 * topic's type. The context withholds its name when the item sits inside a multiple-choice button
 * or a check item page. reset drops the context, and the rebuilt one starts with role LABEL and no
 * name.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.TextItem;
import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.legacy.player.NavigationState;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Rectangle;
import java.io.IOException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import com.zenvinor.legacy.awt.assess.CheckItemPage;
import com.zenvinor.legacy.awt.assess.MultiChoiceItemButton;
import java.awt.Component;

public class TopicTextItem extends TextItem implements Accessible {
    AccessibleContext accessibleContext = null;

    public TopicTextItem(String str, String str2) {
        super(str, str2);
        // Null text leaves the name unset. The same guard appears in every constructor except the
        // no-argument one.
        if (getText() != null) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
        }
    }

    public TopicTextItem(String str) {
        super(str);
        if (getText() != null) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
        }
    }

    public TopicTextItem(Rectangle rectangle, String str, boolean z, boolean z2) {
        super(rectangle, str, z, z2);
        if (getText() != null) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
        }
    }

    public TopicTextItem(Rectangle rectangle, String str, boolean z) {
        super(rectangle, str, z);
        if (getText() != null) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
        }
    }

    public TopicTextItem(Rectangle rectangle, PageItemInfo pageItemInfo) throws IOException {
        super(rectangle, pageItemInfo);
        if (getText() != null) {
            getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
        }
    }

    public TopicTextItem() {
        // This constructor has no null check, so whatever getText returns is passed to
        // toPlainText.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
    }

    public AccessibleContext getAccessibleContext() {
        if (this.accessibleContext == null) {
            this.accessibleContext = new TopicTextItemAccessibleContext(this);
        }
        return this.accessibleContext;
    }

    // Substitutes the current topic's value for the "|T" marker in the text.
    public String getAccessibleText() {
        // Stays null when the item has no text.
        String str = null;
        String text = getText();
        if (text != null) {
            // Only the first "|T" is replaced; any later markers remain in the result.
            int indexOf = text.indexOf("|T");
            if (indexOf != -1) {
                NavigationState navigationState = NavigationState.getInstance();
                // Stays null when there is no navigation state or current item. String
                // concatenation then inserts the word "null".
                String str3 = null;
                if (navigationState != null) {
                    Topic currentItem = navigationState.getCurrentItem();
                    if (currentItem != null) {
                        str3 = currentItem.getType();
                    }
                }
                // For "Next |T page" with a current topic type of "Lesson", the result is "Next
                // Lesson page". The two marker characters are skipped by indexOf + 2.
                str = text.substring(0, indexOf) + str3 + text.substring(indexOf + 2);
            } else {
                str = text;
            }
        }
        return str;
    }

    @Override
    public void setFocusTraversable(boolean z) {
        super.setFocusTraversable(z);
        // A focus-traversable item reports LIST and any other reports LABEL. The role is stored in
        // the context, so a reset loses it until this is called again.
        if (z) {
            ((TopicTextItemAccessibleContext) getAccessibleContext()).setRole(AccessibleRole.LIST);
        } else {
            ((TopicTextItemAccessibleContext) getAccessibleContext()).setRole(AccessibleRole.LABEL);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accessibleContext = null;
    }

    public static class TopicTextItemAccessibleContext extends Component.AccessibleAWTComponent {
        private final TopicTextItem owner;
        AccessibleRole role;

        public TopicTextItemAccessibleContext(TopicTextItem topicTextItem) {
            topicTextItem.super();
            this.owner = topicTextItem;
            // Starts as LABEL until setFocusTraversable changes it.
            this.role = AccessibleRole.LABEL;
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return this.role;
        }

        public void setRole(AccessibleRole accessibleRole) {
            this.role = accessibleRole;
        }

        @Override
        public String getAccessibleName() {
            // Inside a MultiChoiceItemButton or CheckItemPage the name is null. Elsewhere it is
            // the stored name.
            if ((this.owner.getParent() instanceof MultiChoiceItemButton) || (this.owner.getParent() instanceof CheckItemPage)) {
                return null;
            }
            return super.getAccessibleName();
        }
    }
}
