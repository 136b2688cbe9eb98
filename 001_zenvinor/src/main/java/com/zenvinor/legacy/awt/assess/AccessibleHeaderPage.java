/*
 * Builds and announces a spoken summary of a test summary page. Adding item or section nodes, or a
 * status update, makes buildAccessibleText rewrite a PageTextBuilder from the result, the selected
 * item, the learner name, the best score, the instructions and the tree item texts. The combined
 * text is then passed to AccessibilityUtil.announce. The page's accessible context reports a panel
 * role; init installs a new builder and dispose drops the context.
 */
package com.zenvinor.legacy.awt.assess;

import com.zenvinor.legacy.awt.HeaderPanel;
import com.zenvinor.legacy.awt.PageTextBuilder;
import com.zenvinor.legacy.awt.tree.AccessibleTreeItem;
import com.zenvinor.legacy.io.courseinterface.Course;
import com.zenvinor.legacy.io.courseinterface.Lesson;
import com.zenvinor.legacy.io.courseinterface.Topic;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.util.AccessibilityUtil;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;

public class AccessibleHeaderPage extends TestSummaryPage implements Accessible {

    public AccessibleContext accessibleContext; 

    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            accessibleContext = new PanelAccessibleContext(this);
        }

        return accessibleContext;
    }
    
	/**
	 * Clears heading, body and footer first, so each call replaces the previous announcement
	 * instead of adding to it. Heading parts end with ". ": for example, result "Passed" and item
	 * "Lesson 1" give "Passed. Lesson 1. ". The score part gets no separator. pageHandler is used
	 * without a null check, so init must run first.
	 */
	public void buildAccessibleText() {
		
	    pageHandler.clearHeading();
	    pageHandler.clearBody();
	    pageHandler.clearFooter();
	    
        if( getResultText() != null){
            pageHandler.appendHeading( getResultText() + ". ");
        }
        
        if( getSelectedItemText() != null){
            pageHandler.appendHeading(  getSelectedItemText() + ". ");
        }
        
        if( learnerNameLabel != null && learnerNameLabel.getText() != null){
            pageHandler.appendHeading(  TextUtil.toPlainText(learnerNameLabel.getText()) + ". ");
        }
        
        // The score is added only when the score box is visible and the header panel has a
        // best-score item; that item's text comes before the score.
        if( scoreBox != null && scoreBox.getText() != null && scoreBox.isVisible()){     
       	    
       	    if(HeaderPanel.getInstance().getBestCourseScoreItem() != null){
       	    	pageHandler.appendHeading( TextUtil.toPlainText( HeaderPanel.getInstance().getBestCourseScoreItem().getText() + " " + scoreBox.getText() ));
       	    }           
        }
        
        if( getInstructionText() != null){
            pageHandler.appendText( " " + getInstructionText() );
        }
    
        
        // Only direct children that are AccessibleTreeItem add text, through getText3, in
        // component order.
        if(getComponents() != null){
           
            Component[] tree = (Component[])getComponents(); 
            for(int i = 0; i < tree.length; ++i){
                if(tree[i] instanceof AccessibleTreeItem){
                    
                   pageHandler.appendText( ((AccessibleTreeItem)tree[i]).getText3());
               }
            }
        }        
        
        AccessibilityUtil.announce(pageHandler.getAllText());
	
	}
	
	@Override
	protected void updateHeader(int flag) {
	
		super.updateHeader(flag);
		// Makes the summary tree reachable by keyboard after each header update.
		summaryTree.setFocusTraversable(true);
		
	}
	
	public void addItemNodes(int sectionNum, Topic lessonItem, Lesson sessionItem, int score)
	{
	
	   super.addItemNodes(sectionNum, lessonItem, sessionItem, score);
	   buildAccessibleText();
	
	}
	
	public void addSectionNodes(Course course, int sectionNum, Lesson sessionItem, int flag)
	{
		
		super.addSectionNodes(course, sectionNum, sessionItem, flag);
		buildAccessibleText();
		
	}
	
	/**
	*  Update any display text.
	*/
	public void onStatusUpdate(Course course, int flag)
	{
		
		super.onStatusUpdate(course, flag);
		buildAccessibleText();
		
	}
	
	public void init()
	{
		super.init();
		// Installs the builder that buildAccessibleText writes into.
		pageHandler = new PageTextBuilder();	
	}
	
    public void dispose() {
    	super.dispose();
    	accessibleContext = null;
    }

    public static class PanelAccessibleContext extends Container.AccessibleAWTContainer {

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.PANEL;
        }

        private final AccessibleHeaderPage owner;

        protected PanelAccessibleContext(AccessibleHeaderPage owner) {
            // AccessibleAWTContainer is an inner class of Container, so the owner is passed as its
            // enclosing instance.
            owner.super();
            this.owner = owner;
        }
    }
}
