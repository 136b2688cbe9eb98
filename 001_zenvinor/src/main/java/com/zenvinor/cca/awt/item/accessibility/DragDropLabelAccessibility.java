package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.Component;

import javax.accessibility.AccessibleRole;

/**
 * Accessible context that presents a matching option as a label.
 */
public class DragDropLabelAccessibility extends Component.AccessibleAWTComponent {

    private final MatchingOptionItem owner;

    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }

    /**
     * A blocked pickup takes precedence over the speak-on-pickup text. If neither applies, the
     * description is empty.
     */
    public String getAccessibleDescription() {
        String description = "";

        if (owner.isPickupBlocked()) {
            description = TextUtil.toPlainText(PlayerContext.getString("M_MatchingPickupBlocked"));

        } else if (MatchingOptionItem.isSpeakOnPickup(owner)) {
            description = TextUtil.toPlainText(PlayerContext.getString("M_DragAndDropOptionDescription"));
        }

        return description;
    }

    public String getAccessibleName() {
        // The name is given only while focused and neither painting nor speech is suppressed.
        // Otherwise it is empty, so nothing is read.
        if (owner.hasFocus() && !OffscreenImageContainer.suppressPaint && !OffscreenImageContainer.speechSuppressed) {
            return owner.getAccessibleText();
        }
        return "";
    }

    public DragDropLabelAccessibility(MatchingOptionItem owner) {
        // Supplies the enclosing Component that the inner AWT accessible context requires.
        owner.super();
        this.owner = owner;
    }
}
