/*
 * Gives a labelled template page a panel accessible context and a page text buffer. Setup rebuilds
 * the buffer once the superclass has finished, and inSetup blocks per-item updates meanwhile.
 * Later reveals are appended singly, and a false return from previous triggers a full rebuild.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.LabelledTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleLabelledTemplatePage extends LabelledTemplatePage
		implements Accessible {
	AccessibleContext accessibleContext;
	private boolean inSetup = false;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleLabelledTemplatePageContainer(
					this);
		}
		return accessibleContext;
	}

	public void setupPage(boolean reverse) {
		// Must be raised before the superclass setup so its reveals are not buffered ahead of the
		// rebuild below.
		inSetup = true;
		super.setupPage(reverse);
		setupPageTextBuffer();
		inSetup = false;
	}

	public void setItemsVisibility(PageItemAwt item, boolean visibility) {
		super.setItemsVisibility(item, visibility);
		if (!inSetup && visibility) {
			updateBuffer(item, false);
		}
	}

	public boolean previous() {
		boolean result = super.previous();
		// Only a false result rebuilds the buffer; on true the buffer is left as it was.
		if (!result) {
			setupPageTextBuffer();
		}
		return result;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;		
	}

	public static class AccessibleLabelledTemplatePageContainer extends Container.AccessibleAWTContainer {
		private final AccessibleLabelledTemplatePage page;

		  public AccessibleRole getAccessibleRole() {
			  return AccessibleRole.PANEL;
		  }

		public AccessibleLabelledTemplatePageContainer(AccessibleLabelledTemplatePage templatePage) {
			templatePage.super();
			page = templatePage;
		}
	}
}
