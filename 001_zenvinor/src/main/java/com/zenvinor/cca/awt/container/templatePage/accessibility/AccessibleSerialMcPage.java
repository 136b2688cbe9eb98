/*
 * The accessible context is built lazily and dropped when page resources are freed. Setup rebuilds
 * the buffer after the superclass, with inSetup suppressing per-item updates. Afterwards reveals
 * are appended singly, and a false return from previous triggers a full rebuild. The skip-dialog
 * button gets a localized accessible description.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.container.templatePage.LabelledTemplatePage;
import com.zenvinor.cca.awt.container.templatePage.SerialMcPage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Hashtable;

import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

/**
 * SerialMcPage that keeps its page text buffer in step with the items it
 * shows.
 */
public class AccessibleSerialMcPage extends SerialMcPage {
	private boolean inSetup = false;

	AccessibleContext accessibleContext;

	public AccessibleContext getAccessibleContext() {
		if (accessibleContext == null) {
			accessibleContext = new AccessibleSerialMcPageContainer(this);
		}
		return accessibleContext;
	}

	public void freePageResources() {
		super.freePageResources();
		accessibleContext = null;
	}

	public void setupSkipDialog(PageAwt page, Hashtable previouslyPlayedAudio) {
		// The button is first initialised with the page and the previously played audio table,
		// then given the description looked up from the localized string key. Here
		// this.skipDialogButton and super.skipDialogButton name the same inherited field.
		this.skipDialogButton.initSimDia(page, previouslyPlayedAudio);
		super.skipDialogButton
				.setAccessibleDescription(PlayerContext
						.getString("M_SkipDialog_ButtonToolTip"));
	}

	public void setupPage(boolean reverse) {
		// Raised before the superclass setup and lowered only after the rebuild, so reveals during
		// setup are not buffered twice.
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
		// Rebuild only when the superclass returns false.
		if (!result) {
			setupPageTextBuffer();
		}
		return result;
	}

	public static class AccessibleSerialMcPageContainer extends Container.AccessibleAWTContainer {
	  private final AccessibleSerialMcPage page;

	  public AccessibleRole getAccessibleRole() {
		  return AccessibleRole.PANEL;
	  }

	  public AccessibleSerialMcPageContainer(AccessibleSerialMcPage mcPage) {
	    mcPage.super();
	    page = mcPage;
	  }
	}
}
