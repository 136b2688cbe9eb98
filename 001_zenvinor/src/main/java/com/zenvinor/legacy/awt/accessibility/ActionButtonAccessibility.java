package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

public class ActionButtonAccessibility extends Component.AccessibleAWTComponent {

    private final ActionButton owner;

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PUSH_BUTTON;
    }

    @Override
    public String getAccessibleName() {
        // Recomputed from the button text on each call, so a name set on this context is not
        // returned.
        return TextUtil.toPlainText(owner
                .getButtonText());
    }

    @Override
    public String getAccessibleDescription() {
        // label3 is used as a message key. A null label3 gives an empty description.
        String tguid = owner.getLabel3();
        if (tguid != null) {
            return PlayerContext.getMessage(tguid);
        }
        return "";
    }

    public ActionButtonAccessibility(ActionButton owner) {
        owner.super();
        this.owner = owner;
    }
}
