package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.assess.CheckItemPage;
import com.zenvinor.legacy.awt.assess.MultiChoiceItemButton;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * The role starts as LABEL. TopicTextItem switches it between LIST and LABEL as its focus
 * traversability changes.
 */
public class TopicTextItemAccessibleContext extends Component.AccessibleAWTComponent {
    private final TopicTextItem owner;
    AccessibleRole role;

    public TopicTextItemAccessibleContext(TopicTextItem topicTextItem) {
        topicTextItem.super();
        this.owner = topicTextItem;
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
        // Inside a MultiChoiceItemButton or CheckItemPage the name is null. The enclosing control
        // then supplies what gets read.
        if ((this.owner.getParent() instanceof MultiChoiceItemButton) || (this.owner.getParent() instanceof CheckItemPage)) {
            return null;
        }
        return super.getAccessibleName();
    }
}
