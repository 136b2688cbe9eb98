/*
 * Adds an accessibility context to a focusable text item and keeps its accessible name in step
 * with the text set on it. Names arrive through setText, setTextAndRefresh, setLabel or
 * setAccessibleText, and each is passed through toAccessibleName. The context hides name,
 * description and button role unless the item is focused and suppressPaint is clear.
 * processFocusEvent announces the text on focus gain while painting is suppressed, and it consumes
 * one focus-gained event when the override flag is set.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.FocusableTextItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;
import com.zenvinor.shared.util.StringUtil;

import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class FocusableItemAccessible extends FocusableTextItem implements Accessible {
	
	/**
	 * Created on demand by getAccessibleContext and reset to null in freePageResources, after
	 * which the next access builds an empty context.
	 */
	AccessibleContext accessibleContext = null;

	public FocusableItemAccessible() {

	}
	
	public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new ItemAccessibleContext(this);
        }
        return accessibleContext;
    }
	
	public void processFocusEvent(FocusEvent e) {
		switch(e.getID()) {
		case FocusEvent.FOCUS_GAINED: {
			// While suppressPaint hides the name from the context, the text is pushed to the
			// screen reader directly through announce, provided speakOnFocus is set.
			if (OffscreenImageContainer.suppressPaint && speakOnFocus) {
				AccessibilityUtil.announce(this.getAccessibleContext(),toAccessibleName(getAccessibleText()),true);
			}
			// The override flag consumes a single focus-gained event: the flag is cleared and the
			// superclass never receives that event. Without the flag, the event reaches the
			// superclass through default.
			if (getOverrideFocus()) {
				setOverrideFocus(false);
				return;
			} // no break - deliberately allow fall through to default
		} default:
			super.processFocusEvent(e);
			break;
		}
	}

	/**
	 * Prefers the display text. If that is empty, it uses the context's stored name through
	 * getPlainName, which skips the focus check. If both are empty, the fixed placeholder is
	 * returned.
	 */
	public String getAccessibleText() {
		String text = "No Accessible Text";
		if (StringUtil.isNotEmpty(getDisplayText())) {
			text = TextUtil.toPlainText(getDisplayText());
		} else if (null != this.getAccessibleContext() && this.getAccessibleContext() instanceof ItemAccessibleContext) {
			ItemAccessibleContext context = (ItemAccessibleContext)this.getAccessibleContext();
			if (StringUtil.isNotEmpty(context.getPlainName())) {
				text = context.getPlainName();
			}

		}
		return text;
	}
	
	public void setText(String id) {
        super.setText(id);
        // A null or empty id leaves the current accessible name unchanged.
        if (id != null && id.length() > 0) {
            getAccessibleContext().setAccessibleName(toAccessibleName(id));
        }
    }
	
	public void setAccessibleDescription(String desc) {
		// A null description is stored as an empty string.
		if (desc == null) {
			desc = "";
		}
		getAccessibleContext().setAccessibleDescription(desc);
	}

	public void setTextAndRefresh(String text, boolean showIcon) {
        super.setTextAndRefresh(text,showIcon);
        
        // The name is read through the context, which returns an empty string while the item is
        // unfocused. In that state the comparison fails and the name is rewritten from
        // getAccessibleText.
        String cAccName = getAccessibleContext().getAccessibleName();
        if ( cAccName == null || ! cAccName.equals(getAccessibleText()))
            getAccessibleContext().setAccessibleName(toAccessibleName(getAccessibleText()));
    }

	public void setAccessibleText(String key) {
		// For key X, the name comes from M_XToolTip, falling back to M_X, and the description
		// comes from M_XDescription. Any value still null becomes an empty string.
		String name = PlayerContext.getString("M_" + key + "ToolTip");
		String desc = PlayerContext.getString("M_" + key + "Description");

		// to ensure that description always exists
		if (name == null) {
            name = PlayerContext.getString("M_" + key);
		}
		if (name == null) {
			name = "";
		}
		if (desc == null) {
			desc = "";
		}

		getAccessibleContext().setAccessibleName(toAccessibleName(name));
		getAccessibleContext().setAccessibleDescription(desc);
	}
	
	public void setLabel(String text) {
		if (text == null) {
			text = "";
		}
		getAccessibleContext().setAccessibleName(toAccessibleName(text));
	}

	public void init(CourseItemData data) {
		super.init(data);
	}
	
    public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	/**
	 * Context for a FocusableItemAccessible. Name, description and button role are exposed only while
	 * focused with suppressPaint clear; uiLocked is not checked.
	 */
	public static class ItemAccessibleContext extends Component.AccessibleAWTComponent
	{
	    private final FocusableItemAccessible owner;

	   /** Creates a new <code>ItemAccessibleContext</code>
	     * instance.
	     *
	     */
	   public ItemAccessibleContext(FocusableItemAccessible paramParamFocusableItemAccessible)
	    { 
	    	// Qualified superclass construction binds this context to the given item as its
	    	// enclosing Component.
	    	paramParamFocusableItemAccessible.super();
	    	this.owner = paramParamFocusableItemAccessible;
	    }


	   public String getAccessibleDescription()
	    { 
		if (owner.hasFocus()
		    && !OffscreenImageContainer.suppressPaint)
		{ return super.getAccessibleDescription(); }
		else
		{ return ""; }
	    }
	   /**
	    * Reports a generic component role unless the item is focused with painting not suppressed,
	    * so it reads as a button only while active.
	    */
	   public AccessibleRole getAccessibleRole()
	    {
		if (owner.hasFocus()
		    && !OffscreenImageContainer.suppressPaint)
		{ return AccessibleRole.PUSH_BUTTON; }
		else
		{ return AccessibleRole.AWT_COMPONENT; }
	    }   

	    /**
	     * Returns the stored name without the focus and suppressPaint check, so getAccessibleText
	     * can read it while the item is unfocused.
	     */
	    public String getPlainName()
	    {
	    	return super.getAccessibleName();
	    }

	    public String getAccessibleName()
	    {
	    	if (owner.hasFocus()
	    			&& !OffscreenImageContainer.suppressPaint)
	    	{
	    		return super.getAccessibleName();
	    	} else
	    	{
	    		return "";
	    	}

	    }

	}
}
