/*
 * Shows the test status screen: a main container holding a header panel and a scrollable
 * assessment panel, plus the shared toolbar. createContainers builds the three containers. init
 * then finds the header and assessment panels by their names, so both panels must exist before
 * populatePage runs. populatePage fills in the title and hands the course pages and assessment
 * data to the assessment panel. The navigation buttons are turned off, and the toolbar is shown
 * and made active when reviewing is allowed or the course is finished.
 */
package com.zenvinor.cca.awt.assess;

import com.zenvinor.cca.awt.ComponentFactory;
import com.zenvinor.cca.awt.ItemAwtHolder;
import com.zenvinor.cca.awt.PageAwt;
import com.zenvinor.cca.awt.PageItemAwtTool;
import com.zenvinor.cca.awt.container.ContainerAwt;
import com.zenvinor.cca.io.course.ContainerSettings;
import com.zenvinor.cca.io.course.CourseInfo;
import com.zenvinor.cca.io.courseinterface.PageItemData;
import com.zenvinor.cca.io.courseinterface.PageSettings;
import com.zenvinor.cca.util.ComponentUtil;

import java.awt.Component;
import java.util.Vector;

public class TestStatusPage extends PageAwt implements ItemAwtHolder
{
	/**
	 * Cached on first access by getCourseInfo and cleared in freeAllResources, so the next access
	 * fetches it again from the navigation manager.
	 */
	private CourseInfo courseInfo = null;

    private AssessDetailItemBase assessPanel;
    private AssessListItemBase headerPanel;
    ContainerAwt assessContainer;

	PageItemAwtTool toolbarItem;

	public boolean isTestStatusPage()
	{
		return true;
	}

	public void freeAllResources()
	{
		// The main container is freed explicitly here, after the inherited cleanup, and then
		// dropped.
		super.freeAllResources();
        if(assessContainer != null)
        {
            assessContainer.freeAllResources();
            assessContainer = null;
        }

        courseInfo = null;
        assessPanel = null;
        headerPanel = null;
    }

	/**
	 * Return Course Info.
	 *
	 * The value is fetched lazily on first use, so callers don't have to
	 * worry about whether init() has already run.
	 */
	protected CourseInfo getCourseInfo()
	{
		if(courseInfo == null)
		{
			courseInfo = getNavigationMgr().getCourseInfo();
		}
		return courseInfo;
	}

   public void populatePage()
	{
	    // headerPanel and assessPanel are assigned in init, so this must not run before init.
	    setPageTitle(getCourseInfo().getTitle());
        PageAwt[] pagesOfData = getCourseInfo().getPages();
        headerPanel.restoreFocus();
        assessPanel.showPages(pagesOfData, getCourseInfo().getAssessData());
	}

   	public void setNavButtons()
	{
		// Both navigation buttons are switched off on this page.
		getNavigationMgr().enableNavButtons(false, false);
        getNavigationMgr().setTraversalMode(2);
	}

	public void setToolbarButtons()
	{
        super.setToolbarButtons();
		PageItemAwtTool toolbar = (PageItemAwtTool) getNavigationMgr().getToolbarHolder().getItem();
		if(toolbar != null)
		{
			toolbar.setVisible(true);
			// The toolbar becomes active when reviewing is allowed, or, outside review mode, when
			// the course is finished. For example, a finished course outside review mode with no
			// review permission still gets an active toolbar, while review mode with no review
			// permission does not. This method never deactivates it.
			if( (!getCourseInfo().isReviewMode() && (getNavigationMgr().canReview() || getCourseInfo().isFinished())) ||
			       (getCourseInfo().isReviewMode() && getNavigationMgr().canReview()))
			{
				toolbar.setActive(true);
			}
			validate();
		}
	}

	protected void createContainers(PageItemData[] items)
	{
		if (childItems == null)
			childItems = new Vector();

        /* Create main container */
        ContainerSettings mainContainer = ComponentUtil.createContainerSettings("teststatus_container",
            "containerstyle_teststatus", "mainContainer");

        /* Create header container */
        ContainerSettings headerContainer = ComponentUtil.createContainerSettings("cont_teststatus_header",
            "containerstyle_teststatus_header", "teststatus_header_container");

        /* Create assessment container */
        ContainerSettings assessSection = ComponentUtil.createContainerSettings("cont_teststatus_assess",
             "containerstyle_teststatus_assess", "teststatus_assess_container");

        // Only the assessment section scrolls; the header stays fixed.
        assessSection.setProperty("scrollable", "true");


        /* Add header and assessment containers to the main container */
		mainContainer.setChildren(new PageItemData[]{headerContainer, assessSection});

        assessContainer = (ContainerAwt) ComponentFactory.create(mainContainer);

        assessContainer.setPosition("center");
        childItems.addElement(assessContainer);
        
	}

 	public Component getFirstItemFocus()
	{
        // When the page has no interactive item of its own, focus falls back to the toolbar's
        // first interactive item, or null if there is no toolbar.
        Component item = getFirstInteractiveItem(this);
        if(item == null)
        {
            PageItemAwtTool toolbar = (PageItemAwtTool)getNavigationMgr().getToolbarHolder().getItem();
            if(toolbar != null)
            {
                item = toolbar.getFirstInteractiveItem(toolbar);
            }
        }
        return item;
	}

	public void init(PageSettings settings)
	{
        super.init(settings);
		toolbarItem = (PageItemAwtTool) getNavigationMgr().getToolbarHolder().getItem();

        /* Find header and assessment panels */
        headerPanel = (AssessListItemBase)
            ComponentUtil.findComponent(childItems, "teststatus_header_container");
        assessPanel = (AssessDetailItemBase)
            ComponentUtil.findComponent(childItems, "teststatus_assess_container");
    }

    public boolean isSpecialPage()
    {
        return true;
    }
}
