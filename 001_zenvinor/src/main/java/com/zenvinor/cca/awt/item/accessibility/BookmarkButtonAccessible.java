/*
 * Gives a bookmark button an accessibility context that always reports a push-button role and
 * exposes its name only while the button holds focus. The context is built on first request and
 * dropped by freePageResources, so the next request builds a new one without the name or
 * description set on the old one. init fills in begin-course text, and updateDescription swaps in
 * bookmark text once beginCourse is false before handing over to the superclass.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.ButtonItem2;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class BookmarkButtonAccessible extends ButtonItem2 implements Accessible {
	
	/**
	 * Created on demand by getAccessibleContext and reset to null by freePageResources.
	 */
	AccessibleContext accessibleContext = null;

	public BookmarkButtonAccessible() {

	}

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new FocusedButtonAccessible(this);
		}
		return accessibleContext;
	}
	
	/**
	 * beginCourse is inherited state: while it is true the begin-course name and description set
	 * in init stay in place. Otherwise they are replaced with bookmark strings before the
	 * superclass update runs; only the name is passed through toPlainText.
	 */
	protected void updateDescription(){
        if (! beginCourse) {
            getAccessibleContext().setAccessibleName(
                    TextUtil.toPlainText(PlayerContext.getString("M_BookmarkToolTip")));
            getAccessibleContext().setAccessibleDescription(
                    PlayerContext.getInstance().getString("M_BookmarkButtonDescription"));
        }
        super.updateDescription();
    }
	
	/**
	 * A request for a button that already has focus is ignored, so repeated calls do not start
	 * another focus request.
	 */
	public void requestFocus() {
		if (!this.hasFocus()) {
			super.requestFocus();
		}
	}
	
	public void freePageResources() {
	     super.freePageResources();
	     accessibleContext = null;
	}
	
	public void init(CourseItemData data)
	{
		super.init(data);
		getAccessibleContext().setAccessibleName(PlayerContext.getInstance().getString("M_BeginCourseToolTip"));
		getAccessibleContext().setAccessibleDescription(PlayerContext.getInstance().getString("M_BeginCourseDescription"));
	}

	public static class FocusedButtonAccessible extends Component.AccessibleAWTComponent {

		private final BookmarkButtonAccessible component;

		public FocusedButtonAccessible(BookmarkButtonAccessible component) {
			// Qualified superclass construction binds the inner AccessibleAWTComponent to this
			// button as its enclosing Component.
			component.super();
			this.component = component;
		}

		public AccessibleRole getAccessibleRole() {
		    return AccessibleRole.PUSH_BUTTON;
		}

		public String getAccessibleName() {
			String name = "";
			// An unfocused button reports an empty name, so the stored name is heard only while
			// the button is focused.
			if (component.hasFocus()) {
				name = super.getAccessibleName();
			}
			return name;
		}  
	}
}
