package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.Page;
import com.zenvinor.legacy.awt.PageItem2;
import com.zenvinor.shared.player.PlayerContext;
import com.zenvinor.shared.util.Settings;

/**
 PageItem that holds an assessment index container
 */
public class AssessmentIndexPageItem extends PageItem2 {

    private AssessmentIndexContainer container = null;

    /**
     *   Dispose of any resources used by the PageItem
     */
    public void dispose()
    {
        super.dispose();

        if (container != null)
        {
            container.dispose();
            // With container gone, the next showPages builds a new one.
            container = null;
        }
    }

     /**
      * Loads AccessibleAssessmentIndexContainer by name only when accessibility is enabled and
      * SECTION_508_MODE is set. On failure the error is logged and container stays null.
      */
     private void createContainer() {

        final String defaultClass =  "com.zenvinor.legacy.awt.assess.AssessmentIndexContainer";
        String className;

        PlayerContext playerContext = PlayerContext.getInstance();

        if(playerContext.isAccessibilityEnabled() && Settings.getInstance().getBoolean("SECTION_508_MODE") ){
            className = "com.zenvinor.legacy.awt.assess.AccessibleAssessmentIndexContainer";
        }else{
            className = defaultClass;
        }
        try {
            container = (AssessmentIndexContainer) Class.forName(className).newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("AssessmentIndexPageItem(): Error loading " + className + ex.toString());
        }

    }

    /**
    *  Returns true as this is a navigable item.
    */
   public boolean isNavigable()
   {
      return true;
   }

   /**
     Show the Pages in the container
    */
    public void showPages(Page apage[], int shownCount)
    {
            // The first call creates the container and inserts its scrollbar at index 0 of the
            // page. Later calls hide the scrollbar, and load shows it again if needed.
            if (container == null)
            {
                createContainer();
                page.add(container.getScrollBar(),0);
            }
            else
            {
                container.getScrollBar().setVisible(false);
            }

            container.load(apage, shownCount);
            page.add(container);

    }

    public AssessmentIndexContainer getContainer()
    {
        return container;
    }
}
