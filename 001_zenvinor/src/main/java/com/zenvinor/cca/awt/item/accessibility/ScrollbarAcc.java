/*
 * Names the scrollbar for assistive technology after the part that last got focus. focusUp and
 * focusDown set the localized scroll-up or scroll-down text as the accessible name and announce
 * it, unless the item has no parent page or that page is a course-map page. Both methods do this
 * before handing control to the superclass. The two texts stay null until init loads them, and the
 * accessible context is built lazily and cleared by freePageResources.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.item.Scrollbar;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.AccessibilityUtil;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class ScrollbarAcc extends Scrollbar 
                          implements Accessible {

	private String scrollDownText;
	private String scrollUpText;
	private String lastFocusText = "";
	private AccessibleContext accessibleContext = null;

        /**
         * The name is set and announced before super.focusDown runs.
         */
        public void focusDown() {
          lastFocusText = scrollDownText;
	  getAccessibleContext().setAccessibleName(scrollDownText);
	  if (getParentPage()!= null) {
	  	if (!getParentPage().isCourseMapPage()) {
			AccessibilityUtil.announce(scrollDownText);	
		  }
	  }
	  super.focusDown();
	}
	
	public void focusUp() {
	  lastFocusText = scrollUpText;
	  getAccessibleContext().setAccessibleName(scrollUpText);
	 if (getParentPage()!= null) {
	  	if (!getParentPage().isCourseMapPage()) {
			AccessibilityUtil.announce(scrollUpText);	
		  }
	  }
	  super.focusUp();
	}

	public AccessibleContext getAccessibleContext() {
	  	if (accessibleContext == null) {
	    		accessibleContext = new ScrollbarAccessibleContext(this);
	  	}
	  	return accessibleContext;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}


	/**
	 * The texts are loaded before super.init, so they already exist while the superclass
	 * initializes.
	 */
	public void init() {
	  scrollUpText = PlayerContext.getString("M_ScrollUp");
	  scrollDownText = PlayerContext.getString("M_ScrollDown");
	  super.init();
	}

      public ScrollbarAcc() {

          scrollDownText=scrollUpText=null;

      }
	

	/**
	 * The scroll bar as a screen reader sees it: its name is the part last focused (scroll up or
	 * down).
	 */
	public static class ScrollbarAccessibleContext extends Component.AccessibleAWTComponent {

		public ScrollbarAccessibleContext(ScrollbarAcc owner) {
			owner.super();
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.SCROLL_BAR;
		}
	}
}
