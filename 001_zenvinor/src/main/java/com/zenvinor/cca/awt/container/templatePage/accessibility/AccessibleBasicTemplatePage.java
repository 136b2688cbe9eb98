/*
 * Adds screen-reader support to the basic template page by exposing an AWT accessible context with
 * the panel role. It also keeps the page's text buffer in step with what is shown. setupPage
 * builds the whole buffer once after the superclass setup, and setItemsVisibility adds single
 * items only when they are shown outside that setup. The constructor creates the context eagerly,
 * and freePageResources sets it to null, after which getAccessibleContext returns null.
 */
package com.zenvinor.cca.awt.container.templatePage.accessibility;

import com.zenvinor.cca.awt.container.templatePage.BasicTemplatePage;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CoursePage;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleBasicTemplatePage extends BasicTemplatePage
        implements Accessible {
    AccessibleContext accessibleContext;
    // Set while the whole page is set up, so single items are not added to the buffer.
    private boolean updatingBuffer = false;

    public AccessibleContext getAccessibleContext() {
        return this.accessibleContext;
    }

    public void setupPage( boolean b ) {
        // The flag is raised before the superclass setup so that items shown during it are not
        // buffered one by one; the full buffer is built afterwards instead.
        this.updatingBuffer = true;
        super.setupPage(b);
        setupPageTextBuffer();
        this.updatingBuffer = false;
    }

    public void setItemsVisibility(PageItemAwt arg, boolean b) {
        super.setItemsVisibility(arg, b);
        // Only items being shown are added, and only outside a full setup; hiding an item leaves
        // the buffer unchanged here.
        if ((!this.updatingBuffer) && (b)) {
            updateBuffer(arg, false);
        }
    }

    public void freePageResources() {
        super.freePageResources();
        this.accessibleContext = null;
    }

    public void init(CoursePage coursePage) {
        super.init(coursePage);
    }

    public AccessibleBasicTemplatePage() {
        this.accessibleContext = new AccessibleExtendedTemplatePageContainer(this);
    }

    public static class AccessibleExtendedTemplatePageContainer extends Container.AccessibleAWTContainer {
    	private final AccessibleBasicTemplatePage page;

    	  /**
    	   * Reported as a panel, so assistive tools see the page as a grouping of its items.
    	   */
    	  public AccessibleRole getAccessibleRole() {
    		  return AccessibleRole.PANEL;
    	  }

    	public AccessibleExtendedTemplatePageContainer(AccessibleBasicTemplatePage extendedPage) {
    		extendedPage.super();
    		page = extendedPage;
    	}
    }
}
