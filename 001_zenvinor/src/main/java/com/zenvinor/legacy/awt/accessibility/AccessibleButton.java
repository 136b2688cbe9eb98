/*
 * Adds Java accessibility support to a filtered button. A lazily built FlagAwareAccessibility
 * context holds the button's name and description. Label, tooltip and page-item label changes are
 * passed through buildAccessibleName and copied into that context. The context reports its name,
 * description and push-button role only while the button has focus, and an empty name and a label
 * role otherwise; getAccessibleNameRaw reads the stored name regardless of focus. While selected
 * is true, name updates are dropped, so setSelected(true) freezes the current name.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.awt.ButtonFilteredItem;
import com.zenvinor.shared.awt.image.ImageBuffer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.StringUtil;

import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class AccessibleButton extends ButtonFilteredItem implements Accessible {
    /**
     * Built on first use by getAccessibleContext. reset and every constructor set it back to null,
     * so any name or description stored earlier is discarded and rebuilt on the next access.
     */
    AccessibleContext accessibleContext = null;
    /**
     * Read by FlagAwareAccessibility.setAccessibleName, which ignores new names while this is
     * true; descriptions are still updated.
     */
    protected boolean selected = false;

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    /**
     * Returns the stored name even when the button lacks focus, where getAccessibleName would
     * return an empty string.
     */
    public String getAccessibleStateText()
    {
        AccessibleContext accessiblecontext = getAccessibleContext();
        FlagAwareAccessibility accessibility = (FlagAwareAccessibility) accessiblecontext;

        return accessibility.getAccessibleNameRaw(true);
    }

    public void setAccessibleLabel(String stringObj)
    {
        AccessibleContext accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleName(buildAccessibleName(stringObj));
    }

    public void setAccessibleHint(String stringObj)
    {
        AccessibleContext accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleDescription(stringObj);
    }
    
    public AccessibleContext getAccessibleContext()
    {
        if (accessibleContext == null)
            accessibleContext = new FlagAwareAccessibility(this);
        return accessibleContext;
    }

    /**
     * Prefers the caption, then the stored name, then a fixed text. For example, an empty caption
     * with stored name "Submit" gives "Submit", and if both are empty the result is "No Accessible
     * Text".
     */
    public String getAccessibleText()
    {
        String s = "No Accessible Text";

        if(StringUtil.isNotEmpty(getCaption()))
        {
            s = TextUtil.toPlainText(getCaption());
        } else
        if(null != getAccessibleContext() && getAccessibleContext() instanceof FlagAwareAccessibility)
        {
            AccessibleContext accessiblecontext = getAccessibleContext();
            FlagAwareAccessibility accessibility1 = (FlagAwareAccessibility)accessiblecontext;

            if(StringUtil.isNotEmpty(accessibility1.getAccessibleNameRaw(true)))
            {
                s = accessibility1.getAccessibleNameRaw(true);
            }
        }

        return s;
    }

    @Override
    protected String setPageItemLabel(int state)
    {
        // The returned key is used only for the description lookup; the name is built from the
        // labelKey field.
        String key = super.setPageItemLabel(state);

        AccessibleContext accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleName( buildAccessibleName(TextUtil.toPlainText(labelKey)) );

        accessiblecontext = getAccessibleContext();
        // The description key is the returned key with "Description" appended, so a key of
        // "M_Next" reads "M_NextDescription".
        accessiblecontext.setAccessibleDescription( PlayerContext.getInstance().getString(key + "Description") );

        return key;
    }

    @Override
    public void setLabelText(String s, boolean flag)
    {
    	super.setLabelText(s, flag);
        AccessibleContext accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleName( buildAccessibleName(TextUtil.toPlainText(s)) );
    }

    public void setTooltip(String s)
    {
        super.setTooltip(s);
        AccessibleContext accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleName( buildAccessibleName(TextUtil.toPlainText(s)) );
    }

    public void reset()
    {
        super.reset();
        // Dropping the context means the next getAccessibleContext call starts with no name or
        // description until a setter runs again.
        accessibleContext = null;
    }

    public AccessibleButton(String text, String key, String name, ActionListener l, String command)
    {
        super(text, key, name, l, command);
        // Any context that exists at this point is discarded, so the first later access creates a
        // fresh one.
        accessibleContext = null;
    }

    public AccessibleButton(String toolTip, String name, ActionListener l, String command)
    {
        super(toolTip, name, l, command);
        accessibleContext = null;

        AccessibleContext accessiblecontext = getAccessibleContext();
        // Reads the caption that the superclass constructor set.
        String accessibleToolTip = buildAccessibleName(TextUtil.toPlainText(getCaption()));

        accessiblecontext.setAccessibleName( accessibleToolTip );

        accessiblecontext = getAccessibleContext();
        // For a toolTip of "Help", the description is read from "M_HelpDescription".
        accessiblecontext.setAccessibleDescription( PlayerContext.getInstance().getString("M_"+toolTip+"Description") );
    }

    public AccessibleButton(String s, ActionListener l, String name, Boolean bool)
    {
        super(s, l, name, bool.booleanValue());
        accessibleContext = null;

        String toolTipText = "";

        // Looks up "M_"+s+"ToolTip" and falls back to "M_"+s when that is null or empty. For s =
        // "Exit", the lookup order is "M_ExitToolTip", then "M_Exit", and the description comes
        // from "M_ExitDescription".
        toolTipText = PlayerContext.getInstance().getString("M_"+s+"ToolTip");
        if(toolTipText == null || toolTipText.equals(""))
            toolTipText = PlayerContext.getInstance().getString("M_"+s);

        AccessibleContext accessiblecontext = getAccessibleContext();
        String accessibleToolTip = buildAccessibleName(TextUtil.toPlainText(toolTipText));


        accessiblecontext.setAccessibleName( accessibleToolTip );

        accessiblecontext = getAccessibleContext();
        accessiblecontext.setAccessibleDescription( PlayerContext.getInstance().getString("M_"+s+"Description") );
    }

    public AccessibleButton(String s)
    {
        super(s);
        accessibleContext = null;
    }

    public AccessibleButton(Rectangle rectangle, ImageBuffer imagebuffer, boolean flag)
    {
        super(rectangle,imagebuffer, flag);
        accessibleContext = null;
    }

    public AccessibleButton()
    {
        accessibleContext = null;
    }


    /**
     * Accessible context whose answers depend on the owning button's focus and selected flag.
     */
    public static class FlagAwareAccessibility extends Component.AccessibleAWTComponent {

        private final AccessibleButton owner;

        @Override
        public void setAccessibleName(String s) {
            if (!owner.selected) {
                super.setAccessibleName(s);
            }
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            // The role flips with focus: PUSH_BUTTON while focused and LABEL otherwise.
            if (owner.hasFocus()) {
                return AccessibleRole.PUSH_BUTTON;
            } else {
                return AccessibleRole.LABEL;
            }
        }

        /**
         * Gets the accessible name regardless of focus.
         */
        public String getAccessibleNameRaw(boolean bogus) {
            // Calls the superclass directly to skip the focus check in getAccessibleName; the
            // argument is not read.
            return super.getAccessibleName();
        }

        @Override
        public String getAccessibleName() {
            if (owner.hasFocus()) {
                return super.getAccessibleName();
            }
            return "";
        }

        @Override
        public String getAccessibleDescription() {
            if (owner.hasFocus()) {
                return super.getAccessibleDescription();
            }
            return "";
        }

        public FlagAwareAccessibility(AccessibleButton owner) {
            // AccessibleAWTComponent is an inner class of Component, so the owner must be supplied
            // as its enclosing instance.
            owner.super();
            this.owner = owner;
        }
    }
}
