/*
 * Makes a focus item that owns a popup accessible and ties the popup's visibility to keyboard
 * focus: losing focus hides it, and gaining focus shows it again if the item is visible. The
 * context exposes name, description and button role only while the item is focused and neither
 * suppressPaint nor uiLocked is set. For new-window links it replaces the description with a fixed
 * opens-new-window string. Names come from display text, from message keys via setAccessibleText,
 * or from a stored button-text property read in init.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.FocusItem;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.awt.AwtUtil;
import com.zenvinor.shared.awt.OffscreenImageContainer;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.awt.event.FocusEvent;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import com.zenvinor.cca.awt.item.PageItemAwt;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class PopupItemAccessible extends FocusItem implements Accessible {

	/**
	 * Created on demand by getAccessibleContext and reset to null in freePageResources.
	 */
	AccessibleContext accessibleContext = null;

	public PopupItemAccessible() {

	}

	/**
	 * get the accessibleContext for the object
	 */
	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new NewWindowLinkAccessibleContext(this, this);
		}
		return accessibleContext;
	}

	public void setTextAndRefresh(String text, boolean showIcon) {
		super.setTextAndRefresh(text, showIcon);

		// The context returns an empty name unless the item is focused with painting and UI
		// unlocked. In any other state the comparison fails and the name is rewritten from the
		// display text.
		String cAccName = getAccessibleContext().getAccessibleName();
		if (cAccName == null || !cAccName.equals(getAccessibleText()))
			getAccessibleContext().setAccessibleName(getAccessibleText());
	}
	
	public void processFocusEvent(FocusEvent e) {
		switch(e.getID()) {
		// Popup handling runs first. Every focus event, whatever its id, is then passed to the
		// superclass after the switch.
		case FocusEvent.FOCUS_LOST: {
			if (popup != null) {
				popup.setVisible(false);
			}
			break;
		} case FocusEvent.FOCUS_GAINED: {
			// Reopens the popup only if it is hidden and only while the item itself is visible.
			if (popup!=null && isVisible() && !popup.isVisible())
				popup.setVisible(true);
			break;
		} default:			
			break;
		}
		super.processFocusEvent(e);
	}

	public String getAccessibleText() {
		return TextUtil.toPlainText(getDisplayText());
	}

	public void setAccessibleDescription(String id) {
		getAccessibleContext().setAccessibleDescription(id);
	}
 
	public void setLabel(String id) {
		getAccessibleContext().setAccessibleName(id);
	}

	public void setAccessibleText(String id) {
		// The key is given the M_ prefix once, so both X and M_X look up M_XToolTip.
		if (!id.startsWith("M_")) {
			id = "M_"+id;
		}
		String name = PlayerContext.getString(id + "ToolTip");
		// When the tooltip lookup returns null, the bare key is tried for the name.
		if (name == null) {
			name = PlayerContext.getString(id);
		}
		getAccessibleContext().setAccessibleName(name);
		String desc = PlayerContext.getString(id + "Description");
		// A null description leaves the previous description in place instead of clearing it.
		if (desc != null) {
			getAccessibleContext().setAccessibleDescription(desc);
		}
	
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}
	
	public void init(CourseItemData data) {
		super.init(data);
		// If a current button id is recorded, the text stored under buttonItem.text.<id> is used
		// as a message key for this item. Missing or empty text leaves the labels unchanged.
		if (ButtonAccessible.getCurrentButtonId() != null) {
			String prevTxt = FeedbackItemAcc.getProperty("buttonItem.text."+ButtonAccessible.getCurrentButtonId());
			if (prevTxt != null && prevTxt.length() > 0) {
				setAccessibleText(prevTxt);
			}
		}
	}
	
	public void requestFocus() {
		// While painting is suppressed or uiLocked is set, focus is deferred through AwtUtil
		// instead of taken now.
		if (OffscreenImageContainer.suppressPaint || OffscreenImageContainer.uiLocked) {
			AwtUtil.deferFocus(this);
		} else {
			super.requestFocus();
		}
	}

	public static class NewWindowLinkAccessibleContext extends Component.AccessibleAWTComponent {
		private final PopupItemAccessible owner;

		public String getAccessibleDescription() {
			String str = "";
			// Description and name both require focus with suppressPaint and uiLocked clear, and a
			// null description becomes an empty string.
			if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked)) {
				str = super.getAccessibleDescription();

				if (str == null) {
					str = "";
				}

			}

			// This replacement runs whatever the focus state, so a new-window link always reports
			// the opens-new-window string, even while its name is hidden.
			if (this.item.isNewWindowLink()) {
				str = this.newWindowText;
			}
			return str;
		}

		public AccessibleRole getAccessibleRole() {
			if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked)) {
				return AccessibleRole.PUSH_BUTTON;
			}
			return AccessibleRole.AWT_COMPONENT;
		}

		/**
		 * getAccessibleContext passes the popup item itself here, typed as PageItemAwt for the
		 * isNewWindowLink check.
		 */
		PageItemAwt item = null;
		String newWindowText = null;

		public NewWindowLinkAccessibleContext(PopupItemAccessible paramPopupItemAccessible, PageItemAwt paramPageItemAwt) {
			paramPopupItemAccessible.super();
			this.owner = paramPopupItemAccessible;
			this.item = paramPageItemAwt;
			// The new-window text is looked up once, when the context is built. A context
			// recreated after freePageResources reads the string again.
			this.newWindowText = PlayerContext.getString("M_OpensNewWindow");
		}

		public String getAccessibleName() {
			if ((this.owner.hasFocus()) && (!OffscreenImageContainer.suppressPaint) && (!OffscreenImageContainer.uiLocked)) {
				return super.getAccessibleName();
			}
			return "";
		}
	}
}
