/*
 * Presents one step of a training page as a focusable list item whose spoken name is rebuilt on
 * each request. getAccessibleText fills a helper TextItem2 with the current step title, this
 * item's step number and the page's step count, then adds a completed or current-step label, the
 * plain step text and any image alt text. Labels and alt text are read once in init; the helper,
 * cached text and description are dropped in freePageResources and rebuilt by getAccessibleText.
 * markCompleted dims and deactivates the step and, on skill-try pages outside review mode,
 * refreshes the page buffer for it and its marker.
 */
package com.zenvinor.cca.awt.item.accessibility;

import com.zenvinor.cca.awt.container.templatePage.TemplatePage;
import com.zenvinor.cca.awt.container.templatePage.TrainingPage;
import com.zenvinor.cca.awt.item.MatchingChoice;
import com.zenvinor.cca.awt.item.PlayerItem;
import com.zenvinor.cca.awt.item.TextItem2;
import com.zenvinor.cca.awt.item.PageItemAwt;
import com.zenvinor.cca.io.courseinterface.CourseItemData;
import com.zenvinor.shared.io.TextUtil;
import com.zenvinor.shared.player.PlayerContext;

import java.util.Vector;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import java.awt.Component;
import javax.accessibility.AccessibleRole;

public class StepAccessibleItem extends PlayerItem implements Accessible {
	TextItem2 textItem;

	AccessibleContext accessibleContext = null;
	String altText;
	String stepWasLabel;
	String currentStepLabel;
	String stepCompletedLabel;
	String stepDescription;
	String accessibleTextCache;

	public AccessibleContext getAccessibleContext() {
		if(accessibleContext == null) {
			accessibleContext = new ListItemAcc(this);
		}
		return accessibleContext;
	}
	
	public String getAccessibleText() {
		// The cache and stepDescription are overwritten on every call, so they always reflect the
		// most recent reading.
		accessibleTextCache = TextUtil.toPlainText(getStepText());
		int activePage = getStepNumber();
		String sn = "1";
		// A step number below 1 is spoken as "1".
		if (activePage >= 1)
			sn = String.valueOf(activePage);
		
		// The parent page has to be a TrainingPage, because the cast happens before any step data
		// is read.
		TemplatePage tpage = (TrainingPage)getParentPage();
		if (textItem == null)
			textItem = new TextItem2();
		textItem.setValueText( tpage.getStepTitle( tpage.getCurrentStep() ) );
		textItem.setNumberText(sn);
		// For step 3 of a page with 5 steps, the number text is "3" and the count text is " 5".
		textItem.setCountText(" " + String.valueOf(tpage.getSteps().size()));
		
		stepDescription = "";
		if (completed) {
			stepDescription = stepCompletedLabel + " " + stepWasLabel;
		} else {
			stepDescription = currentStepLabel;
		}	
		StringBuffer sb = new StringBuffer();
		return sb.append(textItem.getAccessibleText()).append(" ").
						append(stepDescription).append(" ").append(accessibleTextCache).
						append(" ").append(altText).toString();	
	}
	
	public String getPickupDropText(){
		StringBuffer sb = new StringBuffer();
		Vector tc = getChoices();
		if(tc != null) {
			for(int i = 0; i < tc.size(); i++) {
				MatchingChoice choice = (MatchingChoice)tc.elementAt(i);
				// Null entries are skipped; a choice that is both pickup and drop gets only the
				// pickup prefix, and feedback is appended with a trailing ". ".
				if(choice != null) {
					if(choice.isPickup()){
						sb.append(PlayerContext.getString("M_Pickup") + " ");
					}
					else if(choice.isDrop()){
						sb.append(PlayerContext.getString("M_Drop") + " ");
					}
					
					String itemText = choice.getItemText();
					sb.append(itemText + " ");
					
					if(choice.hasFeedback()){
						sb.append(" "+choice.getFeedback()+". ");
					}
				}
			}
		}
		
		return sb.toString();
	}
	
	public void markCompleted(boolean isPlayback) {
		setVisited(true);
		completed = true;
		setDimmed(true);
		setActive(false);
		// State is set before the repaint, so clippedPaint already draws the step dimmed and
		// inactive.
		clippedPaint();

		if (getParentPage().isSkillTryPage() && !((TemplatePage) getParentPage()).isReviewMode()) {
			//if item is marked completed, update the buffer.
			getParentPage().updateBuffer(this, false);
			PageItemAwt marker = getMarker();
			if (marker != null)
				getParentPage().updateBuffer(marker, false);
		}
	}
	
	public void init(CourseItemData id) {
		super.init(id);
		stepCompletedLabel = PlayerContext.getString("M_StepCompleted");
		currentStepLabel = PlayerContext.getString("M_CurrentStep");
		stepWasLabel = PlayerContext.getString("M_StepWas");
		//Add alt text for image if present
		String alt = attributes.getAttribute("alttextValue");
		
		// A null or empty alt gives an empty altText; otherwise the image prefix string is
		// prepended and the whole is reduced to plain text.
		if(alt != null && alt.length() > 0){
			alt = TextUtil.toPlainText(PlayerContext.getString("M_ImagePrefix") + " " + alt);
			altText = alt;
		}
		else{
			altText = "";
		}
	}
	
	public void freePageResources(){
		super.freePageResources();
		accessibleContext = null;
		accessibleTextCache = null;
		stepDescription = null;
		// The labels and altText stay: a page shown again from the cache reads them.
		//free up text item.
		if(textItem != null) {
			textItem.freePageResources();
			textItem = null;
		}
	}
	
	public boolean isFocusTraversable() {
		return true;
	}
	
	public StepAccessibleItem() {
		super();
		accessibleTextCache = "";
		stepDescription = "";
		stepCompletedLabel = "";
		currentStepLabel = "";
		stepWasLabel = "";
		altText = null;
		
		// The text item is created here; freePageResources sets it to null and getAccessibleText recreates it.
		textItem = new TextItem2();
	}

	public static class ListItemAcc extends Component.AccessibleAWTComponent {

	  private final StepAccessibleItem item;

	  public AccessibleRole getAccessibleRole() {
	    return AccessibleRole.LIST_ITEM;
	  }

	  public String getAccessibleName() {
	      // The name is rebuilt from the item on every request, so it follows completion and step
	      // changes.
	      return item.getAccessibleText();
	  }

	  public String getAccessibleDescription() {
	    return "";
	  }

	  public ListItemAcc(StepAccessibleItem x) {
	    x.super();
	    item = x;
	  }

	}
}
