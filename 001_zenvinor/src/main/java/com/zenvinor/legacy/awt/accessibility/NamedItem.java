/*
 * Popup text item exposed to assistive technology as a label. The four-argument constructor sets
 * the name once from the item's text converted to plain text; the no-argument constructor sets
 * none. reset drops the context, and a replacement starts without that name, which this class does
 * not reassign.
 */
package com.zenvinor.legacy.awt.accessibility;

import com.zenvinor.legacy.io.courseinterface.PageItemInfo;
import com.zenvinor.shared.io.TextUtil;

import java.awt.Rectangle;
import java.io.IOException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class NamedItem extends com.zenvinor.legacy.awt.PopupTextItem implements
        Accessible {

    AccessibleContext accessibleContext = null;

    /**
     * Accessible implementation
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new LabelAccessibility(this);
        }
        return accessibleContext;
    }
    
	@Override
	public void reset() {
		super.reset();
		accessibleContext = null;
	}

    public NamedItem() {
    }

    public NamedItem(Rectangle bounds, PageItemInfo pageItem, boolean hidden,
            boolean number) throws IOException {
        super(bounds, pageItem, hidden, number);
        // The name is taken from the text at construction; nothing in this class updates it
        // afterwards.
        getAccessibleContext().setAccessibleName(TextUtil.toPlainText(getText()));
    }

    public static class LabelAccessibility extends Component.AccessibleAWTComponent {

        private final NamedItem owner;
    
        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        public LabelAccessibility(NamedItem owner) {
            // The explicit owner.super() supplies the enclosing component the inner
            // AccessibleAWTComponent class requires.
            owner.super();
            this.owner = owner;
        }
    }
}
