/*
 * Makes the assessment page accessible. It gives the page a WINDOW-role context and a page text
 * buffer made of the title and the question list's accessible text. setupPage overrides focus on
 * the control bar's action item before the inherited setup. populatePage clears the old question
 * list entries, repopulates, makes the header focusable and rebuilds the text buffer.
 */
package com.zenvinor.cca.awt.assess.accessibility;

import com.zenvinor.cca.awt.PlaybackApi;
import com.zenvinor.cca.awt.PageTextBuffer;
import com.zenvinor.cca.awt.assess.AssessPageBase;
import com.zenvinor.shared.awt.item.ActionableItem;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Container;
import javax.accessibility.AccessibleRole;

public class AccessibleAssessPage extends AssessPageBase implements Accessible
{
    AccessibleContext accessibleContext = null;

    public AccessibleContext getAccessibleContext()
    {
        if(accessibleContext == null)
        {
            accessibleContext = new AccessibleAssessPageContainer( this );
        }
        return accessibleContext;
    }

    public void setupPageTextBuffer()
    {
        // With no page items yet, the text buffer is left as it was.
        if(this.getPageItems() != null)
        {
            textBuffer = new PageTextBuffer(this);
            textBuffer.append(getNavigationMgr().getTitleHolder().getItem());
            textBuffer.append(getQuestionList().getAccessibleText());
        }
    }

    public void setupPage(boolean initialize)
    {
        ActionableItem button = PlaybackApi.getInstance().getControlBar().getActionItem();
        if(button != null)
        {
            // The override focus is set before the inherited setup runs.
            button.setOverrideFocus(true);
        }

        super.setupPage(initialize);
    }

    public void populatePage()
    {
        if(getQuestionList().getChildComponents() != null)
        {
            // Entries from an earlier population are removed first, so that super.populatePage
            // rebuilds the list rather than adding to it.
            getQuestionList().getChildComponents().removeAllElements();
        }

        super.populatePage();


        // The header is made focusable and the remembered focus is cleared, so that focus starts
        // again from the top of the new content. The text buffer is rebuilt last, after the list
        // is filled.
        headerItem.setFocusTraversable(true);
        lastFocusedItem = null;
        setupPageTextBuffer();
    }

    public void freePageResources()
    {
        super.freePageResources();
        accessibleContext = null;
    }

    public static class AccessibleAssessPageContainer extends Container.AccessibleAWTContainer
    {
        public AccessibleRole getAccessibleRole()
        {
            return AccessibleRole.WINDOW;
        }

        protected AccessibleAssessPageContainer( AccessibleAssessPage container ) {
            // The qualified super call binds the inner AccessibleAWTContainer to this page as its
            // enclosing Container.
            container.super();
            owner = container;
        }
        private final AccessibleAssessPage owner;
    }
}
