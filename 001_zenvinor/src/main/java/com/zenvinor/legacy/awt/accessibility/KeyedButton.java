/*
 * Previous-style navigation button that is exposed as a push button only while focused, and as an
 * empty label otherwise. Both constructors derive string-table keys from the button's icon name
 * and store the looked-up name and description on a lazily created context. reset throws that
 * context away, and a replacement starts without those strings.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.player.CourseNavigator;
import com.zenvinor.legacy.player.PlayerController;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class KeyedButton extends com.zenvinor.legacy.awt.PreviousButtonItem implements Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new SelectableButtonAccessibleContext(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public KeyedButton(String iconName, ActionListener listener,
            String tooltipText, boolean isVisible,
            PlayerController playerController, CourseNavigator navigator) {
        super(iconName, listener, tooltipText, isVisible, playerController,
                navigator);
        // Keys are built from the icon name: an iconName of "Back" looks up "M_BackToolTip" for
        // the name and "M_BackDescription" for the description.
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getString(
                        "M_" + iconName + "ToolTip"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_" + iconName + "Description"));
    }

    public KeyedButton(CourseNavigator navigator, PlayerController controller) {
        super(navigator, controller);
        // Reads the inherited imageName after the superclass constructor returns. If it is still
        // null, string concatenation yields the key "M_nullToolTip".
        getAccessibleContext().setAccessibleName(
                PlayerContext.getInstance().getString(
                        "M_" + imageName
                        + "ToolTip"));
        getAccessibleContext().setAccessibleDescription(
                PlayerContext.getInstance().getString(
                        "M_" + imageName
                        + "Description"));
    }

    public static class SelectableButtonAccessibleContext extends Component.AccessibleAWTComponent
    {
        private final KeyedButton owner;

        public AccessibleRole getAccessibleRole()
        {
            // Role, name and description all check focus on each query, so the three always agree
            // about whether the button is presented.
            if (owner.hasFocus())
            {
                return AccessibleRole.PUSH_BUTTON;
            }
            return AccessibleRole.LABEL;
        }

        public String getAccessibleName()
        {
            if (owner.hasFocus())
            {
                // super returns the name stored by the constructor. When the button is unfocused,
                // an empty string is returned instead.
                return super.getAccessibleName();
            }

            return "";
        }

        public String getAccessibleDescription()
        {
            if (owner.hasFocus())
            {
                return super.getAccessibleDescription();
            }
            return "";
        }

        public SelectableButtonAccessibleContext(KeyedButton kb)
        {
            // The explicit kb.super() supplies the enclosing component that the inner
            // AccessibleAWTComponent class requires.
            kb.super();
            owner = kb;
        }
    }
}
