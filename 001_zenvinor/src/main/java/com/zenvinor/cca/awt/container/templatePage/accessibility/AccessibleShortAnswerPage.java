/*
 * Gives a short-answer page a panel accessible context, built lazily and cleared when page
 * resources are freed. Its page text buffer is rebuilt once per setup and extended as items are
 * revealed afterwards.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.ShortAnswerPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseInterface;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleShortAnswerPage extends ShortAnswerPage implements
		Accessible {
	AccessibleContext accessibleContext;
	private boolean inSetup = false;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleShortAnswerPageContainer(this);
		}
		return accessibleContext;
	}

	public void setupPage(boolean reverse) {
		// Raised before the superclass setup and lowered only after the rebuild, so reveals during
		// setup are left to setupPageTextBuffer rather than updateBuffer.
		inSetup = true;
		super.setupPage(reverse);
		setupPageTextBuffer();
		inSetup = false;		
	}

	public void setItemsVisibility(PageItemAwt item, boolean visibility) {
		super.setItemsVisibility(item, visibility);
		// Reveals after setup add the item to the buffer; hiding an item calls no buffer update
		// here.
		if (!inSetup && visibility) {
			updateBuffer(item, false);
		}
	}
	
	public void init(CourseInterface page) {
		super.init(page);
	}
	
	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	public static class AccessibleShortAnswerPageContainer extends Container.AccessibleAWTContainer {
	  private final AccessibleShortAnswerPage page;

	  public AccessibleRole getAccessibleRole() {
		  return AccessibleRole.PANEL;
	  }

	  public AccessibleShortAnswerPageContainer(AccessibleShortAnswerPage ASAPage) {
	    ASAPage.super();
	    page = ASAPage;
	  }
	}
}
